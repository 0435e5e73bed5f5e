/*
 * Shows a form where a scanned card holder joins a queue. Settings come from a stored preference
 * JSON and scan data from the launching Intent; the form prefills and builds name, phone and
 * server-defined fields, checks them on submit and posts them to the queue API. onCreate runs the
 * setup methods in a fixed order, and class fields carry values between them, such as the
 * validation flags that checkOnFixFormList and the spinner listener overwrite. A submit runs the
 * click listener's name and phone checks, then getDataFromDynamicViews for the extra fields, then
 * queueGenerateService for the request. On a success reply it prints a ticket or shows the server
 * message, then opens a preview or finishes with RESULT_OK.
 */
package com.solvivia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.citizen.sdk.ESCPOSPrinter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivia.Adapters.CountryCodeAdapter;
import com.solvivia.Global.FormFieldsGlobal;
import com.solvivia.Global.ApiUrls;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.BasicResponseModel;
import com.solvivia.Models.CountryCodeModel;
import com.solvivia.Models.DynamicFormData;
import com.solvivia.Models.FixFormFieldsModel;
import com.solvivia.Models.FormFieldsModel;
import com.solvivia.Models.SharedPrefModel;
import com.solvivia.RetrofitLibrary.RetrofitApi;
import com.solvivia.Service.IminService;
import com.solvivia.utils.AidlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the adapter listener so the country code picker built in countryCodeDialog can hand
 * the chosen code back through onContactSelected.
 */
public class WithECard extends BaseActivity implements CountryCodeAdapter.ContactsAdapterListener {


    ImageView userDetailLogo;
    RelativeLayout userDetailFormLayout;
    ProgressBar progressBar;
    EditText name;
    EditText phone;
    CheckBox disclaimerCB;
    TextView disclaimerText;
    TextView countryCodeTV;
    TextView noticeMsg;
    LinearLayout phoneLayout;
    LinearLayout disclaimerLayout;
    LinearLayout linearLayoutForDynamicForm;
    Button submitBtn;
    Button backBtn;
    Button homeBtn;
    /**
     * Default error text for an empty name; checkOnFixFormList replaces it with "please enter "
     * plus the first fixed field's placeholder when that field is shown.
     */
    String nameError = "Please enter name";
    /**
     * "1" makes the name required at submit. It is loaded from preferences and then overwritten by
     * checkOnFixFormList when the fixed field list has two entries.
     */
    String nameValidation;
    /**
     * "1" makes the phone required and turns on the mobile format check for "+65". Set from
     * preferences, then by checkOnFixFormList, and changed again by any spinner whose selection is
     * a ticket option.
     */
    String phoneValidation;
    /**
     * These four start as the text "null" and are filled from the views on each submit; nameStr,
     * phoneStr and countryCodeTVStr become the request's name, phone and code parts.
     */
    String nameStr = "null";
    String phoneStr = "null";
    String countryCodeTVStr = "null";
    /**
     * Country code joined to the phone number; it is only logged, since the request sends code and
     * number as separate parts.
     */
    String finalPhoneStr = "null";
    /**
     * Rebuilt each time the country code dialog opens and handed to its adapter.
     */
    ArrayList<CountryCodeModel> countryCodeList;
    /**
     * Fixed name and phone field settings; index 0 configures the name field and index 1 the phone
     * field.
     */
    ArrayList<FixFormFieldsModel> fixFormList;
    /**
     * Server-defined extra fields. createDynamicForm adds one view per Text or Select entry, and
     * getDataFromDynamicViews reads them back by the same index.
     */
    ArrayList<FormFieldsModel> formList;
    /**
     * Title and value pairs collected from the extra fields on each submit and turned into
     * jsonString.
     */
    ArrayList<DynamicFormData> dynamicFormData;
    /**
     * True from the moment the request is sent until a reply or a non-cancelled failure arrives.
     */
    public boolean serviceRunning = false;


    String adminName;
    String userId;
    String domainId;

    String parentId;
    String childId;
    String subId;
    String nameOnTicket;
    String ticketMessage;
    String logoOnTicket;
    String countryCode;
    String printer;
    String logoPath;
    String jsonString;
    String cardFormat;
    String emailConcatenate;
    String companyNameDisplay;
    String bookingSystem;
    String categoryName;

    String scanResult;
    /**
     * The scan fields keep the literal text "null" when the scan gives no value;
     * checkOnFixFormList and createDynamicForm compare against that text before prefilling a view.
     */
    String scanResultId = "null";
    String scanResultName = "null";
    String scanResultPhone = "null";
    String scanResultEmail = "null";

    String studentEmailConcatenate;
    String viewTicket;
    String showTicketSeconds;

    /**
     * Reset and set by getDataFromDynamicViews on each submit; when true, no request is sent.
     */
    boolean mandatoryFieldMissing = false;
    /**
     * Decides after a success reply whether a ticket is printed. It changes only when a spinner
     * titled "Queue Ticket Option" is read at submit and is not reset between submits, so the last
     * value read stays.
     */
    String ticketOption = "Paper Ticket";

    /**
     * Holds the latest queue request so its callbacks and isCanceled check refer to one call.
     */
    Call<BasicResponseModel> call;

    /**
     * Stays null until Glide delivers the logo, so a print started before then gets a null logo.
     */
    Bitmap logoBitmap=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_e_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is made the action bar first so getSupportActionBar returns it, and then it
        // is hidden.
        getSupportActionBar().hide();


