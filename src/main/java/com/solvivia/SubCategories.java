/*
 * Shows the subcategories from the "subCategory" intent extra as a two-column grid, under a logo
 * and tagline read from the saved JSON record and a three-step indicator set to its last step.
 * onCreate must read the intent first, because initiate builds the adapter from that list and the
 * category name. initiate must in turn run before the preference and step methods, which fill the
 * views and list it creates. Back closes quietly and home reports RESULT_OK. A RESULT_OK from
 * request code 4 is passed up the same way, so a chain of screens can close one after another.
 */
package com.solvivia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.solvivia.Adapters.SubCategoryAdapter;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.SharedPrefModel;
import com.solvivia.Models.SubCategoryModel;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;

public class SubCategories extends AppCompatActivity {

    StepView stepView;
    TextView tagLine;
    Button backBtnSub, homeBtnSub;
    ImageView subLogo;
    RecyclerView subCategoryRecyclerView;
    GridLayoutManager gridLayoutManager;
    private ArrayList<SubCategoryModel> subCategoryList;
    String categoryName,bookingSystem,logoPath,queue_tagline;
    ArrayList<String> steps;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().hide();

        getListFromPreviousActivity();
        initiate();
        getDataFromSharedPreference();
        addDSteps();
        backButtonCLick();
    }

    public void getListFromPreviousActivity()
    {
        Intent intent = getIntent();
        subCategoryList = intent.getParcelableArrayListExtra("subCategory");
        categoryName = intent.getStringExtra("categoryName");

        Log.e("tag", "category name is : " + categoryName);
        // size() is called on the list, so the caller must supply a "subCategory" extra.
        Log.e("tag", "sub category list size is : " + subCategoryList.size());
    }

    public void initiate()
    {
        steps = new ArrayList<>();
        stepView = findViewById(R.id.step_view);
        tagLine = findViewById(R.id.tagLine);
        backBtnSub = findViewById(R.id.backBtnSub);
        homeBtnSub = findViewById(R.id.homeBtnSub);
        subLogo = findViewById(R.id.subLogo);
        subCategoryRecyclerView = findViewById(R.id.subCategoryRecyclerView);
        subCategoryRecyclerView.setNestedScrollingEnabled(false);
        subCategoryRecyclerView.setHasFixedSize(true);
        // Two spans, laid out vertically: seven items fill four rows, and the last row holds one
        // item.
        gridLayoutManager = new GridLayoutManager(SubCategories.this, 2, GridLayoutManager.VERTICAL, false);
        subCategoryRecyclerView.setLayoutManager(gridLayoutManager);
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(SubCategories.this, subCategoryList,categoryName);
        subCategoryRecyclerView.setAdapter(subCategoryAdapter);
    }

    public void getDataFromSharedPreference()
    {
        if (!SharedPrefManager.getInstance(SubCategories.this).getSharedPrefObject().equals(""))
        {
            Gson gson = new Gson();
            SharedPrefModel sharedPrefModel = gson.fromJson(SharedPrefManager.getInstance(SubCategories.this).getSharedPrefObject(), SharedPrefModel.class);

            logoPath = sharedPrefModel.getLogo();
            bookingSystem = sharedPrefModel.getBooking_system();
            queue_tagline = sharedPrefModel.getQueue_tagline();

            Log.e("tag","queue tag line is : "+queue_tagline);
            Log.e("tag", "logo is : " + logoPath);
            Log.e("tag", "booking system is : " + bookingSystem);

            // With no tagline saved, tagLine keeps the text from the layout.
            if (queue_tagline!=null && !queue_tagline.equals(""))
            {
                tagLine.setText(queue_tagline);
            }else
            {
                Log.e("tag","queue tagline is null");
            }

            // The home button stays visible only when booking_system is exactly "1". bookingSystem
            // must be non-null here, because equals is called on it.
            if (!bookingSystem.equals("1")) {
                homeBtnSub.setVisibility(View.GONE);
            }

            String baseUrl = ApiUrls.BASE_URL + logoPath;
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon).error(R.drawable.icon);
            Glide.with(this).load(baseUrl).apply(requestOptions).into(subLogo);
        }
    }

    /**
     * Appends three labels to steps, a list that is created only in initiate and never cleared, so
     * a second call would list six labels.
     */
    public void addDSteps()
    {
        steps.add("Level 1");
        steps.add("Level 2");
        steps.add("Level 3");
        stepView.setSteps(steps);
        // StepView counts steps from zero, so 2 marks the third label, "Level 3", and the move is
        // animated.
        stepView.go(2, true);
    }

    public void backButtonCLick()
    {
        backBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Back finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        homeBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // RESULT_OK is the code this class's onActivityResult treats as a signal to close
                // and pass it on, so the screen that opened this one can react the same way.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("tag", "request code is : " + resultCode);

        // Only request code 4 with RESULT_OK closes this screen. setResult passes the code on
        // without the child's intent, and any other result leaves the grid open.
        if (requestCode == 4 && resultCode == RESULT_OK)
        {
            setResult(resultCode);
            finish();
        }
    }
}
