/*
 * Shows a logo and two choices that each open WalkInOrAppointmentForm, with the "from" extra
 * recording which one was tapped. onCreate binds the views in initiate before
 * getDataFromSharedPreference loads the logo into one of them and before clickListener attaches
 * handlers to the other two, so that order must hold.
 */
package com.solvivia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.SharedPrefModel;

public class SelectWalkInOrAppointment extends AppCompatActivity {

    TextView walkIn,appointment;
    String logoPath;
    ImageView selectWalkInOrAppointmentLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_walkin_or_appointment);
        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        initiate();
        getDataFromSharedPreference();
        clickListener();
    }

    public void initiate()
    {
        walkIn=findViewById(R.id.walkIn);
        appointment=findViewById(R.id.appointment);
        selectWalkInOrAppointmentLogo=findViewById(R.id.selectWalkInOrAppointmentLogo);
    }

    public void getDataFromSharedPreference()
    {
        // The stored record is a JSON string. An empty string means none is saved, and then the
        // logo view keeps what the layout gives it.
        if (!SharedPrefManager.getInstance(SelectWalkInOrAppointment.this).getSharedPrefObject().equals(""))
        {
            Gson gson = new Gson();
            SharedPrefModel sharedPrefModel = gson.fromJson(SharedPrefManager.getInstance(SelectWalkInOrAppointment.this).getSharedPrefObject(), SharedPrefModel.class);

            logoPath=sharedPrefModel.getLogo();
            Log.e("tag","logo is : "+logoPath);

            // The logo path is appended to BASE_URL with nothing added between them. The icon
            // drawable shows while the image loads and stays if the load fails.
            String baseUrl = ApiUrls.BASE_URL+logoPath;
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon).error(R.drawable.icon);
            Glide.with(this).load(baseUrl).apply(requestOptions).into(selectWalkInOrAppointmentLogo);
        }
    }

    public void clickListener()
    {
        walkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both buttons start the same form with request code 1. Only the "from" value,
                // "walk-in" here and "appointment" below, tells the form which flow it serves.
                Intent intent = new Intent(SelectWalkInOrAppointment.this, WalkInOrAppointmentForm.class);
                intent.putExtra("from","walk-in");
                startActivityForResult(intent, 1);
            }
        });

        appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(SelectWalkInOrAppointment.this, WalkInOrAppointmentForm.class);
                intent.putExtra("from","appointment");
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Every result, including one for request code 1, goes only to the superclass, so this screen
     * stays open whatever the form returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
