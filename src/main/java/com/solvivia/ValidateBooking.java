/*
 * Checks a typed booking ID against the server. On success it stores the returned form fields in
 * the application object and opens BookingDetailForm with request code 2. The serviceRunning flag,
 * the progress bar and the call field are shared by the click handler, the Retrofit callback and
 * onDestroy. The flag blocks a second request while one runs, and onDestroy cancels a pending
 * call. When the detail form returns RESULT_OK, this screen passes the code up and closes.
 */
package com.solvivia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivia.Global.FormFieldsGlobal;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.BasicResponseModel;
import com.solvivia.Models.SharedPrefModel;
import com.solvivia.RetrofitLibrary.RetrofitApi;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ValidateBooking extends AppCompatActivity
{
    EditText bookingId;
    ProgressBar progressBar;
    Button validateBtn, homeBtn;
    ImageView validateBookingLogo;
    String domainId, bookingIdStr,logoPath;
    /**
     * Holds the latest request so onDestroy can cancel it. Each validation replaces it.
     */
    Call<BasicResponseModel> call;
    /**
     * True from just before a request is queued until its reply arrives or it fails without being
     * cancelled.
     */
    public boolean serviceRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_booking);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().hide();

        initiate();
        getDataFromSharedPreference();
        clickListener();
    }

    public void getDataFromSharedPreference() {
        if (!SharedPrefManager.getInstance(ValidateBooking.this).getSharedPrefObject().equals("")) {
            Gson gson = new Gson();
            SharedPrefModel sharedPrefModel = gson.fromJson(SharedPrefManager.getInstance(ValidateBooking.this).getSharedPrefObject(), SharedPrefModel.class);

            // domainId is assigned only here, so a request made without a saved record has no
            // domain ID to send.
            domainId = sharedPrefModel.getDomainId();
            logoPath = sharedPrefModel.getLogo();

            Log.e("tag", "domain id is : " + domainId);
            Log.e("tag", "logo is : " + logoPath);

            String baseUrl = ApiUrls.BASE_URL + logoPath;
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon).error(R.drawable.icon);
            Glide.with(this).load(baseUrl).apply(requestOptions).into(validateBookingLogo);
        }
    }

    public void initiate() {
        progressBar = findViewById(R.id.progressBar);
        validateBookingLogo = findViewById(R.id.validateBookingLogo);
        bookingId = findViewById(R.id.bookingId);
        validateBtn = findViewById(R.id.validateBtn);
        homeBtn = findViewById(R.id.homeBtn);
    }

    public void clickListener() {
        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while a check runs changes nothing and sends nothing.
                if (serviceRunning) {
                    return;
                }
                bookingIdStr = bookingId.getText().toString();

                // Only an exactly empty field is refused. Spaces count as an ID and are sent.
                if (bookingIdStr.equals("")) {
                    bookingId.setError("Please enter Booking ID");
                    bookingId.requestFocus();
                } else {
                    validateBooking();
                }
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

    private void validateBooking() {
        RequestBody booking_id = RequestBody.create(MediaType.parse("text/plain"), bookingIdStr);
        RequestBody domain_id = RequestBody.create(MediaType.parse("text/plain"), domainId);

        // A new lenient Gson, OkHttpClient and Retrofit are built for every validation. Connect,
        // read and write each wait up to 120 seconds.
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The flag is raised before enqueue, so a tap that arrives while the request is in flight
        // returns early in the click handler.
        progressBar.setVisibility(View.VISIBLE);
        serviceRunning = true;

        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        call = retrofitApi.validateBookingId(booking_id, domain_id);

        call.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response)
            {
                // Retrofit delivers this callback on the main thread on Android, so the views can
                // be changed directly. The flag drops before the outcome is checked, which allows
                // a retry after any answer.
                progressBar.setVisibility(View.GONE);
                serviceRunning = false;

                // isSuccessful means an HTTP 2xx code. A 2xx reply must carry a body, because
                // getStatus is called on it without a check.
                if (response.isSuccessful())
                {
                    if (response.body().getStatus().equals("success")) {

                        // The application context must be a FormFieldsGlobal. The fields are
                        // stored there before BookingDetailForm starts, and the server's message
                        // is shown as a toast whatever the status.
                        FormFieldsGlobal formFieldsGlobal = (FormFieldsGlobal) getApplicationContext();
                        formFieldsGlobal.setFormFieldsList(response.body().getFixformfields(), response.body().getFormfields(), response.body().getNotice_msg(),response.body().getDisclaimer_queue_enable(),response.body().getDisclaimer_queue_message());

                        Intent intent = new Intent(ValidateBooking.this, BookingDetailForm.class);
                        intent.putExtra("bookingId", bookingIdStr);
                        startActivityForResult(intent, 2);

                        Toast.makeText(ValidateBooking.this, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(ValidateBooking.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Non-2xx replies show a generic prompt instead of any server message.
                    Toast.makeText(ValidateBooking.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // In this class a call is cancelled only by onDestroy, so the views and the flag
                // are left alone and only a log line is written.
                if (call.isCanceled()) {
                    Log.e("tag", "request is cancelled");
                } else {
                    progressBar.setVisibility(View.GONE);
                    serviceRunning = false;
                    Toast.makeText(ValidateBooking.this, getResources().getString(R.string.serviceError), Toast.LENGTH_LONG).show();
                    Log.e("tag", "on failure error : " + t.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A check still running when the screen closes is cancelled, so its reply opens nothing.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("tag", "request code is : " + resultCode);

        // Only RESULT_OK for request code 2 closes this screen, passing the code up without the
        // child's intent. Other results keep the ID field ready for another try.
        if (requestCode == 2 && resultCode == RESULT_OK)
        {
            setResult(resultCode);
            finish();
        }
    }
}
