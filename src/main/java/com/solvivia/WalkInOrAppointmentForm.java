/*
 * Collects a visitor's name or HRO code plus a phone number, sends them to the queue-generation
 * endpoint, and on a "success" reply prints a queue ticket on the printer type named in the stored
 * settings before closing with RESULT_OK. onCreate runs four steps in order: read the "from"
 * extra, load settings from the stored JSON, bind views, then attach listeners. The order matters
 * because initiate() reads `from`, `logoPath` and `countryCode`. A submit click validates the
 * visible fields and calls queueGenerateService, which sends the values as plain-text request
 * bodies through Retrofit. Its callback then prints directly, through the AIDL helper, or through
 * a started IminService.
 */
package com.solvivia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.citizen.sdk.ESCPOSPrinter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivia.Global.FormFieldsGlobal;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.BasicResponseModel;
import com.solvivia.Models.SharedPrefModel;
import com.solvivia.RetrofitLibrary.RetrofitApi;
import com.solvivia.Service.IminService;
import com.solvivia.utils.AidlUtil;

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
 * The screen works in two modes chosen by the "from" extra. The progress bar, `serviceRunning` and
 * the disabled submit button together mark a request in flight.
 */
public class WalkInOrAppointmentForm extends BaseActivity {
    ImageView WalkInOrAppointmentFormLogo;
    EditText name,HROCode,phone;
    Button submitBtn,backBtn;

    /**
     * `parentId` is a copy of `from`, so the mode string is also the parent id sent to the server.
     * `childId` and `subId` are the four-letter text "null", which is sent as is.
     */
    String nameStr,phoneStr,HROCodeStr,countryCodeTVStr,from,parentId,childId="null",subId="null";
    /**
     * `jsonString` is sent as the option part. `ticketOption` starts as "Paper Ticket", which
     * selects the printing branch in onResponse. The remaining fields come from the stored
     * settings and stay null when none are stored.
     */
    String jsonString="[]",ticketOption="Paper Ticket",adminName,domainId,userId,nameValidation
            ,phoneValidation,nameOnTicket,ticketMessage,logoOnTicket,countryCode,printer,
            logoPath,companyNameDisplay,bookingSystem,hideName,hidePhone;
    TextView countryCodeTV;
    /**
     * Stays null until Glide delivers the logo, so a ticket printed before that passes a null
     * bitmap to the AIDL printer path.
     */
    Bitmap logoBitmap=null;
    /**
     * Holds the request so that onFailure can tell a cancelled call from a real failure.
     */
    Call<BasicResponseModel> call;
    /**
     * True from just before enqueue until a non-cancelled callback resets it.
     */
    public boolean serviceRunning = false;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_in_or_appointment_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is set as the action bar and then hidden, so this screen shows no title bar.
        getSupportActionBar().hide();

