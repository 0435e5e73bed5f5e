/*
 * Starts the kiosk. If a login is already stored it goes straight to a home screen. Otherwise it
 * shows a username/password form, posts both fields to the login API through Retrofit and, on a
 * "success" status, saves the returned settings as one JSON string before opening the home screen.
 * openHomeScreen reads that same stored JSON back, so the save in onResponse must come before the
 * call to it. serviceRunning, the progress bar and the button's enabled state are set together
 * while a request runs and reset together when it ends.
 */
package com.solvivia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.AdminDetail;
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

/**
 * Launcher. Logs the kiosk in, stores the settings the server returns, and opens the home screen
 * those settings name. A stored login skips the form.
 */
public class Login extends AppCompatActivity {
    EditText username, password;
    Button loginBtn;
    ProgressBar progressBar;
    String usernameStr, passwordStr;
    Call<BasicResponseModel> call;
    /**
     * True only between sending a login request and its reply or non-cancelled failure; public, so
     * it can be read from outside the activity.
     */
    public boolean serviceRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored settings string other than "" counts as a login, so the form is skipped.
        // Returning before setContentView means no views are inflated and the view fields stay
        // null on this path.
        if (!SharedPrefManager.getInstance(this).getSharedPrefObject().equals("")) {
            openHomeScreen();
            return;
        }
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        loginBtn = findViewById(R.id.loginBtn);
        progressBar = findViewById(R.id.progressBar);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: an empty username gets the
                // error and focus even if the password is empty too, and only with both filled is
                // a request sent.
                usernameStr = username.getText().toString();
                passwordStr = password.getText().toString();
                if (usernameStr.equals("")) {
                    username.setError("Please enter username");
                    username.requestFocus();
                } else if (passwordStr.equals("")) {
                    password.setError("Please enter password");
                    password.requestFocus();
                } else {
                    loginService();
                }
            }
        });
    }

    private void loginService() {
        // Each value goes out as its own text/plain request body, the form the login API method
        // takes.
        RequestBody usernameBody = RequestBody.create(MediaType.parse("text/plain"), usernameStr);
        RequestBody passwordBody = RequestBody.create(MediaType.parse("text/plain"), passwordStr);

        // Lenient Gson accepts slightly malformed JSON replies. The client waits up to 120 seconds
        // each to connect, read and write before onFailure is called.
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The busy state is set before enqueueing; disabling the button keeps a second tap from
        // sending a duplicate request while this one runs.
        progressBar.setVisibility(View.VISIBLE);
        serviceRunning = true;
        loginBtn.setEnabled(false);
        call = retrofit.create(RetrofitApi.class).loginApi(usernameBody, passwordBody);
        call.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // The busy state is cleared first, so every reply, success or not, re-enables the
                // form.
                progressBar.setVisibility(View.GONE);
                serviceRunning = false;
                loginBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    BasicResponseModel body = response.body();
                    // Only the exact status "success" logs in; any other status shows the server's
                    // own message and stores nothing.
                    if (body.getStatus().equals("success")) {
                        AdminDetail detail = body.getDetail();
                        // Settings come from two levels of the reply, the top-level body and its
                        // detail object; this argument order must match the SharedPrefModel
                        // constructor.
                        SharedPrefModel model = new SharedPrefModel(body.getDomainId(), body.getUserId(), body.getLogo(),
                                detail.getName(), detail.getName_mandatory(), detail.getPhone_mandatory(), detail.getNotice_msg(),
                                detail.getName_on_ticket(), detail.getTicket_message(), detail.getLogo_on_ticket(),
                                detail.getCountry_code(), detail.getPrinter(), detail.getBooking_system(),
                                detail.getName_after_appointment_form(), detail.getPhone_after_appointment_form(),
                                detail.getCompany_name_display(), detail.getCard_format(), body.getEmail_concatenate(),
                                body.getEmail_concatenate_student(), body.getApp_view_ticket(), body.getApp_show_ticket(),
                                detail.getShow_static_screen_qs(), body.getScan_screen_header_text(),
                                body.getScan_screen_footer_text(), body.getScan_screen_button_text(), detail.getQueue_tagline());
                        // Stored as JSON before openHomeScreen, which parses it back to choose the
                        // screen.
                        SharedPrefManager.getInstance(Login.this).adminLogin(new Gson().toJson(model));
                        openHomeScreen();
                    } else {
                        Toast.makeText(Login.this, body.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx HTTP reply is not parsed; the user just sees a short retry
                    // message.
                    Toast.makeText(Login.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // A cancelled call only logs and leaves the busy state as it is. Any other
                // failure, such as a timeout, restores the form and shows the service error
                // string.
                if (call.isCanceled()) {
                    Log.e("tag", "request is cancelled");
                } else {
                    progressBar.setVisibility(View.GONE);
                    serviceRunning = false;
                    loginBtn.setEnabled(true);
                    Toast.makeText(Login.this, getResources().getString(R.string.serviceError), Toast.LENGTH_LONG).show();
                    Log.e("tag", "on failure error : " + t.getMessage());
                }
            }
        });
    }

    /**
     * The static walk-in screen wins over the booking choice; without either the categories open
     * directly.
     */
    private void openHomeScreen() {
        // Reads the stored JSON rather than taking a model, so it works both at startup and right
        // after a fresh login. Example: show_static_screen_qs "0" and booking_system "1" open
        // SelectOption; both "0" open Categories.
        SharedPrefModel model = new Gson().fromJson(SharedPrefManager.getInstance(this).getSharedPrefObject(), SharedPrefModel.class);
        Intent intent;
        if (model.getShow_static_screen_qs().equals("1")) {
            intent = new Intent(this, SelectWalkInOrAppointment.class);
        } else if (model.getBooking_system().equals("1")) {
            intent = new Intent(this, SelectOption.class);
        } else {
            intent = new Intent(this, Categories.class);
            // The "from" extra tells Categories which screen opened it; SelectOption passes its
            // own name instead.
            intent.putExtra("from", "Login");
        }
        startActivity(intent);
        // Finishing removes the login screen, so Back from the home screen does not return to it.
        finish();
    }
}