        // Order matters. The preference load sets cardFormat, bookingSystem and countryCode, which
        // getDataFromAdapter and initiate read. checkOnFixFormList needs the views from initiate
        // and the scan values. createDynamicForm needs formList from initiate. A stored preference
        // object is expected, since initiate calls equals on bookingSystem.
        getDataFromSharedPreference();
        getDataFromAdapter();
        initiate();
        clickListener();
        checkOnFixFormList();
        createDynamicForm();

    }

    /**
     * Hides the soft keyboard when a touch ends or moves outside the focused text field. The event
     * is passed on in every case, so views still receive their touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // Only EditText focus counts, and web view inputs are skipped so their own keyboard
        // handling is left alone.
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {

            int scrCoordinates[] = new int[2];
            v.getLocationOnScreen(scrCoordinates);
            // Maps the raw screen touch into the field's parent coordinates. Example: field left
            // at 20 in its parent and at 100 on screen, touch at raw x 150, gives x = 150 + 20 -
            // 100 = 70, compared against left and right.
            float x = event.getRawX() + v.getLeft() - scrCoordinates[0];
            float y = event.getRawY() + v.getTop() - scrCoordinates[1];

            // hide the keyboard when the touch lands outside the focused field
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()){
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reads the scan text and the queue category ids from the Intent and splits the scan into id,
     * name, phone and email by cardFormat. It needs cardFormat from getDataFromSharedPreference;
     * with no card format or no scan, every scan field keeps "null".
     */
    public void getDataFromAdapter() {

        Intent intentReceived = getIntent();
        scanResult = intentReceived.getStringExtra("scanResult");
        categoryName = intentReceived.getStringExtra("categoryName");
        parentId = intentReceived.getStringExtra("parentId");
        childId = intentReceived.getStringExtra("childId");
        subId = intentReceived.getStringExtra("subId");

        // The ids are sent later as text parts, so a missing child or sub id becomes the text
        // "null" in the request.
        if (childId==null){
            childId="null";
        }
        if (subId==null){
            subId="null";
        }

        // Format "1" is "email;id" on one line; format "2" is several lines holding label and
        // value pairs. Any other format leaves the scan fields as "null".
        if ((scanResult != null) && (cardFormat != null)) {
            if (cardFormat.equals("1")) {
                // Example: "ab12;5678" gives email "ab12" and id "5678". "ab12;" splits to one
                // element, since split drops trailing empty strings, and leaves both fields as
                // "null".
                if (scanResult.contains(";")) {
                    String[] codes = scanResult.split(";");
                    if (codes.length >= 2) {
                        scanResultEmail = codes[0];
                        scanResultId = codes[1];
                    }
                }
            } else if (cardFormat.equals("2")) {
                if (scanResult.contains("\n")) {
                    String[] codes = scanResult.split("\n");
                    if (codes.length >= 5) {
                        String name = codes[2];
                        String email = codes[3];
                        String phone = codes[4];

                        // The value is the text between the first and second colon: "Name:Ann"
                        // gives "Ann", while "Phone:9123:4" gives only "9123".
                        String[] nameParts = name.split(":");
                        String[] emailParts = email.split(":");
                        String[] phoneParts = phone.split(":");

                        // A line with no colon, or nothing after it, keeps the "null" default.
                        if (nameParts.length >= 2) {
                            scanResultName = nameParts[1];
                        }
                        if (emailParts.length >= 2) {
                            scanResultEmail = emailParts[1];
                        }
                        if (phoneParts.length >= 2) {
                            scanResultPhone = phoneParts[1];
                        }
                    }
                }

            }
        }
        Log.e("tag", "scan result is : " + scanResult);
        Log.e("tag", "scan result id is : " + scanResultId);
        Log.e("tag", "scan result name is : " + scanResultName);
        Log.e("tag", "scan result phone is : " + scanResultPhone);
        Log.e("tag", "scan result email is : " + scanResultEmail);
        Log.e("tag", "category name id is : " + categoryName);
        Log.e("tag", "parent id is : " + parentId);
        Log.e("tag", "child id is : " + childId);
        Log.e("tag", "sub id is : " + subId);

    }


    /**
     * Copies the stored settings JSON into fields through Gson. When the stored string is empty,
     * every field read here stays null, and later calls such as bookingSystem.equals in initiate
     * need these values.
     */
    public void getDataFromSharedPreference() {

        if (!SharedPrefManager.getInstance(this).getSharedPrefObject().equals("")) {
            String json = SharedPrefManager.getInstance(this).getSharedPrefObject();
            Gson gson = new Gson();
            // The whole preference object is parsed on each call; fields absent from the JSON come
            // back null from the model.
            SharedPrefModel model = gson.fromJson(json, SharedPrefModel.class);

            adminName = model.getName();
            domainId = model.getDomainId();
            userId = model.getUserId();
            nameValidation = model.getName_mandatory();
            phoneValidation = model.getPhone_mandatory();
            nameOnTicket = model.getName_on_ticket();
            ticketMessage = model.getTicket_message();
            logoOnTicket = model.getLogo_on_ticket();
            countryCode = model.getCountry_code();
            printer = model.getPrinter();
            logoPath = model.getLogo();
            companyNameDisplay = model.getCompany_name_display();
            bookingSystem = model.getBooking_system();
            cardFormat = model.getCard_format();
            emailConcatenate = model.getEmail_concatenate();
            studentEmailConcatenate = model.getEmail_concatenate_student();
            viewTicket = model.getApp_view_ticket();
            showTicketSeconds = model.getApp_show_ticket();

            Log.e("tag", "admin name is : " + adminName);
            Log.e("tag", "domain id is : " + domainId);
            Log.e("tag", "user id is : " + userId);
            Log.e("tag", "name validation is : " + nameValidation);
            Log.e("tag", "phone validation is : " + phoneValidation);
            Log.e("tag", "name on ticket is : " + nameOnTicket);
            Log.e("tag", "ticket meessage is : " + ticketMessage);
            Log.e("tag", "logo on ticket is : " + logoOnTicket);
            Log.e("tag", "country code is : " + countryCode);
            Log.e("tag", "printer code is : " + printer);
            Log.e("tag", "logo is : " + logoPath);
            Log.e("tag", "company name is : " + companyNameDisplay);
            Log.e("tag", "booking system is : " + bookingSystem);
            Log.e("tag", "card format is : " + cardFormat);
            Log.e("tag", "email concatenate is : " + emailConcatenate);
            Log.e("tag", "student email concatenate is : " + studentEmailConcatenate);
            Log.e("tag", "view ticket is : " + viewTicket);
            Log.e("tag", "show ticket seconds is : " + showTicketSeconds);

        }
    }

    /**
     * Reloads only phoneValidation from preferences. The ticket spinner calls it when an SMS
     * option is picked, which restores the stored setting and replaces any value set by
     * checkOnFixFormList or an earlier Paper Ticket choice.
     */
    public void getPhoneValidationFromSharedPreference() {

        if (!SharedPrefManager.getInstance(this).getSharedPrefObject().equals("")) {
            String json = SharedPrefManager.getInstance(this).getSharedPrefObject();
            Gson gson = new Gson();
            SharedPrefModel model = gson.fromJson(json, SharedPrefModel.class);

            phoneValidation = model.getPhone_mandatory();

            Log.e("tag", "phone validation is : " + phoneValidation);
        }
    }


    /**
     * Finds the views, takes the field lists from the application object, and applies the
     * preference-driven layout: home button, country code, disclaimer or notice, and the logo. It
     * must run before clickListener, checkOnFixFormList and createDynamicForm, which use the views
     * and lists set here.
     */
    public void initiate() {
        userDetailFormLayout = findViewById(R.id.userDetailFormLayout);
        progressBar = findViewById(R.id.progressBar);
        phoneLayout = findViewById(R.id.phoneLayout);

        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        countryCodeTV = findViewById(R.id.countryCode);
        countryCodeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_arrow), null);

        linearLayoutForDynamicForm = findViewById(R.id.linearLayoutForDynamicForm);

        userDetailLogo = findViewById(R.id.userDetailLogo);
        noticeMsg = findViewById(R.id.noticeMsg);
        submitBtn = findViewById(R.id.submitBtn);
        backBtn = findViewById(R.id.backBtn);
        homeBtn = findViewById(R.id.homeBtn);
        disclaimerLayout = findViewById(R.id.disclaimerLayout);
        disclaimerCB = findViewById(R.id.disclaimerCB);
        disclaimerText = findViewById(R.id.disclaimerText);
        dynamicFormData = new ArrayList<>();

        fixFormList = new ArrayList<FixFormFieldsModel>();
        formList = new ArrayList<>();

        // The application context is cast to FormFieldsGlobal, so the app's Application class must
        // be that type; the lists read next replace the empty ones just made.
        final FormFieldsGlobal formFieldsGlobal = (FormFieldsGlobal) getApplicationContext();
        fixFormList = formFieldsGlobal.getFixFormFieldsList();
        formList = formFieldsGlobal.getFormFieldsList();



        //condition to check for home button visibility
        if (!bookingSystem.equals("1")) {
            homeBtn.setVisibility(View.GONE);
        }


        // A stored code such as "+60" is shown as is; null or empty shows "+65", which is also the
        // only code that gets the eight-digit check at submit.
        if (countryCode != null && !countryCode.equals("")) {
            countryCodeTV.setText(countryCode);
        } else {
            // Fallback when preferences give an empty or no code. It also enables the mobile
            // format check at submit.
            countryCodeTV.setText("+65");
        }


        Log.e("tag", "disclaimer is : " + formFieldsGlobal.getDisclaimerQueueEnable());
        // Only "1" shows the disclaimer checkbox. Hiding disclaimerLayout otherwise matters,
        // because getDataFromDynamicViews asks for the checkbox only while that layout is visible.
        if (formFieldsGlobal.getDisclaimerQueueEnable().equals("1")) {
            noticeMsg.setVisibility(View.GONE);
            // The message is HTML; API 24 and up use the flags overload and older versions the
            // single-argument one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                disclaimerText.setText(Html.fromHtml(formFieldsGlobal.getDisclaimerQueueMessage(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                disclaimerText.setText(Html.fromHtml(formFieldsGlobal.getDisclaimerQueueMessage()));
            }
        } else {
            disclaimerLayout.setVisibility(View.GONE);
            // The notice is shown only when the application object holds non-empty text; otherwise
            // it is hidden too.
            if (formFieldsGlobal.getNoticeMsg() != null && !formFieldsGlobal.getNoticeMsg().equals("")){
                noticeMsg.setText(formFieldsGlobal.getNoticeMsg());
            }else {
                Log.e("tag","notice msg is null");
                noticeMsg.setVisibility(View.GONE);
            }

        }

        //glide image from url to bitmap
        Glide.with(this)
                .asBitmap()
                .load(ApiUrls.BASE_URL + logoPath)
                .apply(new RequestOptions())
                .into(new CustomTarget<Bitmap>() {
                    // Runs later on the main thread once Glide has decoded the logo; it fills the
                    // header image, logoBitmap for the receipt printer branch, and the application
                    // object's copy.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        logoBitmap=resource;
                        userDetailLogo.setImageBitmap(logoBitmap);
                        Log.e("tag","bitmap is : "+logoBitmap);
                        ((FormFieldsGlobal)getApplicationContext()).setLogoBitmap(logoBitmap);
                    }

                    // Nothing is released here, so the view keeps the last logo shown.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        Log.e("tag", "logo path is : " + ApiUrls.BASE_URL + logoPath);

        Log.e("tag", "form list size is :" + formList.size());

    }

    /**
     * Applies the two fixed field settings to the name and phone views and prefills them from a
     * format "2" scan. It acts only when the list has exactly two entries; otherwise both views
     * stay visible and keep the preference validation.
     */
    public void checkOnFixFormList() {

        if (fixFormList.size() == 2) {
            // scan_screen "1" shows the name field; any other value hides it, and a hidden name
            // skips the empty-name check at submit.
            if (fixFormList.get(0).getScan_screen().equals("1")) {

                name.setHint(fixFormList.get(0).getPlaceholder());
                // Example: placeholder "Full Name" gives hint "Full Name" and error "please enter
                // Full Name".
                nameError = "please enter " + fixFormList.get(0).getPlaceholder();

                // Prefills only when a scan came in and gave a name; the check is on the text
                // "null", so a scanned name of exactly "null" is not filled in.
                if (scanResult != null && !scanResultName.equals("null")) {
                    name.setText(scanResultName);
                }

                // Only "0" makes the field optional; any other value, including one not expected,
                // makes it required.
                if (fixFormList.get(0).getMandatory().equals("0")) {
                    nameValidation = "0";
                } else {
                    nameValidation = "1";
                }
            } else {
                name.setVisibility(View.GONE);
            }

            // The same rules for the phone, except that the whole phoneLayout with the country
            // code is hidden, which also skips both phone checks at submit.
            if (fixFormList.get(1).getScan_screen().equals("1")) {

                phone.setHint(fixFormList.get(1).getPlaceholder());

                if (scanResult != null && !scanResultPhone.equals("null")) {
                    phone.setText(scanResultPhone);
                }

                if (fixFormList.get(1).getMandatory().equals("0")) {
                    phoneValidation = "0";
                } else {
                    phoneValidation = "1";
                }

            } else {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one view per Text or Select entry of formList, in list order, to
     * linearLayoutForDynamicForm. getDataFromDynamicViews later reads child i against formList
     * entry i, so that pairing holds only while every entry is Text or Select.
     */
    public void createDynamicForm() {

        float scale = getResources().getDisplayMetrics().density;

        // Converts 60 dp high and a 20 dp top margin to pixels, with +.5 for rounding. At density
        // 2.0: 60 * 2 + .5 = 120.5, giving 120 px, and the margin 40.5 gives 40 px. One params
        // object is shared by all added views.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * scale + .5f));
        layoutParams.setMargins(0, (int) (20 * scale + .5f), 0, 0);

        for (int i = 0; i < formList.size(); i++) {

            if (formList.get(i).getType().equals("Text")) {

                EditText editText = new EditText(this);
                editText.setBackgroundResource(R.drawable.edittext_background);
                editText.setPadding(10, 10, 10, 10);
                editText.setLayoutParams(layoutParams);
                editText.setGravity(Gravity.CENTER);
                editText.setHintTextColor(getResources().getColor(R.color.hintColor));
                editText.setTextSize(20);
                editText.setHint(formList.get(i).getTitle());

                // A field with this title takes the raw scanned email part and is locked against
                // editing.
                if (formList.get(i).getTitle().equals("NUSNET ID")) {
                    if (scanResult != null && !scanResultEmail.equals("null")) {
                        editText.setText(scanResultEmail);
                        editText.setClickable(false);
                        editText.setFocusable(false);
                    }
                }
                if (formList.get(i).getTitle().equals("Email Address")) {
                    if (scanResult != null && !scanResultEmail.equals("null")) {

                        // With format "1" the scan holds only the part before the suffix, so the
                        // suffix stored for the category is appended: "ab12" and "_s" give
                        // "ab12_s". Categories other than "Staff" and "Student" leave the field
                        // empty and editable.
                        if (cardFormat.equals("1")) {
                            if (categoryName.equals("Staff")) {
                                editText.setText(scanResultEmail + emailConcatenate);
                                editText.setClickable(false);
                                editText.setFocusable(false);
                            } else if (categoryName.equals("Student")) {
                                editText.setText(scanResultEmail + studentEmailConcatenate);
                                editText.setClickable(false);
                                editText.setFocusable(false);
                            }
                        } else {
                            editText.setText(scanResultEmail);
                            editText.setClickable(false);
                            editText.setFocusable(false);
                        }
                    }
                }

                // A field hidden with after_scan_screen "0" is still added as a GONE view, which
                // keeps child indexes aligned and still sends its value, prefilled or empty.
                if (formList.get(i).getAfter_scan_screen().equals("0")) {
                    editText.setVisibility(View.GONE);
                }
                linearLayoutForDynamicForm.addView(editText);
            } else if (formList.get(i).getType().equals("Select")) {

                // Stays empty when the options text is not a JSON array, so the spinner then
                // offers only its title row.
                String[] optionArray = {};

                final Spinner spinner = new Spinner(this);
                spinner.setBackgroundResource(R.drawable.spinner_background);
                spinner.setPrompt(formList.get(i).getTitle());
                spinner.setLayoutParams(layoutParams);

                String optionString = formList.get(i).getOptions();

                try {
                    // Options come as a JSON array string: ["SMS","Paper Ticket"] gives two
                    // entries in that order.
                    JSONArray jsonArray = new JSONArray(optionString);
                    optionArray = new String[jsonArray.length()];
                    for (int j = 0; j < jsonArray.length(); j++) {
                        optionArray[j] = jsonArray.getString(j);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final List<String> plantsList = new ArrayList<>(Arrays.asList(optionArray));
                // The title goes in at position 0 as a placeholder row. Submit treats a selection
                // equal to the title as nothing chosen, so an option with the same text as the
                // title cannot be told apart from it.
                plantsList.add(0, formList.get(i).getTitle());
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_row, R.id.spinnerTitle, plantsList);

                spinner.setAdapter(spinnerArrayAdapter);
                // Added to every spinner, not just the ticket option one, so any spinner whose
                // chosen text matches a ticket option changes phoneValidation.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        Log.e("tag", "list title is :" + plantsList.get(position));

                        // Android also calls this for the initial selection, the title row at
                        // position 0, which matches neither branch and leaves phoneValidation as
                        // it was.
                        if (spinner.getSelectedItem().toString().equals("Paper Ticket")) {
                            // A paper ticket needs no phone, so the phone becomes optional and the
                            // "+65" format check is off as well.
                            phoneValidation = "0";
                            Log.e("tag", "phone validation is " + phoneValidation);
                        } else if (spinner.getSelectedItem().toString().equals("SMS") || spinner.getSelectedItem().toString().equals("SMS and Paper Ticket")) {
                            getPhoneValidationFromSharedPreference();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                if (formList.get(i).getAfter_scan_screen().equals("0")) {
                    spinner.setVisibility(View.GONE);
                }
                linearLayoutForDynamicForm.addView(spinner);
                Log.e("tag", "option array is : " + optionString);
            }
        }
    }

    /**
     * Builds the country code list and shows it in a dialog with a search box; the adapter reports
     * a pick through onContactSelected. The list is rebuilt on each opening, and several codes
     * such as "+1", "+7", "+44" and "+61" appear under more than one name.
     */
    public void countryCodeDialog() {

        countryCodeList = new ArrayList<>();
        countryCodeList.add(new CountryCodeModel("Afghanistan", "+93"));
        countryCodeList.add(new CountryCodeModel("Albania", "+355"));
        countryCodeList.add(new CountryCodeModel("Algeria", "+213"));
        countryCodeList.add(new CountryCodeModel("American Samoa", "+1684"));
        countryCodeList.add(new CountryCodeModel("Andorra", "+376"));
        countryCodeList.add(new CountryCodeModel("Angola", "+244"));
        countryCodeList.add(new CountryCodeModel("Anguilla", "+1264"));
        countryCodeList.add(new CountryCodeModel("Antarctica", "+672"));
        countryCodeList.add(new CountryCodeModel("Antigua And Barbuda", "+1268"));
        countryCodeList.add(new CountryCodeModel("Argentina", "+54"));
        countryCodeList.add(new CountryCodeModel("Armenia", "+374"));
        countryCodeList.add(new CountryCodeModel("Aruba", "+297"));
        countryCodeList.add(new CountryCodeModel("Australia", "+61"));
        countryCodeList.add(new CountryCodeModel("Austria", "+43"));
        countryCodeList.add(new CountryCodeModel("Azerbaijan", "+994"));
        countryCodeList.add(new CountryCodeModel("Bahamas", "+1242"));
        countryCodeList.add(new CountryCodeModel("Bahrain", "+973"));
        countryCodeList.add(new CountryCodeModel("Bangladesh", "+880"));
        countryCodeList.add(new CountryCodeModel("Barbados", "+1246"));
        countryCodeList.add(new CountryCodeModel("Belarus", "+375"));
        countryCodeList.add(new CountryCodeModel("Belgium", "+32"));
        countryCodeList.add(new CountryCodeModel("Belize", "+501"));
        countryCodeList.add(new CountryCodeModel("Benin", "+229"));
        countryCodeList.add(new CountryCodeModel("Bermuda", "+1441"));
        countryCodeList.add(new CountryCodeModel("Bhutan", "+975"));
        countryCodeList.add(new CountryCodeModel("Bolivia", "+591"));
        countryCodeList.add(new CountryCodeModel("Bosnia And Herzegovina", "+387"));
        countryCodeList.add(new CountryCodeModel("Botswana", "+267"));
        countryCodeList.add(new CountryCodeModel("Brazil", "+55"));
        countryCodeList.add(new CountryCodeModel("Brunei Darussalam", "+673"));
        countryCodeList.add(new CountryCodeModel("Bulgaria", "+359"));
        countryCodeList.add(new CountryCodeModel("Burkina Faso", "+226"));
        countryCodeList.add(new CountryCodeModel("Burundi", "+257"));
        countryCodeList.add(new CountryCodeModel("Cambodia", "+855"));
        countryCodeList.add(new CountryCodeModel("Cameroon", "+237"));
        countryCodeList.add(new CountryCodeModel("Canada", "+1"));
        countryCodeList.add(new CountryCodeModel("Cape Verde", "+238"));
        countryCodeList.add(new CountryCodeModel("Cayman Islands", "+1345"));
        countryCodeList.add(new CountryCodeModel("Central African Republic", "+236"));
        countryCodeList.add(new CountryCodeModel("Chad", "+235"));
        countryCodeList.add(new CountryCodeModel("Chile", "+56"));
        countryCodeList.add(new CountryCodeModel("China", "+86"));
        countryCodeList.add(new CountryCodeModel("Christmas Island", "+61"));
        countryCodeList.add(new CountryCodeModel("Cocos (keeling) Islands", "+61"));
        countryCodeList.add(new CountryCodeModel("Colombia", "+57"));
        countryCodeList.add(new CountryCodeModel("Comoros", "+269"));
        countryCodeList.add(new CountryCodeModel("Congo", "+242"));
        countryCodeList.add(new CountryCodeModel("Congo", "+243"));
        countryCodeList.add(new CountryCodeModel("Cook Islands", "+682"));
        countryCodeList.add(new CountryCodeModel("Costa Rica", "+506"));
        countryCodeList.add(new CountryCodeModel("Cote D Ivoire", "+225"));
        countryCodeList.add(new CountryCodeModel("Croatia", "+385"));
        countryCodeList.add(new CountryCodeModel("Cuba", "+53"));
        countryCodeList.add(new CountryCodeModel("Cyprus", "+357"));
        countryCodeList.add(new CountryCodeModel("Czech Republic", "+420"));
        countryCodeList.add(new CountryCodeModel("Denmark", "+45"));
        countryCodeList.add(new CountryCodeModel("Djibouti", "+253"));
        countryCodeList.add(new CountryCodeModel("Dominica", "+1767"));
        countryCodeList.add(new CountryCodeModel("Dominican Republic", "+1809"));
        countryCodeList.add(new CountryCodeModel("Ecuador", "+593"));
        countryCodeList.add(new CountryCodeModel("Egypt", "+20"));
        countryCodeList.add(new CountryCodeModel("El Salvador", "+503"));
        countryCodeList.add(new CountryCodeModel("Equatorial Guinea", "+240"));
        countryCodeList.add(new CountryCodeModel("Eritrea", "+291"));
        countryCodeList.add(new CountryCodeModel("Estonia", "+372"));
        countryCodeList.add(new CountryCodeModel("Ethiopia", "+251"));
        countryCodeList.add(new CountryCodeModel("Falkland Islands", "+500"));
        countryCodeList.add(new CountryCodeModel("Faroe Islands", "+298"));
        countryCodeList.add(new CountryCodeModel("Fiji", "+679"));
        countryCodeList.add(new CountryCodeModel("Finland", "+358"));
        countryCodeList.add(new CountryCodeModel("France", "+33"));
        countryCodeList.add(new CountryCodeModel("French Polynesia", "+689"));
        countryCodeList.add(new CountryCodeModel("Gabon", "+241"));
        countryCodeList.add(new CountryCodeModel("Gambia", "+220"));
        countryCodeList.add(new CountryCodeModel("Georgia", "+995"));
        countryCodeList.add(new CountryCodeModel("Germany", "+49"));
        countryCodeList.add(new CountryCodeModel("Ghana", "+233"));
        countryCodeList.add(new CountryCodeModel("Gibraltar", "+350"));
        countryCodeList.add(new CountryCodeModel("Greece", "+30"));
        countryCodeList.add(new CountryCodeModel("Greenland", "+299"));
        countryCodeList.add(new CountryCodeModel("Grenada", "+1473"));
        countryCodeList.add(new CountryCodeModel("Guam", "+1671"));
        countryCodeList.add(new CountryCodeModel("Guatemala", "+502"));
        countryCodeList.add(new CountryCodeModel("Guinea", "+224"));
        countryCodeList.add(new CountryCodeModel("Guinea-bissau", "+245"));
        countryCodeList.add(new CountryCodeModel("Guyana", "+592"));
        countryCodeList.add(new CountryCodeModel("Haiti", "+509"));
        countryCodeList.add(new CountryCodeModel("Holy See", "+39"));
        countryCodeList.add(new CountryCodeModel("Honduras", "+504"));
        countryCodeList.add(new CountryCodeModel("Hong Kong", "+852"));
        countryCodeList.add(new CountryCodeModel("Hungary", "+36"));
        countryCodeList.add(new CountryCodeModel("Iceland", "+354"));
        countryCodeList.add(new CountryCodeModel("India", "+91"));
        countryCodeList.add(new CountryCodeModel("Indonesia", "+62"));
        countryCodeList.add(new CountryCodeModel("Iran", "+98"));
        countryCodeList.add(new CountryCodeModel("Iraq", "+964"));
        countryCodeList.add(new CountryCodeModel("Ireland", "+353"));
        countryCodeList.add(new CountryCodeModel("Isle Of Man", "+44"));
        countryCodeList.add(new CountryCodeModel("Israel", "+972"));
        countryCodeList.add(new CountryCodeModel("Italy", "+39"));
        countryCodeList.add(new CountryCodeModel("Jamaica", "+1876"));
        countryCodeList.add(new CountryCodeModel("Japan", "+81"));
        countryCodeList.add(new CountryCodeModel("Jordan", "+962"));
        countryCodeList.add(new CountryCodeModel("Kazakstan", "+7"));
        countryCodeList.add(new CountryCodeModel("Kenya", "+254"));
        countryCodeList.add(new CountryCodeModel("Kiribati", "+686"));
        countryCodeList.add(new CountryCodeModel("Korea Democratic Peoples Republic Of", "+850"));
        countryCodeList.add(new CountryCodeModel("Korea Republic Of", "+82"));
        countryCodeList.add(new CountryCodeModel("Kosovo", "+381"));
        countryCodeList.add(new CountryCodeModel("Kuwait", "+965"));
        countryCodeList.add(new CountryCodeModel("Kyrgyzstan", "+996"));
        countryCodeList.add(new CountryCodeModel("Lao Peoples Democratic Republic", "+856"));
        countryCodeList.add(new CountryCodeModel("Latvia", "+371"));
        countryCodeList.add(new CountryCodeModel("Lebanon", "+961"));
        countryCodeList.add(new CountryCodeModel("Lesotho", "+266"));
        countryCodeList.add(new CountryCodeModel("Liberia", "+231"));
        countryCodeList.add(new CountryCodeModel("Libyan Arab Jamahiriya", "+218"));
        countryCodeList.add(new CountryCodeModel("Liechtenstein", "+423"));
        countryCodeList.add(new CountryCodeModel("Lithuania", "+370"));
        countryCodeList.add(new CountryCodeModel("Luxembourg", "+352"));
        countryCodeList.add(new CountryCodeModel("Macau", "+853"));
        countryCodeList.add(new CountryCodeModel("Macedonia", "+389"));
        countryCodeList.add(new CountryCodeModel("Madagascar", "+261"));
        countryCodeList.add(new CountryCodeModel("Malawi", "+265"));
        countryCodeList.add(new CountryCodeModel("Malaysia", "+60"));
        countryCodeList.add(new CountryCodeModel("Maldives", "+960"));
        countryCodeList.add(new CountryCodeModel("Mali", "+223"));
        countryCodeList.add(new CountryCodeModel("Malta", "+356"));
        countryCodeList.add(new CountryCodeModel("Marshall Islands", "+692"));
        countryCodeList.add(new CountryCodeModel("Mauritania", "+222"));
        countryCodeList.add(new CountryCodeModel("Mauritius", "+230"));
        countryCodeList.add(new CountryCodeModel("Mayotte", "+262"));
        countryCodeList.add(new CountryCodeModel("Mexico", "+52"));
        countryCodeList.add(new CountryCodeModel("Micronesia", "+691"));
        countryCodeList.add(new CountryCodeModel("Moldova", "+373"));
        countryCodeList.add(new CountryCodeModel("Monaco", "+377"));
        countryCodeList.add(new CountryCodeModel("Mongolia", "+976"));
        countryCodeList.add(new CountryCodeModel("Montenegro", "+382"));
        countryCodeList.add(new CountryCodeModel("Montserrat", "+1664"));
        countryCodeList.add(new CountryCodeModel("Morocco", "+212"));
        countryCodeList.add(new CountryCodeModel("Mozambique", "+258"));
        countryCodeList.add(new CountryCodeModel("Myanmar", "+95"));
        countryCodeList.add(new CountryCodeModel("Namibia", "+264"));
        countryCodeList.add(new CountryCodeModel("Nauru", "+674"));
        countryCodeList.add(new CountryCodeModel("Nepal", "+977"));
        countryCodeList.add(new CountryCodeModel("Netherlands", "+31"));
        countryCodeList.add(new CountryCodeModel("Netherlands Antilles", "+599"));
        countryCodeList.add(new CountryCodeModel("New Caledonia", "+687"));
        countryCodeList.add(new CountryCodeModel("New Zealand", "+64"));
        countryCodeList.add(new CountryCodeModel("Nicaragua", "+505"));
        countryCodeList.add(new CountryCodeModel("Niger", "+227"));
        countryCodeList.add(new CountryCodeModel("Nigeria", "+234"));
        countryCodeList.add(new CountryCodeModel("Niue", "+683"));
        countryCodeList.add(new CountryCodeModel("Northern Mariana Islands", "+1670"));
        countryCodeList.add(new CountryCodeModel("Norway", "+47"));
        countryCodeList.add(new CountryCodeModel("Oman", "+968"));
        countryCodeList.add(new CountryCodeModel("Pakistan", "+92"));
        countryCodeList.add(new CountryCodeModel("Palau", "+680"));
        countryCodeList.add(new CountryCodeModel("Panama", "+507"));
        countryCodeList.add(new CountryCodeModel("Papua New Guinea", "+675"));
        countryCodeList.add(new CountryCodeModel("Paraguay", "+595"));
        countryCodeList.add(new CountryCodeModel("Peru", "+51"));
        countryCodeList.add(new CountryCodeModel("Philippines", "+63"));
        countryCodeList.add(new CountryCodeModel("Pitcairn", "+870"));
        countryCodeList.add(new CountryCodeModel("Poland", "+48"));
        countryCodeList.add(new CountryCodeModel("Portugal", "+351"));
        countryCodeList.add(new CountryCodeModel("Puerto Rico", "+1"));
        countryCodeList.add(new CountryCodeModel("Qatar", "+974"));
        countryCodeList.add(new CountryCodeModel("Romania", "+40"));
        countryCodeList.add(new CountryCodeModel("Russian Federation", "+7"));
        countryCodeList.add(new CountryCodeModel("Rwanda", "+250"));
        countryCodeList.add(new CountryCodeModel("Saint Barthelemy", "+590"));
        countryCodeList.add(new CountryCodeModel("Saint Helena", "+290"));
        countryCodeList.add(new CountryCodeModel("Saint Kitts And Nevis", "+1869"));
        countryCodeList.add(new CountryCodeModel("Saint Lucia", "+1758"));
        countryCodeList.add(new CountryCodeModel("Saint Martin", "+1599"));
        countryCodeList.add(new CountryCodeModel("Saint Pierre And Miquelon", "+508"));
        countryCodeList.add(new CountryCodeModel("Saint Vincent And The Grenadines", "+1784"));
        countryCodeList.add(new CountryCodeModel("Samoa", "+685"));
        countryCodeList.add(new CountryCodeModel("San Marino", "+378"));
        countryCodeList.add(new CountryCodeModel("Sao Tome And Principe", "+239"));
        countryCodeList.add(new CountryCodeModel("Saudi Arabia", "+966"));
        countryCodeList.add(new CountryCodeModel("Senegal", "+221"));
        countryCodeList.add(new CountryCodeModel("Serbia", "+381"));
        countryCodeList.add(new CountryCodeModel("Seychelles", "+248"));
        countryCodeList.add(new CountryCodeModel("Sierra Leone", "+232"));
        countryCodeList.add(new CountryCodeModel("Singapore", "+65"));
        countryCodeList.add(new CountryCodeModel("Slovakia", "+421"));
        countryCodeList.add(new CountryCodeModel("Slovenia", "+386"));
        countryCodeList.add(new CountryCodeModel("Solomon Islands", "+677"));
        countryCodeList.add(new CountryCodeModel("Somalia", "+252"));
        countryCodeList.add(new CountryCodeModel("South Africa", "+27"));
        countryCodeList.add(new CountryCodeModel("Spain", "+34"));
        countryCodeList.add(new CountryCodeModel("Sri Lanka", "+94"));
        countryCodeList.add(new CountryCodeModel("Sudan", "+249"));
        countryCodeList.add(new CountryCodeModel("Suriname", "+597"));
        countryCodeList.add(new CountryCodeModel("Swaziland", "+268"));
        countryCodeList.add(new CountryCodeModel("Sweden", "+46"));
        countryCodeList.add(new CountryCodeModel("Switzerland", "+41"));
        countryCodeList.add(new CountryCodeModel("Syrian Arab Republic", "+963"));
        countryCodeList.add(new CountryCodeModel("Taiwan", "+886"));
        countryCodeList.add(new CountryCodeModel("Tajikistan", "+992"));
        countryCodeList.add(new CountryCodeModel("Tanzania", "+255"));
        countryCodeList.add(new CountryCodeModel("Thailand", "+66"));
        countryCodeList.add(new CountryCodeModel("Timor-leste", "+670"));
        countryCodeList.add(new CountryCodeModel("Togo", "+228"));
        countryCodeList.add(new CountryCodeModel("Tokelau", "+690"));
        countryCodeList.add(new CountryCodeModel("Tonga", "+676"));
        countryCodeList.add(new CountryCodeModel("Trinidad And Tobago", "+1868"));
        countryCodeList.add(new CountryCodeModel("Tunisia", "+216"));
        countryCodeList.add(new CountryCodeModel("Turkey", "+90"));
        countryCodeList.add(new CountryCodeModel("Turkmenistan", "+993"));
        countryCodeList.add(new CountryCodeModel("Turks And Caicos Islands", "+1649"));
        countryCodeList.add(new CountryCodeModel("Tuvalu", "+688"));
        countryCodeList.add(new CountryCodeModel("Uganda", "+256"));
        countryCodeList.add(new CountryCodeModel("Ukraine", "+380"));
        countryCodeList.add(new CountryCodeModel("United Arab Emirates", "+971"));
        countryCodeList.add(new CountryCodeModel("United Kingdom", "+44"));
        countryCodeList.add(new CountryCodeModel("United States", "+1"));
        countryCodeList.add(new CountryCodeModel("Uruguay", "+598"));
        countryCodeList.add(new CountryCodeModel("Uzbekistan", "+998"));
        countryCodeList.add(new CountryCodeModel("Vanuatu", "+678"));
        countryCodeList.add(new CountryCodeModel("Venezuela", "+58"));
        countryCodeList.add(new CountryCodeModel("Viet Nam", "+84"));
        countryCodeList.add(new CountryCodeModel("Virgin Islands, British", "+1284"));
        countryCodeList.add(new CountryCodeModel("Virgin Islands, U.s.", "+1340"));
        countryCodeList.add(new CountryCodeModel("Wallis And Futuna", "+681"));
        countryCodeList.add(new CountryCodeModel("Yemen", "+967"));
        countryCodeList.add(new CountryCodeModel("Zambia", "+260"));
        countryCodeList.add(new CountryCodeModel("Zimbabwe", "+263"));

        final Dialog dialog;
        dialog = new Dialog(WithECard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.country_code_dialog);
        // Width is set after setContentView so the dialog spans the screen and wraps its height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final SearchView searchView = dialog.findViewById(R.id.searchView);
        RecyclerView recyclerViewCCDialog = dialog.findViewById(R.id.CCRecyclerViewDialog);
        recyclerViewCCDialog.setHasFixedSize(true);
        recyclerViewCCDialog.setLayoutManager(new LinearLayoutManager(WithECard.this, LinearLayoutManager.VERTICAL, false));

        // The adapter gets the dialog and this activity as listener, so a tapped row can pass back
        // its code.
        final CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(WithECard.this, countryCodeList, dialog, WithECard.this);

        recyclerViewCCDialog.setAdapter(countryCodeAdapter);

        // Tapping anywhere on the collapsed search view expands it so typing can start at once.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters the adapter on each keystroke; returning false keeps the SearchView's
                // default handling.
                countryCodeAdapter.getFilter().filter(newText);

                return false;
            }
        });
    }

    /**
     * Wires the four controls: the country code opens the picker, back and home finish, and submit
     * validates the fixed fields before getDataFromDynamicViews. It needs the views from initiate.
     */
    public void clickListener() {

        countryCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryCodeDialog();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so the caller gets RESULT_CANCELED, unlike
                // the home button.
                finish();
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // RESULT_OK tells the caller to return home; the same result is set after a
                // success reply when no preview is shown.
                Intent intent1 = new Intent();
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(RESULT_OK, intent1);
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current texts are copied into fields here because queueGenerateService reads
                // nameStr, phoneStr and countryCodeTVStr, not the views.
                nameStr = name.getText().toString();
                phoneStr = phone.getText().toString();
                countryCodeTVStr = countryCodeTV.getText().toString();


                // Checks run in order and stop at the first failure. The name and phone empty
                // checks apply only to visible fields. The format check applies only when the
                // phone is visible and mandatory and the code is "+65".
                if (nameStr.equals("") && nameValidation.equals("1") && name.getVisibility() == View.VISIBLE) {
                    name.setError(nameError);
                    name.requestFocus();
                } else if (phoneStr.equals("") && phoneValidation.equals("1") && phoneLayout.getVisibility() == View.VISIBLE) {
                    phone.setError("Please enter Phone No");
                    phone.requestFocus();
                } else if (!isValidMobile(phoneStr) && phoneValidation.equals("1") && countryCodeTVStr.equals("+65") && phoneLayout.getVisibility() == View.VISIBLE) {
                    phone.setError("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits");
                    phone.requestFocus();
                } else {

                    // With a number, code and number are joined for the log, as "+65" and
                    // "91234567" give "+6591234567". An optional empty phone clears the code too,
                    // so the request sends an empty code and an empty phone.
                    if (!phoneStr.equals("")) {
                        finalPhoneStr = countryCodeTVStr + "" + phoneStr;
                    } else {
                        phoneStr = countryCodeTVStr = finalPhoneStr = "";
                    }

                    Log.e("tag", "final phone no is : " + finalPhoneStr);
                    Log.e("tag", "phone no is : " + phoneStr);
                    Log.e("tag", "country code phone no is : " + countryCodeTVStr);

                    // Extra fields, the disclaimer and the request follow only after the fixed
                    // checks above have passed.
                    getDataFromDynamicViews();

                }

            }
        });

    }

    /**
     * Reads each extra field view, checks required and email fields, and on success serialises the
     * values and sends the queue request. It stops at the first failing field, so only that field
     * shows an error.
     */
    public void getDataFromDynamicViews() {

        // Cleared first so a retry after a failed check does not keep pairs from the earlier
        // attempt.
        dynamicFormData.clear();

        // True here means a field failed validation and submission stops.
        mandatoryFieldMissing = false;

        for (int i = 0; i < linearLayoutForDynamicForm.getChildCount(); i++) {

            // The title comes from formList at the same index as the child view, which relies on
            // createDynamicForm adding exactly one child per entry.
            String title = formList.get(i).getTitle();

            View view = linearLayoutForDynamicForm.getChildAt(i);

            if (view instanceof EditText) {
                EditText editText = (EditText) view;

                if (formList.get(i).getMandatory() != null) {
                    // Only visible fields, after_scan_screen "1", are checked; a hidden required
                    // field that is empty passes and is sent as "".
                    if (formList.get(i).getMandatory().equals("1") && editText.getText().toString().equals("") && formList.get(i).getAfter_scan_screen().equals("1")) {
                        editText.setError("Please enter " + title);
                        editText.requestFocus();
                        mandatoryFieldMissing = true;
                        break;
                    }
                }

                // An email is checked only when not empty, so an optional empty email is sent as
                // "".
                if (title.equals("Email Address") && !editText.getText().toString().equals("")) {
                    if (!emailValidator(editText.getText().toString())) {
                        editText.setError("Please enter valid " + title);
                        editText.requestFocus();
                        // Returns at once instead of breaking, which also skips the disclaimer
                        // check and the request for this submit.
                        return;
                    }
                }

                dynamicFormData.add(new DynamicFormData(title, editText.getText().toString()));
                Log.e("tag", "dynamic edit text value is :" + editText.getText().toString());

            } else if (view instanceof Spinner) {

                final Spinner spinner = (Spinner) view;

                if (formList.get(i).getMandatory() != null) {
                    // A required spinner still on its title row counts as not chosen; a toast is
                    // used since a spinner shows no inline error.
                    if (formList.get(i).getMandatory().equals("1") && spinner.getSelectedItem().toString().equals(title) && formList.get(i).getAfter_scan_screen().equals("1")) {
                        Toast.makeText(this, "Please Select " + title, Toast.LENGTH_SHORT).show();
                        mandatoryFieldMissing = true;
                        break;
                    }
                }

                // Example: choosing "SMS" here makes ticketOption "SMS", so a success reply shows
                // the server message and prints nothing. If the title row is still selected,
                // ticketOption becomes the title text, which also leads to the message branch.
                if (title.equals("Queue Ticket Option")) {
                    ticketOption = spinner.getSelectedItem().toString();
                }

                // The title row is sent as an empty value, so the server never gets the
                // placeholder text.
                if (title.equals(spinner.getSelectedItem().toString())) {
                    dynamicFormData.add(new DynamicFormData(title, ""));
                } else {
                    dynamicFormData.add(new DynamicFormData(title, spinner.getSelectedItem().toString()));
                }
            }
        }

        if (!mandatoryFieldMissing) {

            Log.e("tag", "dynamic form fields array size is : " + dynamicFormData.size());

            // The checkbox is required only while the disclaimer is shown, which initiate decides
            // from the disclaimer setting.
            if (!disclaimerCB.isChecked() && disclaimerLayout.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "Please check the disclaimer", Toast.LENGTH_SHORT).show();
            } else {


                // With no extra fields the form part is sent as an empty JSON array; otherwise
                // Gson writes the list of title and value pairs.
                if (dynamicFormData.size() != 0) {
                    Gson gson = new Gson();
                    jsonString = gson.toJson(dynamicFormData);
                } else {
                    jsonString = "[]";
                }

                Log.e("tag", "json string is : " + jsonString);

                queueGenerateService();


            }
        }
    }

    /**
     * Accepts exactly eight digits starting with 8 or 9, matched against the whole string; the
     * submit check calls it only for the "+65" code.
     */
    public static boolean isValidMobile(String phone) {
        String regex = "^[8-9]{1}[0-9]{7}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(phone);
        return m.matches();
    }

    /**
     * Checks the whole text against the email pattern below; it is applied only to a non-empty
     * field titled "Email Address".
     */
    public static boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        // The local part allows letters, digits, _, -, + and dot-separated groups, and the domain
        // must end in a dot plus two or more letters: a domain "mail.co" passes, while "mail" or
        // "mail.c" fails.
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Posts the form to the queue API as text parts and handles the reply: print or message, then
     * a preview or finishing with RESULT_OK. Submit stays disabled while the call is running.
     */
    private void queueGenerateService() {

        Log.e("tag", "queueGenerateService called : ");


        // Each value goes as a text/plain part; the form field list goes as its JSON text in the
        // same way.
        RequestBody userIdVal = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody domainIdVal = RequestBody.create(MediaType.parse("text/plain"), domainId);
        RequestBody parentIdVal = RequestBody.create(MediaType.parse("text/plain"), parentId);
        RequestBody childIdVal = RequestBody.create(MediaType.parse("text/plain"), childId);
        RequestBody subIdVal = RequestBody.create(MediaType.parse("text/plain"), subId);
        RequestBody nameVal = RequestBody.create(MediaType.parse("text/plain"), nameStr);
        RequestBody countryCodeVal = RequestBody.create(MediaType.parse("text/plain"), countryCodeTVStr);
        RequestBody phoneVal = RequestBody.create(MediaType.parse("text/plain"), phoneStr);
        RequestBody formfieldsVal = RequestBody.create(MediaType.parse("text/plain"), jsonString);

        // A lenient Gson accepts a loosely formed JSON reply when converting the body to
        // BasicResponseModel.
        Gson gson = new GsonBuilder().setLenient().create();

        // A new client with 120 second connect, read and write timeouts is built for each submit.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Disabling submit blocks a second request until the callback turns it back on.
        progressBar.setVisibility(View.VISIBLE);
        serviceRunning = true;
        submitBtn.setEnabled(false);

        call = retrofit.create(RetrofitApi.class).generateQueueApi(domainIdVal, userIdVal, parentIdVal, childIdVal, subIdVal,
                nameVal, countryCodeVal, phoneVal, formfieldsVal);

        // enqueue runs the call off the main thread; Retrofit on Android delivers these callbacks
        // on the main thread, so the views can be changed in them.
        call.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<BasicResponseModel> call, @NonNull Response<BasicResponseModel> response) {

                // The busy state is cleared first, so submit works again whatever the reply holds.
                progressBar.setVisibility(View.GONE);
                serviceRunning = false;
                submitBtn.setEnabled(true);

                if (response.isSuccessful()) {

                    // A successful HTTP reply can still report a status other than "success", and
                    // then only its message is shown.
                    if (response.body().getStatus().equals("success")) {
                        Log.e("tag", "generated token is : " + response.body().getToken());
                        Log.e("tag", "arrived at is : " + response.body().getArrived());
                        Log.e("tag", "parent name  is : " + response.body().getParent_name());
                        Log.e("tag", "child name  is : " + response.body().getChild_name());
                        Log.e("tag", "sub child name  is : " + response.body().getSubchild_name());
                        Log.e("tag", "queue count before token is : " + response.body().getQueue_count());
                        Log.e("tag", "waitingTime is : " + response.body().getWaitingTime());

                        Log.e("tag", "nameOnTicket is : " + nameOnTicket);
                        Log.e("tag", "ticketMessage is : " + ticketMessage);
                        Log.e("tag", "logoOnTicket is : " + logoOnTicket);
                        Log.e("tag", "nameStr is : " + nameStr);
                        Log.e("tag", "ticketOption is : " + ticketOption);


                        // Only the two paper choices print; any other ticketOption shows the
                        // server's message in a toast instead.
                        if (ticketOption.equals("Paper Ticket") || ticketOption.equals("SMS and Paper Ticket")) {

                            // The printer name from preferences picks one of three printer paths;
                            // the first prints directly over USB through
                            // printThroughCitizenPrinter.
                            if (printer.equals("Citizen")) {

                                printThroughCitizenPrinter(adminName, response.body().getToken(), response.body().getArrived(), response.body().getParent_name(),
                                        response.body().getChild_name(), response.body().getSubchild_name(), response.body().getQueue_count(), nameOnTicket, ticketMessage,
                                        logoOnTicket, nameStr, response.body().getWaitingTime(), companyNameDisplay);

                            } else if (printer.equals("Sunmi")) {

                                // This path binds the printer service through AidlUtil and prints
                                // with the logo bitmap, which is null if Glide has not delivered
                                // the logo yet.
                                AidlUtil.getInstance().connectPrinterService(WithECard.this);

                                baseApp.setAidl(true);

                                if (baseApp.isAidl()) {

                                    AidlUtil.getInstance().printQueueSlip(adminName, response.body().getToken(), response.body().getArrived(), response.body().getParent_name(),
                                            response.body().getChild_name(), response.body().getSubchild_name(), response.body().getQueue_count(), nameOnTicket, ticketMessage,
                                            logoOnTicket, nameStr, response.body().getWaitingTime(), logoBitmap, companyNameDisplay);

                                }

                            } else if (printer.equals("IMIN")) {

                                // This path hands all ticket values to IminService as extras, so
                                // the printing happens in that service instead of here.
                                Intent intent = new Intent(WithECard.this, IminService.class);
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
                                intent.putExtra("companyNameDisplay",companyNameDisplay);
                                startService(intent);

                            } else {
                                // A printer value matching none of the three names prints nothing;
                                // the flow still goes on to the preview or finish step.
                                Toast.makeText(WithECard.this, "Printer Setting not available", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(WithECard.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("tag", "in send SMS option");
                        }

                        // With "1" the ticket is shown in TicketPreview under request code 6, and
                        // onActivityResult finishes this screen when the preview returns
                        // RESULT_OK; otherwise this screen finishes now with RESULT_OK.
                        if (viewTicket.equals("1")) {
                            Intent intent = new Intent(WithECard.this, TicketPreview.class);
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
                            intent.putExtra("companyNameDisplay",companyNameDisplay);
                            intent.putExtra("logoPath",logoPath);
                            intent.putExtra("showTicketSeconds",showTicketSeconds);
                            // The preview gets the same ticket values as the printers plus
                            // logoPath and showTicketSeconds.
                            startActivityForResult(intent, 6);

                        } else {
                            Intent intent1 = new Intent();
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(RESULT_OK, intent1);
                            finish();
                        }


                    } else {
                        // Status other than "success": the form stays open with the server message
                        // shown, so the user can change it and submit again.
                        Toast.makeText(WithECard.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {

                    // The body is null for a reply that is not successful: the error reply's text
                    // is shown.
                    String fullMessage;
                    try {
                        // Reading the error body can throw, in which case the exception message is
                        // shown instead.
                        fullMessage = response.errorBody().string();
                    } catch (IOException e) {
                        fullMessage = e.getMessage();
                    }
                    Toast.makeText(WithECard.this, fullMessage, Toast.LENGTH_SHORT).show();
                }
            }

            // Called when no HTTP reply was received, for example on a timeout or lost connection,
            // or when the call was cancelled.
            @Override
            public void onFailure(@NonNull Call<BasicResponseModel> call, @NonNull Throwable t) {

                // A cancelled call only logs; the progress bar, serviceRunning and submit are left
                // as they are.
                if (call.isCanceled()) {
                    Log.e("tag", "request is cancelled");
                } else {
                    progressBar.setVisibility(View.GONE);
                    serviceRunning = false;
                    submitBtn.setEnabled(true);
                    Toast.makeText(WithECard.this, getResources().getString(R.string.serviceError), Toast.LENGTH_LONG).show();
                    Log.e("tag", "on failure error : " + t.getMessage());
                }

            }
        });
    }

    /**
     * Called by CountryCodeAdapter with the picked code. The phone error is cleared because the
     * format check depends on the code, so an old "+65" error may no longer apply.
     */
    @Override
    public void onContactSelected(String code) {

        countryCodeTV.setText(code);
        phone.setError(null);
        phone.clearFocus();
    }

    /**
     * Prints one queue ticket on a USB receipt printer in a single transaction. It connects,
     * writes the header, ticket lines, wait information and a rule, cuts, commits and disconnects,
     * then shows a toast with the commit result. A failed connection returns before any printing.
     */
    public void printThroughCitizenPrinter(String companyName,String token,String arrived,String parent,String child,String sub,String queueBefore,
                                           String nameOnTicket,String ticketMessage,String logoOnTicket,String customerName,String waitingTime,String companyNameDisplay) {

        ESCPOSPrinter posPtr = new ESCPOSPrinter();
        int result;
        // Connect has already shown the error toast, so the method just stops here.
        if (Connect(posPtr) != 0) {
            return;
        }
        // The text is encoded as ISO-8859-1, so characters outside that set cannot be printed as
        // typed.
        posPtr.setEncoding("ISO-8859-1");

        /* begin the transaction */
        posPtr.transactionPrint(11);

        /* open the cash drawer */
        posPtr.openDrawer(1, 1);

        /* print the company name */
        if (companyNameDisplay.equals("1")){
            // The company name prints in upper case only when the display setting is "1".
            posPtr.printText("\n" + companyName.toUpperCase() + "\n", 1, 8, 0);
        }

        /* print the customer name or the queue number */
        if (nameOnTicket.equals("1")) {
            // With the name setting "1" the customer's name replaces the queue number, and the
            // token is not printed at all.
            posPtr.printText(customerName + "\n", 1, 8, 51);
        }else {
            posPtr.printText("Queue No.\n", 1, 8, 34);
            posPtr.printText(token + "\n\n", 1, 8, 51);
        }

        posPtr.printText("Arrived : " + arrived + "\n\n", 1, 0, 0);
        // A "/" splits the name onto two lines: "Clinic/Room 2" prints "Clinic" and "Room 2". Only
        // the first two parts print, so "A/B/C" drops "C", and the -1 limit keeps "A/" as "A" and
        // an empty line.
        if (parent.contains("/")) {
            String[] finalParentsString = parent.split("/", -1);
            String parentString1 = finalParentsString[0];
            String parentString2 = finalParentsString[1];
            String finalString = parentString1 + "\n" + parentString2 + "\n";
            Log.e("tag", "final is : " + finalString);
            posPtr.printText(parentString1 + "\n" + parentString2 + "\n\n", 1, 8, 34);
        } else {
            posPtr.printText(parent + "\n\n", 1, 8, 34);
        }

        // An empty child or sub name is left off the ticket; otherwise it follows the same slash
        // rule as the parent name.
        if (!child.equals("")) {
            if (child.contains("/")) {
                String[] finalChildString = child.split("/", -1);
                String finalString = finalChildString[0] + "\n" + finalChildString[1] + "\n\n";
                posPtr.printText(finalString, 1, 8, 34);
            } else {
                posPtr.printText(child + "\n\n", 1, 8, 34);
            }
        }

        if (!sub.equals("")) {
            if (sub.contains("/")) {
                String[] finalSubString = sub.split("/", -1);
                String finalString = finalSubString[0] + "\n" + finalSubString[1] + "\n\n";
                posPtr.printText(finalString, 1, 8, 34);
            } else {
                posPtr.printText(sub + "\n\n", 1, 8, 34);
            }
        }

        // queueBefore is the reply's queue count, printed as the number of people ahead.
        posPtr.printText("There are " + queueBefore + " queuing before you.\n\n", 1, 0, 0);

        // Waiting time and ticket message print only when they are neither null nor empty.
        if (waitingTime!=null && !waitingTime.equals("")){
            posPtr.printText(waitingTime + "\n\n", 1, 0, 0);
        }else {
            Log.e("tag","waiting time is null");
        }

        if (ticketMessage!=null && !ticketMessage.equals("")) {
            posPtr.printText(ticketMessage + "\n\n", 1, 0, 0);
        }else {
            Log.e("tag","ticket message is null");
        }

        posPtr.printText("----------------------------------------\n\n", 1, 0, 0);

        /* cut the paper */
        posPtr.cutPaper(-4);

        /* commit the transaction */
        result = posPtr.transactionPrint(12);

        /* disconnect from the printer */
        posPtr.disconnect();

        /* inform the user of the result */
        Toast.makeText(this, showMessage(result), Toast.LENGTH_SHORT).show();
    }

    /*
     * Connects to the printer over USB and shows a message if the connection fails.
     * Returns 0 on success, otherwise the printer error code.
     */
    private int Connect(ESCPOSPrinter posPtr) {
        posPtr.setContext(this);
        int result = posPtr.connect(3, (UsbDevice) null);
        if (result != 0) {
            Toast.makeText(this, showMessage(result), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Handles the ticket preview's return: request code 6 with RESULT_OK finishes this screen with
     * the same result, so the caller sees RESULT_OK as if no preview had been shown. Any other
     * result leaves the form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag","request code is : "+resultCode);
        if (requestCode==6 && resultCode==RESULT_OK){
            setResult(resultCode);
            finish();
        }

    }

    /**
     * Turns a printer result code from connect or the transaction commit into toast text. Example:
     * 1202 gives "The printer is out of paper.", and any code not listed gives "The other error.".
     */
    private String showMessage(int message) {
        String return_value;
        switch (message) {
            case 0:
                return_value = "The operation is success.";
                break;
            case 1001:
                return_value = "The printer is already connected.";
                break;
            case 1002:
                return_value = "The printer is not connected.";
                break;
            case 1003:
                return_value = "Failed connection to the printer.";
                break;
            case 1004:
                return_value = "Failed to check the support model after connecting to the device.";
                break;
            case 1005:
                return_value = "Failed to check the printer status after connecting to the device.";
                break;
            case 1101:
                return_value = "Unsupported operation with the Device, or an invalid parameter value was used.";
                break;
            case 1102:
                return_value = "The printer is off-line.";
                break;
            case 1103:
                return_value = "The file name does not exist.";
                break;
            case 1104:
                return_value = "The Service cannot perform the requested procedure.";
                break;
            case 1105:
                return_value = "The Service timed out waiting for a response from the printer.";
                break;
            case 1106:
                return_value = "The printer cannot be found in the printer search.";
                break;
            case 1201:
                return_value = "The cover of the printer opens.";
                break;
            case 1202:
                return_value = "The printer is out of paper.";
                break;
            case 1203:
                return_value = "The specified file is in an unsupported format.";
                break;
            case 1204:
                return_value = "The specified bitmap is either too big.";
                break;
            default:
                return_value = "The other error.";
                break;
        }
        return return_value;
    }
}