        // getDataFromPreviousActivity and getDataFromSharedPreference must run before initiate(),
        // which uses `from`, `logoPath` and `countryCode`.
        getDataFromPreviousActivity();
        getDataFromSharedPreference();
        initiate();
        clickListener();

    }

    /**
     * initiate() calls from.equals, so the launching intent must carry the "from" extra.
     */
    public void getDataFromPreviousActivity(){
        Intent intent=getIntent();
        from=intent.getStringExtra("from");
        parentId=from;
        Log.e("tag","from is : "+from);

    }

    /**
     * The stored settings string is parsed only when it is non-empty. When it is empty, every
     * settings field stays null, and the later equals calls on `printer`, `nameOnTicket` and
     * `companyNameDisplay` rely on settings having been stored first.
     */
    public void getDataFromSharedPreference(){
        if (!SharedPrefManager.getInstance(this).getSharedPrefObject().equals("")){
            Gson gson = new Gson();
            SharedPrefModel sharedPrefResponse = gson.fromJson(SharedPrefManager.getInstance(this).getSharedPrefObject(), SharedPrefModel.class);
            adminName=sharedPrefResponse.getName();
            domainId=sharedPrefResponse.getDomainId();
            userId=sharedPrefResponse.getUserId();
            // The settings arrive as strings. The ticket code compares `nameOnTicket` and
            // `companyNameDisplay` against "1", and `printer` against exact printer names.
            nameValidation=sharedPrefResponse.getName_mandatory();
            phoneValidation=sharedPrefResponse.getPhone_mandatory();
            nameOnTicket=sharedPrefResponse.getName_on_ticket();
            ticketMessage=sharedPrefResponse.getTicket_message();
            logoOnTicket=sharedPrefResponse.getLogo_on_ticket();
            countryCode=sharedPrefResponse.getCountry_code();
            printer=sharedPrefResponse.getPrinter();
            logoPath=sharedPrefResponse.getLogo();
            hideName=sharedPrefResponse.getName_after_appointment_form();
            hidePhone=sharedPrefResponse.getPhone_after_appointment_form();
            companyNameDisplay=sharedPrefResponse.getCompany_name_display();
            bookingSystem=sharedPrefResponse.getBooking_system();




            Log.e("tag","admin name is : "+adminName);
            Log.e("tag","domain id is : "+domainId);
            Log.e("tag","user id is : "+userId);
            Log.e("tag","name validation is : "+nameValidation);
            Log.e("tag","phone validation is : "+phoneValidation);
            Log.e("tag","name on ticket is : "+nameOnTicket);
            Log.e("tag","ticket meessage is : "+ticketMessage);
            Log.e("tag","logo on ticket is : "+logoOnTicket);
            Log.e("tag","country code is : "+countryCode);
            Log.e("tag","printer code is : "+printer);
            Log.e("tag","logo is : "+logoPath);
            Log.e("tag","hide name is : "+hideName);
            Log.e("tag","hide phone is : "+hidePhone);
            Log.e("tag","company name is : "+companyNameDisplay);
            Log.e("tag","booking system is : "+bookingSystem);
        }
    }

    /**
     * Binds the views, hides one input depending on the mode, starts the logo download and fills
     * the country-code label.
     */
    public void initiate(){
        progressBar=findViewById(R.id.progressBar);
        WalkInOrAppointmentFormLogo=findViewById(R.id.WalkInOrAppointmentFormLogo);
        name=findViewById(R.id.name);
        HROCode=findViewById(R.id.HROCode);
        phone=findViewById(R.id.phone);
        submitBtn=findViewById(R.id.submitBtn);
        backBtn=findViewById(R.id.backBtn);
        countryCodeTV=findViewById(R.id.countryCode);

        // Only the exact value "walk-in" hides the HRO code field. Any other value hides the name
        // field instead. The submit check tests visibility, so a hidden field is not required, but
        // its text is still read and sent.
        if (from.equals("walk-in")) {
            HROCode.setVisibility(View.GONE);
        }else {
            name.setVisibility(View.GONE);
        }

        // Glide downloads the image from BASE_URL joined with the stored logo path, off the main
        // thread, and hands the decoded bitmap to the target below. Nothing waits for it, so the
        // form is usable before the logo arrives.
        Glide
                .with( this ).asBitmap().load(ApiUrls.BASE_URL+logoPath).apply(new RequestOptions()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The bitmap is kept in a field for Sunmi printing, shown in the header, and also
                // stored on the application object. That cast requires the application class to be
                // FormFieldsGlobal.
                logoBitmap=resource;
                WalkInOrAppointmentFormLogo.setImageBitmap(logoBitmap);
                Log.e("tag","bitmap is : "+logoBitmap);
                ((FormFieldsGlobal) WalkInOrAppointmentForm.this.getApplicationContext()).setLogoBitmap(logoBitmap);

            }

            // Nothing is released here, so `logoBitmap` keeps its last reference after the target
            // is cleared.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                // this is called when imageView is cleared on lifecycle call or for
                // some other reason.
            }
        });

        // An empty or missing stored country code falls back to "+65".
        if (countryCode != null && !countryCode.equals("")){
            countryCodeTV.setText(countryCode);
        }
        else
            countryCodeTV.setText("+65");


    }

    /**
     * Submit validates and sends. Back closes the screen without setting a result, so the caller
     * receives RESULT_CANCELED.
     */
    public void clickListener(){
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at click time into fields, because queueGenerateService and
                // the print code read these fields later.
                nameStr=name.getText().toString();
                HROCodeStr=HROCode.getText().toString();
                phoneStr=phone.getText().toString();
                countryCodeTVStr=countryCodeTV.getText().toString();

                // The checks run in the order name, HRO code, phone. Only the first failing field
                // gets an error and focus, and nothing is sent. The phone is required in both
                // modes, whatever the stored phone setting says.
                if (nameStr.equals("") && name.getVisibility() == View.VISIBLE) {
                    name.setError("Please enter name");
                    name.requestFocus();
                }else if (HROCodeStr.equals("") && HROCode.getVisibility() == View.VISIBLE) {
                    HROCode.setError("Please enter HRO Code");
                    HROCode.requestFocus();
                }else if (phoneStr.equals("")) {
                    phone.setError("Please enter Phone No");
                    phone.requestFocus();
                }else {

                    Log.e("tag","name is : "+nameStr);
                    Log.e("tag","hro code is : "+HROCodeStr);
                    Log.e("tag","phone no is : "+phoneStr);
                    Log.e("tag","country code is : "+countryCodeTVStr);

                    // The button is disabled inside queueGenerateService, so a second click while
                    // a request is in flight is ignored.
                    queueGenerateService();
                }


            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A new OkHttp client and Retrofit instance are built on every submit. The call runs
     * asynchronously, and its callback drives printing and closing the screen.
     */
    private void queueGenerateService(){
        Log.e("tag","queueGenerateService called : ");
        // Each value becomes a "text/plain" body. Hidden inputs contribute their text, normally an
        // empty string.
        RequestBody user_id_Body = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody domain_id_Body = RequestBody.create(MediaType.parse("text/plain"), domainId);
        RequestBody parent_id_Body = RequestBody.create(MediaType.parse("text/plain"), parentId);
        RequestBody child_id_Body = RequestBody.create(MediaType.parse("text/plain"), childId);
        RequestBody sub_child_id_Body = RequestBody.create(MediaType.parse("text/plain"), subId);
        RequestBody name_Body = RequestBody.create(MediaType.parse("text/plain"), nameStr);
        // substring(1) removes the first character whatever it is, so the label is expected to
        // start with "+". For example, "+65" is sent as "65".
        RequestBody countryCode_Body;

        // the leading "+" of the country code is dropped
        if (!countryCodeTVStr.equals(""))
            countryCode_Body = RequestBody.create(MediaType.parse("text/plain"), countryCodeTVStr.substring(1));
        else
            countryCode_Body = RequestBody.create(MediaType.parse("text/plain"), countryCodeTVStr);

        RequestBody phone_Body = RequestBody.create(MediaType.parse("text/plain"), phoneStr);
        // Carries `jsonString`, which starts as "[]".
        RequestBody option_Body = RequestBody.create(MediaType.parse("text/plain"), jsonString);
        RequestBody hroCode_Body = RequestBody.create(MediaType.parse("text/plain"), HROCodeStr);

        // Lenient Gson accepts slightly malformed JSON replies. The 120-second connect, read and
        // write timeouts allow a slow server two minutes per phase before onFailure runs.
        Gson gson = new GsonBuilder().setLenient().create();
        //timeOuts settings start======================================================================================
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        //timeOuts settings end========================================================================================
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // The busy state is set before enqueue. Both callbacks clear it, except for a cancelled
        // call.
        progressBar.setVisibility(View.VISIBLE);
        serviceRunning = true;
        submitBtn.setEnabled(false);
        // The arguments are positional and must match the parameter order of
        // generateQueueForWalkInOrAppointmentApi; note that the domain id comes before the user
        // id.
        call = retrofit.create(RetrofitApi.class)
                .generateQueueForWalkInOrAppointmentApi(
                        domain_id_Body,
                        user_id_Body,
                        parent_id_Body,
                        child_id_Body,
                        sub_child_id_Body,
                        name_Body,
                        countryCode_Body,
                        phone_Body,
                        option_Body,
                        hroCode_Body);

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        call.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // The busy state is cleared first, whatever the outcome, so the user can retry
                // after any reply.
                progressBar.setVisibility(View.GONE);
                serviceRunning = false;
                submitBtn.setEnabled(true);
                // isSuccessful covers only HTTP 2xx. The body's status must also equal "success".
                // Any other status shows the server message in the custom toast and leaves the
                // form open for correction.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("success")) {
                        Log.e("tag","generated token is : " + response.body().getToken());
                        Log.e("tag","arrived at is : " + response.body().getArrived());
                        Log.e("tag","parent name  is : " + response.body().getParent_name());
                        Log.e("tag","child name  is : " + response.body().getChild_name());
                        Log.e("tag","sub child name  is : " + response.body().getSubchild_name());
                        Log.e("tag","queue count before token is : " + response.body().getQueue_count());
                        Log.e("tag","waitingTime is : " + response.body().getWaitingTime());
                        Log.e("tag","nameOnTicket is : " + nameOnTicket);
                        Log.e("tag","ticketMessage is : " + ticketMessage);
                        Log.e("tag","logoOnTicket is : " + logoOnTicket);
                        Log.e("tag","nameStr is : " + nameStr);
                        Log.e("tag","ticketOption is : " + ticketOption);

                        // Both paper variants print. Any other option only shows the server
                        // message. Either way, the screen then closes with RESULT_OK.
                        if (ticketOption.equals("Paper Ticket") || ticketOption.equals("SMS and Paper Ticket")) {
                            // The match is exact and case-sensitive. An unknown printer name only
                            // shows "Printer Setting not available", yet the screen still closes
                            // as a success.
                            if (printer.equals("Citizen")) {
                                // Printing runs inside this callback, before finish(), using the
                                // server's ticket values and the stored ticket settings.
                                printThroughCitizenPrinter(adminName, response.body().getToken(),
                                        response.body().getArrived(),
                                        response.body().getParent_name(),
                                        response.body().getChild_name(),
                                        response.body().getSubchild_name(),
                                        response.body().getQueue_count(),
                                        nameOnTicket,
                                        ticketMessage,
                                        logoOnTicket,
                                        nameStr,
                                        response.body().getWaitingTime(),
                                        companyNameDisplay);
                            } else if (printer.equals("Sunmi")) {
                                // Binds the Sunmi printer service and sets the flag on the shared
                                // app object just before testing it. `logoBitmap` is passed as it
                                // stands, null if Glide has not finished.
                                AidlUtil.getInstance().connectPrinterService(WalkInOrAppointmentForm.this);
                                baseApp.setAidl(true);
                                if (baseApp.isAidl()) {
                                    AidlUtil.getInstance().printQueueSlip(
                                            adminName,
                                            response.body().getToken(),
                                            response.body().getArrived(),
                                            response.body().getParent_name(),
                                            response.body().getChild_name(),
                                            response.body().getSubchild_name(),
                                            response.body().getQueue_count(),
                                            nameOnTicket,
                                            ticketMessage,
                                            logoOnTicket,
                                            nameStr,
                                            response.body().getWaitingTime(),
                                            logoBitmap,
                                            companyNameDisplay);
                                }
                            } else if (printer.equals("IMIN")) {
                                // Every ticket value goes as a string extra to IminService. As a
                                // started service, it can keep printing after this activity
                                // finishes.
                                Intent intent = new Intent(WalkInOrAppointmentForm.this, IminService.class);
                                intent.putExtra("adminName", adminName);
                                intent.putExtra("token", response.body().getToken());
                                intent.putExtra("arrived", response.body().getArrived());
                                intent.putExtra("parentName", response.body().getParent_name());
                                intent.putExtra("childName", response.body().getChild_name());
                                intent.putExtra("subChildName", response.body().getSubchild_name());
                                intent.putExtra("queueCount", response.body().getQueue_count());
                                intent.putExtra("nameOnTicket", nameOnTicket);
                                intent.putExtra("ticketMessage", ticketMessage);
                                intent.putExtra("logoOnTicket", logoOnTicket);
                                intent.putExtra("nameStr", nameStr);
                                intent.putExtra("waitingTime", response.body().getWaitingTime());
                                intent.putExtra("companyNameDisplay", companyNameDisplay);
                                startService(intent);
                            } else {
                                Toast.makeText(WalkInOrAppointmentForm.this, "Printer Setting not available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WalkInOrAppointmentForm.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("tag", "in send SMS option");
                        }

                        // Success is reported regardless of whether printing worked, and the
                        // activity closes.
                        Intent resultIntent = new Intent();
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();

                    }
                    else customToast(response.body().getMessage());

                }
                else {
                    // A non-2xx reply keeps the entered values so the user can resubmit, because
                    // the button was already re-enabled above.
                    Log.e("TAG", "API response is : " + new Gson().toJson(response.body()));
                    Toast.makeText(WalkInOrAppointmentForm.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // A cancelled call returns without resetting the progress bar, button or flag, and
                // shows no error to the user.
                if (call.isCanceled()){
                    Log.e("tag","request is cancelled");
                    return;
                }
                progressBar.setVisibility(View.GONE);
                serviceRunning = false;
                submitBtn.setEnabled(true);
                // Covers network errors, timeouts and replies that cannot be parsed; the message
                // comes from the serviceError string resource.
                Toast.makeText(WalkInOrAppointmentForm.this,getResources().getString(R.string.serviceError), Toast.LENGTH_LONG).show();
                Log.e("tag", "on failure error : " + t.getMessage());
            }
        });

    }

    /**
     * Inflates the custom toast layout, puts the message in it, and shows it near the top of the
     * screen, 150 pixels down, for the long duration.
     */
    public void customToast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.csutom_toast,
                findViewById(R.id.toastLayout));
        TextView text = layout.findViewById(R.id.toast);
        text.setText(message);  // set the text to TextView
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 150);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Prints one ticket in a single print transaction: an optional upper-cased company name, then
     * either the visitor's name or "Queue No." with the token, then the arrival time, the category
     * names, the queue count, an optional waiting time and message, a dashed rule, and a paper
     * cut. A failed connection stops before anything is printed.
     */
    public void printThroughCitizenPrinter(String adminName,String token,String arrived,String parentName,String childName,String subChildName,
                                           String queueCount,String nameOnTicket,String ticketMessage,String logoOnTicket,
                                           String nameStr,String waitingTime,String companyNameDisplay){
        ESCPOSPrinter posPrinter = new ESCPOSPrinter();
        // Connect already shows the error toast, so this method only returns.
        int result = Connect(posPrinter);
        if (result != 0) {
            return;
        }

        //Set the Codepage
        posPrinter.setEncoding("ISO-8859-1");

        //  Transaction printing of Start
        posPrinter.transactionPrint(11);

        //Open cash drawer
        posPrinter.openDrawer(1, 1);

        // Print text to printer
        if (companyNameDisplay.equals("1")) {
            // Printed only when the setting is exactly "1".
            posPrinter.printText("\n" + adminName.toUpperCase() + "\n", 1, 8, 0);
        }

        // When the setting is "1", the visitor's name replaces both the "Queue No." heading and
        // the token, so the token is not printed.
        if (nameOnTicket.equals("1")) {
            posPrinter.printText(nameStr + "\n", 1, 8, 51);
        } else {
            posPrinter.printText("Queue No.\n", 1, 8, 34);
            posPrinter.printText(token + "\n\n", 1, 8, 51);
        }
        posPrinter.printText("Arrived : " + arrived + "\n\n", 1, 0, 0);
        // A slash splits a name over two lines, and only the first two pieces are printed. For
        // example, "Clinic/Room 2" prints "Clinic" then "Room 2", and "A/B/C" prints only A and B.
        // The limit of -1 keeps trailing empty pieces, so "A/" still yields a second element, an
        // empty string.
        if (parentName.contains("/")) {
            String[] parentSplit = parentName.split("/", -1);
            String parentNameFirstOne = parentSplit[0];
            String parentNameSecondOne = parentSplit[1];
            // `s` is built only for the log line.
            String s = parentNameFirstOne + "\n" + parentNameSecondOne + "\n";
            Log.e("tag", "final is : " + s);
            posPrinter.printText(parentNameFirstOne + "\n" + parentNameSecondOne + "\n\n", 1, 8, 34);
        } else {
            posPrinter.printText(parentName + "\n\n", 1, 8, 34);
        }
        // An empty child name prints nothing. Otherwise it uses the same two-line split as the
        // parent name.
        if (!childName.equals("")) {
            if (childName.contains("/")) {
                String[] childSplit = childName.split("/", -1);
                String childNameFirstOne = childSplit[0];
                String childNameSecondOne = childSplit[1];
                posPrinter.printText(childNameFirstOne + "\n" + childNameSecondOne + "\n\n", 1, 8, 34);
            }
            else
                posPrinter.printText(childName + "\n\n", 1, 8, 34);

        }
        // Same rule as the child name: empty is skipped, and a slash gives two lines.
        if (!subChildName.equals("")) {
            if (subChildName.contains("/")) {
                String[] subChildSplit = subChildName.split("/", -1);
                String subChildNameFirstOne = subChildSplit[0];
                String subChildNameSecondOne = subChildSplit[1];
                posPrinter.printText(subChildNameFirstOne + "\n" + subChildNameSecondOne + "\n\n", 1, 8, 34);
            } else {
                posPrinter.printText(subChildName + "\n\n", 1, 8, 34);
            }
        }

        // The count is printed as received. For example, "3" gives "There are 3 queuing before
        // you."
        posPrinter.printText("There are " + queueCount + " queuing before you.\n\n", 1, 0, 0);

        // A null or empty waiting time leaves the line out instead of printing a blank.
        if (waitingTime != null && !waitingTime.equals("")) {
            posPrinter.printText(waitingTime + "\n\n", 1, 0, 0);
        } else {
            Log.e("tag", "waiting time is null");
        }

        if (ticketMessage != null && !ticketMessage.equals("")) {
            posPrinter.printText(ticketMessage + "\n\n", 1, 0, 0);
        } else {
            Log.e("tag", "ticket message is null");
        }
        posPrinter.printText("----------------------------------------\n\n", 1, 0, 0);

        // Cut the paper
        posPrinter.cutPaper(-4);

        //Transaction printing of Stop
        result = posPrinter.transactionPrint(12);

        // `result` comes from closing the transaction, not from the cut or the text calls. Its
        // message is shown after disconnecting; 0 reads "The operation is success."
        posPrinter.disconnect();
        Toast.makeText(WalkInOrAppointmentForm.this, showMessage(result), Toast.LENGTH_SHORT).show();
    }

    // Connects the Citizen printer over USB; 0 means success
    private int Connect(ESCPOSPrinter printer) {
        // The context must be set before connect.
        printer.setContext(WalkInOrAppointmentForm.this);
        int result = printer.connect(3, (UsbDevice) null);
        // Failures are reported here, so callers only check the returned code.
        if (result != 0) {
            Toast.makeText(WalkInOrAppointmentForm.this, showMessage(result), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    //all the return messages of the Citizen printer
    private String showMessage(int value) {
        // Maps a printer result code to user-facing text. For example, 1202 gives "The printer is
        // out of paper.", and any code without a case gives "The other error."
        String str = null;
        switch (value) {

            case 0:
                str = "The operation is success.";
                break;

            case 1001:
                str = "The printer is already connected.";
                break;

            case 1002:
                str = "The printer is not connected.";
                break;

            case 1003:
                str = "Failed connection to the printer.";
                break;

            case 1004:
                str = "Failed to check the support model after connecting to the device.";
                break;

            case 1005:
                str = "Failed to check the printer status after connecting to the device.";
                break;

            case 1101:
                str = "Unsupported operation with the Device, or an invalid parameter value was used.";
                break;

            case 1102:
                str = "The printer is off-line.";
                break;

            case 1103:
                str = "The file name does not exist.";
                break;

            case 1104:
                str = "The Service cannot perform the requested procedure.";
                break;

            case 1105:
                str = "The Service timed out waiting for a response from the printer.";
                break;

            case 1106:
                str = "The printer cannot be found in the printer search.";
                break;

            case 1201:
                str = "The cover of the printer opens.";
                break;

            case 1202:
                str = "The printer is out of paper.";
                break;

            case 1203:
                str = "The specified file is in an unsupported format.";
                break;

            case 1204:
                str = "The specified bitmap is either too big.";
                break;

            default:
                str = "The other error.";
                break;
        }
        return str;
    }

}
