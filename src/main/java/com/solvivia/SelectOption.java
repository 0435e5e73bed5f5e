/*
 * Home screen with the stored logo and three buttons. The queue button opens Categories with
 * request code 1 and "from" set to "SelectOption". The booking button opens ValidateBooking with
 * request code 2. Logout clears the stored login and returns to Login.
 */
package com.solvivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.SharedPrefModel;

/**
 * Home screen when the booking system is on: join a queue, check a booking, or log out.
 */
public class SelectOption extends AppCompatActivity {
    ImageView selectOptionLogo;
    Button queueBtn, bookingBtn, logoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_option);
        selectOptionLogo = findViewById(R.id.selectOptionLogo);
        queueBtn = findViewById(R.id.queueBtn);
        bookingBtn = findViewById(R.id.bookingBtn);
        logoutBtn = findViewById(R.id.logoutBtn);

        // The logo path from the stored settings is appended to the base URL, and the app icon
        // shows while it loads and if the load fails. Without a stored login no load is started.
        if (!SharedPrefManager.getInstance(this).getSharedPrefObject().equals("")) {
            SharedPrefModel sharedPrefModel = new Gson().fromJson(SharedPrefManager.getInstance(this).getSharedPrefObject(), SharedPrefModel.class);
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon).error(R.drawable.icon);
            Glide.with(this).load(ApiUrls.BASE_URL + sharedPrefModel.getLogo()).apply(requestOptions).into(selectOptionLogo);
        }

        queueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectOption.this, Categories.class);
                // Categories reads "from" to know its caller; Login passes "Login" instead.
                intent.putExtra("from", "SelectOption");
                startActivityForResult(intent, 1);
            }
        });

        bookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SelectOption.this, ValidateBooking.class), 2);
            }
        });

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored login first matters, because Login skips its form whenever
                // settings are stored. Finishing keeps Back from returning here.
                SharedPrefManager.getInstance(SelectOption.this).adminLogout();
                startActivity(new Intent(SelectOption.this, Login.class));
                finish();
            }
        });
    }
}
