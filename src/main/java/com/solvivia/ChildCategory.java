/*
 * Shows the second level of the category picker from a parcelable list handed over by the screen
 * that opened it, and makes no network call. onCreate reads the "childCategory" list and
 * "categoryName", binds the views with a two-column ChildCategoryAdapter built from them, applies
 * the tagline, logo and home button from the stored preference JSON, and marks step 1. The back
 * button finishes with no result. The home button finishes with RESULT_OK, and an OK result for
 * request code 3 is forwarded the same way, so a caller that forwards OK results closes in turn.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.solvivia.Adapters.ChildCategoryAdapter;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.ChildCategoryModel;
import com.solvivia.Models.SharedPrefModel;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;

public class ChildCategory extends AppCompatActivity
{
    private static final String TAG = "tag";
    // request code used when this screen starts the next category level
    private static final int CHILD_CATEGORIES_REQUEST_CODE = 3;

    TextView tagLine;
    StepView stepView;
    ArrayList<String> steps;
    ImageView childLogo;
    RecyclerView childCategoryRecyclerView;
    Button homeBtnChild, backBtnChild;
    GridLayoutManager gridLayoutManager;
    /**
     * Filled from the intent before initiate runs, then handed to the adapter.
     */
    private ArrayList<ChildCategoryModel> childCategoryList;
    String logoPath, bookingSystem, queue_tagline, categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        // Must come before initiate, because the adapter is created there from childCategoryList
        // and categoryName.
        getListFromPreviousActivity();
        initiate();
        getDataFromSharedPreference();
        addDSteps();
        backButtonCLick();
    }

    public void getListFromPreviousActivity()
    {
        Intent previousIntent = getIntent();
        childCategoryList = previousIntent.getParcelableArrayListExtra("childCategory");
        categoryName = previousIntent.getStringExtra("categoryName");
        Log.e(TAG,"category name is : "+categoryName);
        Log.e(TAG,"child category list size is : "+childCategoryList.size());
    }

    public void initiate()
    {
        steps = new ArrayList<>();
        stepView = findViewById(R.id.step_view);
        tagLine = findViewById(R.id.tagLine);
        backBtnChild = findViewById(R.id.backBtnChild);
        homeBtnChild = findViewById(R.id.homeBtnChild);
        childLogo = findViewById(R.id.childLogo);
        childCategoryRecyclerView = findViewById(R.id.childCategoryRecyclerView);
        childCategoryRecyclerView.setNestedScrollingEnabled(false);
        childCategoryRecyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this,2, LinearLayoutManager.VERTICAL,false);
        childCategoryRecyclerView.setLayoutManager(gridLayoutManager);

        // The category name is passed along with the list, for the adapter's own use.
        ChildCategoryAdapter adapter = new ChildCategoryAdapter(this,childCategoryList,categoryName);
        childCategoryRecyclerView.setAdapter(adapter);
    }

    public void getDataFromSharedPreference()
    {
        // An empty stored object skips this block, so the tagline, home button and logo keep their
        // layout defaults.
        if(!SharedPrefManager.getInstance(this).getSharedPrefObject().equals(""))
        {
            SharedPrefModel sharedPrefModel = new Gson().fromJson(SharedPrefManager.getInstance(this).getSharedPrefObject(), SharedPrefModel.class);

            logoPath = sharedPrefModel.getLogo();
            bookingSystem = sharedPrefModel.getBooking_system();
            queue_tagline = sharedPrefModel.getQueue_tagline();

            Log.e(TAG,"queue tag line is : "+ queue_tagline);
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

            // As on the first level, the home button remains only when the booking system value is
            // "1".
            if(!bookingSystem.equals("1"))
            {
                homeBtnChild.setVisibility(View.GONE);
            }

            // The logo path is appended to ApiUrls.BASE_URL, and the icon covers loading and errors.
            Glide.with(ChildCategory.this).load(ApiUrls.BASE_URL+logoPath)
                    .apply(new RequestOptions().placeholder(R.drawable.icon).error(R.drawable.icon))
                    .into(childLogo);
        }
    }

    public void addDSteps()
    {
        steps.add("Level 1");
        steps.add("Level 2");
        steps.add("Level 3");
        stepView.setSteps(steps);
        // Index 1 marks "Level 2" as the current step.
        stepView.go(1, true);
    }

    public void backButtonCLick()
    {
        backBtnChild.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and
                // stays open.
                finish();
            }
        });

        homeBtnChild.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // RESULT_OK tells a caller that forwards OK results to close as well, returning
                // several levels at once.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"request code is : "+resultCode);
        // Unlike Categories, this forwards an OK for request code 3 without checking where the
        // screen was opened from.
        if (requestCode == CHILD_CATEGORIES_REQUEST_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The OK code passes up to this screen's own caller, continuing the unwinding
                // chain.
                setResult(resultCode);
                finish();
            }
        }
    }
}
