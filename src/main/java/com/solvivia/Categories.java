/*
 * Shows the first level of a three-level category picker and loads its data from the queue data
 * API. onCreate reads the "from" extra, binds the views, applies the tagline, logo and home button
 * from the stored preference JSON, marks step 0 and then posts the stored domain id. A reply with
 * status "success" reveals the grid, stores the form fields, notice and disclaimer settings on the
 * FormFieldsGlobal application object, and binds the categories to a two-column CategoryAdapter.
 * The order in onCreate matters: initiate must bind the views before the preference step writes to
 * them, and domainId must be read before the request is built. When the screen was opened from
 * "SelectOption", an OK result for request code 2 is passed back to its caller and the screen
 * closes.
 */
package com.solvivia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivia.Adapters.CategoryAdapter;
import com.solvivia.Global.FormFieldsGlobal;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.BasicResponseModel;
import com.solvivia.Models.CategoriesObject;
import com.solvivia.Models.SharedPrefModel;
import com.solvivia.RetrofitLibrary.RetrofitApi;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Categories extends AppCompatActivity
{
    private static final String TAG = "tag";
    // request code used when this screen starts the next category level
    private static final int CATEGORIES_REQUEST_CODE = 2;

    Button homeBtnCat;
    LinearLayout categoriesLayout;
    GridLayoutManager gridLayoutManager;
    RecyclerView categoryRecyclerView;
    ImageView categoryLogo;
    TextView tagLine;
    ArrayList<CategoriesObject> list;
    String logoPath, bookingSystem, queue_tagline, from;
    /**
     * Set true just before the request is queued, and false again on any HTTP response or on a
     * failure that is not a cancel.
     */
    public boolean serviceRunning = false;
    ProgressBar progressBar;
    /**
     * Starts empty, so if no preference object is stored the request carries an empty text body.
     */
    String domainId = "";
    ArrayList<String> steps;
    StepView stepView;
    /**
     * Held in a field so onDestroy can cancel the request that is in flight.
     */
    Call<BasicResponseModel> call;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is installed as the action bar and then hidden, so no action bar is shown on
        // this screen.
        getSupportActionBar().hide();

        // getDataFromActivity only reads the intent, but initiate has to run before
        // getDataFromSharedPreference, because that step sets text and visibility on the views it
        // binds.
        getDataFromActivity();
        initiate();
        getDataFromSharedPreference();
        addDSteps();
        backButtonCLick();
        queueDataService();
    }

    public void initiate()
    {
        tagLine = findViewById(R.id.tagLine);
        homeBtnCat = findViewById(R.id.homeBtnCat);
        categoriesLayout = findViewById(R.id.categoriesLayout);
        // The grid stays hidden until a reply with status "success" arrives.
        categoriesLayout.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        categoryLogo = findViewById(R.id.categoryLogo);
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setNestedScrollingEnabled(false);
        categoryRecyclerView.setHasFixedSize(true);
        // Two columns laid out vertically, so for example five categories fill three rows.
        gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        categoryRecyclerView.setLayoutManager(gridLayoutManager);
        list = new ArrayList<>();
        steps = new ArrayList<>();
        stepView = findViewById(R.id.step_view);
    }

    public void getDataFromActivity()
    {
        // onActivityResult checks this value to decide whether to forward results from the next
        // level.
        from = getIntent().getStringExtra("from");
        Log.e(TAG,"from is : "+from);
    }

    public void getDataFromSharedPreference()
    {
        // An empty stored object means nothing was saved. Then domainId stays empty and the
        // tagline, home button and logo keep their layout defaults.
        if(!SharedPrefManager.getInstance(this).getSharedPrefObject().equals(""))
        {
            SharedPrefModel sharedPrefModel = new Gson().fromJson(SharedPrefManager.getInstance(this).getSharedPrefObject(), SharedPrefModel.class);
            domainId = sharedPrefModel.getDomainId();
            logoPath = sharedPrefModel.getLogo();
            bookingSystem = sharedPrefModel.getBooking_system();
            queue_tagline = sharedPrefModel.getQueue_tagline();

            Log.e(TAG,"queue tag line is : "+ queue_tagline);
            Log.e(TAG,"domain id is : "+domainId);
            Log.e(TAG,"logo is : "+logoPath);
            Log.e(TAG,"booking system is : "+bookingSystem);

            if(queue_tagline!=null && !(queue_tagline.equals("")))
            {
                tagLine.setText(queue_tagline);
            }
            else
            {
                Log.e(TAG,"queue tagline is null");
            }

            // The home button stays only when the booking system value is "1"; any other value,
            // such as "0", hides it.
            if(!bookingSystem.equals("1"))
            {
                homeBtnCat.setVisibility(View.GONE);
            }

            // The stored logo is a path relative to ApiUrls.BASE_URL. The icon is shown while
            // loading and if the load fails.
            Glide.with(Categories.this).load(ApiUrls.BASE_URL+logoPath)
                    .apply(new RequestOptions().placeholder(R.drawable.icon).error(R.drawable.icon))
                    .into(categoryLogo);
        }
    }

    public void addDSteps()
    {
        // Fixed labels for the three levels. Index 0 in go marks "Level 1" as current, with
        // animation.
        steps.add("Level 1");
        steps.add("Level 2");
        steps.add("Level 3");
        stepView.setSteps(steps);
        stepView.go(0, true);
    }

    public void backButtonCLick()
    {
        homeBtnCat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the screen without setting a result, so the caller receives the default
                // canceled result.
                finish();
            }
        });
    }

   private void queueDataService()
    {
        // Wraps domainId as a plain-text request body for queueDataApi.
        RequestBody domainIdRequest = RequestBody.create(MediaType.parse("text/plain"), domainId);

        // Lenient parsing lets Gson accept JSON that is not strictly well formed in the reply.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Connect, read and write each get 120 seconds before the call fails and onFailure runs.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

        // A new Retrofit instance is built for each call against ApiUrls.API_URL, using the
        // lenient Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_URL)
                .client(okHttpClient) //to set the read and connect and write timeout
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The spinner is shown before the call is queued and hidden in both callbacks, except when
        // the call was cancelled.
        progressBar.setVisibility(View.VISIBLE);
        serviceRunning = true;
        call = retrofit.create(RetrofitApi.class).queueDataApi(domainIdRequest);
        // enqueue runs the call in the background. On Android, Retrofit delivers these callbacks
        // on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<BasicResponseModel>()
        {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response)
            {
                // Any HTTP reply, successful or not, ends the loading state.
                progressBar.setVisibility(View.GONE);
                serviceRunning = false;
                // isSuccessful covers 2xx codes only. Other codes get the generic toast below.
                if(response.isSuccessful())
                {
                    // Only the exact status string "success" counts. Otherwise the server's own
                    // message is shown.
                    if(response.body().getStatus().equals("success"))
                    {
                        categoriesLayout.setVisibility(View.VISIBLE);
                        // Replaces the empty list created in initiate with the categories from the
                        // reply.
                        list = response.body().getCategories();

                        // The form data is stored on the application object, so it outlives this
                        // activity.
                        FormFieldsGlobal formFieldsGlobal = ((FormFieldsGlobal) getApplicationContext());
                        formFieldsGlobal.setFormFieldsList(response.body().getFixformfields(),
                                response.body().getFormfields(),
                                response.body().getNotice_msg(),
                                response.body().getDisclaimer_queue_enable(),
                                response.body().getDisclaimer_queue_message());

                        CategoryAdapter adapter = new CategoryAdapter(Categories.this, list);
                        categoryRecyclerView.setAdapter(adapter);

                        Log.e(TAG,"category list size is : "+list.size());
                    }
                    else
                     {
                        Toast.makeText(Categories.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                     }

                }
                else
                    {
                        // Non-2xx replies show a short generic retry message.
                        Toast.makeText(Categories.this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t)
            {
                // A cancelled call comes from onDestroy, so only a log is written and no view or
                // toast is touched.
                if(call.isCanceled())
                {
                    Log.e(TAG,"request is cancelled");
                }
                else
                    {
                        progressBar.setVisibility(View.GONE);
                        serviceRunning = false;
                        Toast.makeText(Categories.this, getResources().getString(R.string.serviceError), Toast.LENGTH_LONG).show();
                        Log.e(TAG, "on failure error : " + t.getMessage());
                    }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A request still running when the screen closes is cancelled, so its reply touches no
        // view.
        if(call != null)
        {
            call.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when this screen was opened from "SelectOption".
        if(from.equals("SelectOption"))
        {
            if (requestCode == CATEGORIES_REQUEST_CODE)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // Passes the OK code up to this screen's caller and closes, so an OK from the
                    // deeper level also unwinds this level.
                    setResult(resultCode);
                    finish();
                }
            }
        }

    }
}
