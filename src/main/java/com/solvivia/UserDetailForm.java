/*
 * Runs a form screen that collects a name, a phone number and admin-configured extra fields, then
 * asks the server for a queue ticket and prints or previews it. onCreate reads the Intent extras
 * and the stored settings JSON, binds views, applies the two fixed-field settings and builds one
 * extra view per configured Text or Select field, and that order matters because each step reads
 * fields set by the one before. On submit, the click listener checks the name and phone,
 * getDataFromDynamicViews checks and collects the extra fields into JSON, and queueGenerateService
 * sends everything as plain-text parts through Retrofit. On a success status the response drives
 * one of three print paths, chosen by the stored printer setting, and then either opens
 * TicketPreview or finishes with RESULT_OK. Shared mutable state ties the steps together:
 * phoneValidation is set from settings, overridden by the fixed-field config, and rewritten
 * whenever a spinner selection changes.
 */
package com.solvivia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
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
 * Implements CountryCodeAdapter.ContactsAdapterListener so the country code dialog's adapter can
 * report the chosen code back through onContactSelected.
 */
public class UserDetailForm extends BaseActivity implements CountryCodeAdapter.ContactsAdapterListener {
    RelativeLayout userDetailFormLayout;
    ProgressBar progressBar;
    LinearLayout phoneLayout, linearLayoutForDynamicForm,disclaimerLayout;
    EditText name, phone;
    TextView countryCodeTV, noticeMsg,disclaimerText;
    ImageView userDetailLogo;
    Button submitBtn, backBtn, homeBtn;
    /**
     * Settings flags such as nameValidation, phoneValidation, nameOnTicket, viewTicket and
     * companyNameDisplay are compared as the strings "0" and "1", not as booleans. nameStr,
     * phoneStr and finalPhoneStr start as the literal text "null" and get real values only when
     * submit is pressed. nameError keeps its default text unless checkOnFixFormList replaces it
     * with the configured placeholder.
     */
    String domainId, userId, nameValidation, nameError = "Please enter name", phoneValidation, nameOnTicket,
            ticketMessage, logoOnTicket, printer, logoPath, hideName, hidePhone, companyNameDisplay, bookingSystem,
            categoryName, parentId, childId, subId, adminName, nameStr = "null", phoneStr = "null", finalPhoneStr = "null",
            countryCodeTVStr, countryCode, viewTicket, showTicketSeconds;
    /**
     * Holds the latest queue request so its callback can tell a cancelled call apart from a real
     * failure.
     */
    Call<BasicResponseModel> call;
    ArrayList<CountryCodeModel> countryCodeList;
    /**
     * True from the moment queueGenerateService sends a request until a response arrives or a
     * failure that was not a cancellation is reported.
     */
    public boolean serviceRunning = false;
    /**
     * Reset at the start of each getDataFromDynamicViews pass, so a missing field from an earlier
     * submit does not block the next one.
     */
    boolean mandatoryFieldMissing = false;
    /**
     * Rebuilt on every submit and turned into jsonString, the JSON array sent as the last request
     * part.
     */
    ArrayList<DynamicFormData> dynamicFormData;
    CheckBox disclaimerCB;
    /**
     * Both lists are swapped in initiate for the lists held by the application object, so the
     * empty ArrayLists created there are replaced right away.
     */
    ArrayList<FixFormFieldsModel> fixFormList;
    ArrayList<FormFieldsModel> formList;
    /**
     * Defaults to "Paper Ticket", so a ticket is still printed when the form has no "Queue Ticket
     * Option" spinner to overwrite it.
     */
    String jsonString, ticketOption = "Paper Ticket";
    /**
     * Stays null until Glide delivers the logo. Whatever value it holds at print time is what
     * AidlUtil receives.
     */
    Bitmap logoBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings load before the views are bound because initiate reads bookingSystem,
        // countryCode and logoPath right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is set as the support action bar only to be hidden. The screen uses its own
        // back and home buttons instead.
        getSupportActionBar().hide();

        // The order below is required. checkOnFixFormList overwrites the name and phone rules
        // loaded from settings, and createDynamicForm needs formList, which initiate fills.
        getDataFromAdapter();
        getDataFromSharedPreference();
        initiate();
        clickListener();
        checkOnFixFormList();
        createDynamicForm();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the soft keyboard when a touch ends or moves outside the EditText that has focus.
        // The event is still passed on, so the touch works as usual.
        View v = getCurrentFocus();
        if (v != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Turns the raw screen touch point into the coordinates of the view's parent so it can
            // be compared with getLeft, getRight, getTop and getBottom. Example: a view at screen
            // x 100 with left 20, touched at raw x 50, gives 50 + 20 - 100 = -30, which is below
            // 20, so the touch is outside and the keyboard is hidden.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reads the selected category path from the launching Intent. parentId is used as it comes,
     * while a missing childId or subId becomes the text "null", so every request part built from
     * them has content.
     */
    public void getDataFromAdapter() {
        Intent fillFormIntent = getIntent();
        categoryName = fillFormIntent.getStringExtra("categoryName");
        parentId = fillFormIntent.getStringExtra("parentId");
        childId = fillFormIntent.getStringExtra("childId");
        subId = fillFormIntent.getStringExtra("subId");
        if (childId == null) {
            childId = "null";
        }
        if (subId == null) {
            subId = "null";
        }
        Log.e("tag", "category name is : " + categoryName);
        Log.e("tag", "parent id is : " + parentId);
        Log.e("tag", "child id is : " + childId);
        Log.e("tag", "sub id is : " + subId);
    }

    /**
     * The stored settings are one JSON string parsed into SharedPrefModel. When the stored string
     * is empty, no field is set here and every settings field keeps its earlier value, null on a
     * fresh activity.
     */
    public void getDataFromSharedPreference() {
        if (!SharedPrefManager.getInstance(UserDetailForm.this).getSharedPrefObject().equals("")) {
            SharedPrefModel model = new Gson().fromJson(SharedPrefManager.getInstance(UserDetailForm.this).getSharedPrefObject(), SharedPrefModel.class);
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
            hideName = model.getName_after_appointment_form();
            hidePhone = model.getPhone_after_appointment_form();
            companyNameDisplay = model.getCompany_name_display();
            bookingSystem = model.getBooking_system();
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
            Log.e("tag", "hide name is : " + hideName);
            Log.e("tag", "hide phone is : " + hidePhone);
            Log.e("tag", "company name is : " + companyNameDisplay);
            Log.e("tag", "booking system is : " + bookingSystem);
            Log.e("tag", "view ticket is : " + viewTicket);
            Log.e("tag", "show ticket seconds is : " + showTicketSeconds);
        }
    }

    /**
     * Re-reads only the stored phone-mandatory flag. A spinner change to an SMS option uses it to
     * make the phone required again, which restores the stored value rather than any value
     * checkOnFixFormList set.
     */
    public void getPhoneValidationFromSharedPreference() {
        if (!SharedPrefManager.getInstance(UserDetailForm.this).getSharedPrefObject().equals("")) {
            SharedPrefModel model = new Gson().fromJson(SharedPrefManager.getInstance(UserDetailForm.this).getSharedPrefObject(), SharedPrefModel.class);
            phoneValidation = model.getPhone_mandatory();
            Log.e("tag", "phone validation is : " + phoneValidation);
        }
    }

    /**
     * Binds the views, pulls the form field lists and disclaimer settings from the application
     * object, and starts the logo download. It must run after getDataFromSharedPreference because
     * it reads bookingSystem, countryCode and logoPath.
     */
    public void initiate() {
        userDetailFormLayout = findViewById(R.id.userDetailFormLayout);
        progressBar = findViewById(R.id.progressBar);
        phoneLayout = findViewById(R.id.phoneLayout);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        countryCodeTV = findViewById(R.id.countryCode);
        // Puts an arrow drawable on the right of the country code text so it looks like a picker.
        // The click handler set in clickListener opens the dialog.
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
        fixFormList = new ArrayList<>();
        formList = new ArrayList<>();

        // The application context is cast to FormFieldsGlobal, the shared holder for form fields,
        // disclaimer settings, notice text and the logo bitmap across screens.
        FormFieldsGlobal formFieldsGlobal = (FormFieldsGlobal) getApplicationContext();
        fixFormList = formFieldsGlobal.getFixFormFieldsList();
        formList = formFieldsGlobal.getFormFieldsList();

        // The home button is shown only when the booking system setting is "1". Any other value
        // hides it.
        if (!bookingSystem.equals("1")) {
            homeBtn.setVisibility(View.GONE);
        }

        // An empty or missing stored country code falls back to "+65", which also turns on the
        // 8-digit phone rule at submit.
        if (countryCode != null && !countryCode.equals("")) {
            countryCodeTV.setText(countryCode);
        } else {
            countryCodeTV.setText("+65");
        }

        //check if queue disclaimer is enabled
        Log.e("tag","disclaimer is : "+formFieldsGlobal.getDisclaimerQueueEnable());
        // Only one of the two panels can show. When the disclaimer is on, the notice is hidden;
        // otherwise the disclaimer layout is hidden. Submit checks the disclaimer box only while
        // its layout is visible.
        if(formFieldsGlobal.getDisclaimerQueueEnable().equals("1"))
        {
            noticeMsg.setVisibility(View.GONE);
            // On API 24 and later, the flags make each block element such as a heading, list item,
            // paragraph, div or blockquote end with a single line break. Older versions use the
            // default parse.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                disclaimerText.setText(Html.fromHtml(formFieldsGlobal.getDisclaimerQueueMessage(),  Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
            }
            else
            {
                disclaimerText.setText(Html.fromHtml(formFieldsGlobal.getDisclaimerQueueMessage()));
            }
        }
        else
        {
            disclaimerLayout.setVisibility(View.GONE);
            // A null or empty notice message hides the notice view instead of leaving a blank
            // line.
            if (!(formFieldsGlobal.getNoticeMsg() == null) && !formFieldsGlobal.getNoticeMsg().equals("")) {
                noticeMsg.setText(formFieldsGlobal.getNoticeMsg());
            }
            else
            {
                Log.e("tag","notice msg is null");
                noticeMsg.setVisibility(View.GONE);
            }
        }

        //load logo through glide
        Glide.with(UserDetailForm.this)
                .asBitmap()
                .load(ApiUrls.BASE_URL + logoPath)
                .apply(new RequestOptions())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Keeps the bitmap for printing here and also stores it in the application
                        // object so other screens can use the same image.
                        logoBitmap = resource;
                        userDetailLogo.setImageBitmap(logoBitmap);
                        Log.e("tag","bitmap is : "+logoBitmap);
                        FormFieldsGlobal formFieldsGlobal = (FormFieldsGlobal) getApplicationContext();
                        formFieldsGlobal.setLogoBitmap(logoBitmap);
                    }
                });
        Log.e("tag", "logo path is : " + ApiUrls.BASE_URL + logoPath);
        Log.e("tag", "form list size is :" + formList.size());
    }

    /**
     * Applies the two fixed fields, index 0 for the name and index 1 for the phone, but only when
     * the list holds exactly two entries; any other size leaves the settings values as they are.
     * For each field, ticket_screen "1" shows it with the configured placeholder, and any other
     * value hides it. mandatory "0" makes it optional, and any other value makes it required.
     */
    public void checkOnFixFormList() {
        if (fixFormList.size() == 2) {
            if (fixFormList.get(0).getTicket_screen().equals("1")) {
                name.setHint(fixFormList.get(0).getPlaceholder());
                // Example: placeholder "Full Name" gives the error "please enter Full Name".
                nameError = "please enter " + fixFormList.get(0).getPlaceholder();
                if (fixFormList.get(0).getMandatory().equals("0")) {
                    nameValidation = "0";
                } else {
                    nameValidation = "1";
                }
            } else {
                // Hiding the field is enough to turn off its checks, because every submit check
                // also requires the view to be VISIBLE.
                name.setVisibility(View.GONE);
            }

            if (fixFormList.get(1).getTicket_screen().equals("1")) {
                phone.setHint(fixFormList.get(1).getPlaceholder());
                if (fixFormList.get(1).getMandatory().equals("0")) {
                    phoneValidation = "0";
                } else {
                    phoneValidation = "1";
                }
            } else {
                // The whole phone row, country code included, is hidden, so the phone checks at
                // submit are skipped as well.
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    public void createDynamicForm() {
        // Converts 60dp height and 20dp top margin to pixels, rounding by adding 0.5 before the
        // int cast. At density 2.0 this gives 120.5 → 120 px height and 40.5 → 40 px margin. One
        // LayoutParams object is shared by every created view.
        Resources r = getResources();
        float pxHeight = r.getDisplayMetrics().density;
        pxHeight = 60 * pxHeight;
        float pxMargin = r.getDisplayMetrics().density;
        pxMargin = 20 * pxMargin;
        LinearLayout.LayoutParams layoutParamsEdittext = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (pxHeight + 0.5f)
        );
        layoutParamsEdittext.setMargins(0, (int) (pxMargin + 0.5f), 0, 0);

        // Appends one child to linearLayoutForDynamicForm for each Text or Select entry, in
        // formList order. getDataFromDynamicViews reads child i as the field for formList entry i,
        // so that match holds only while every entry has one of these two types.
        for (int i = 0; i < formList.size(); i++) {
            if (formList.get(i).getType().equals("Text")) {
                EditText dynamicEditText = new EditText(UserDetailForm.this);
                dynamicEditText.setBackgroundResource(R.drawable.edittext_background);
                dynamicEditText.setPadding(10, 10, 10, 10);
                dynamicEditText.setLayoutParams(layoutParamsEdittext);
                dynamicEditText.setGravity(Gravity.CENTER);
                dynamicEditText.setHintTextColor(getResources().getColor(R.color.hintColor));
                dynamicEditText.setTextSize(20);
                dynamicEditText.setHint(formList.get(i).getTitle());
                // A field with ticket_screen "0" is still added but set to GONE, which keeps child
                // positions matching formList positions.
                if (formList.get(i).getTicket_screen().equals("0")) {
                    dynamicEditText.setVisibility(View.GONE);
                }
                linearLayoutForDynamicForm.addView(dynamicEditText);
            } else if (formList.get(i).getType().equals("Select")) {
                // Starts empty, so when the options are not valid JSON the spinner lists only its
                // title.
                String[] optionArray = {};
                Spinner dynamicSpinner = new Spinner(UserDetailForm.this);
                dynamicSpinner.setBackgroundResource(R.drawable.spinner_background);
                dynamicSpinner.setPrompt(formList.get(i).getTitle());
                dynamicSpinner.setLayoutParams(layoutParamsEdittext);
                String optionString = formList.get(i).getOptions();
                JSONArray jsonArray;

                // options holds a JSON array of strings, e.g. ["SMS","Paper Ticket"]. If parsing
                // fails, optionArray stays empty and the spinner shows only its title.
                try {
                    jsonArray = new JSONArray(optionString);
                    optionArray = new String[jsonArray.length()];
                    for (int j = 0; j < jsonArray.length(); j++) {
                        optionArray[j] = jsonArray.getString(j);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The title is put at position 0, so the spinner first shows the title as if it
                // were an option. getDataFromDynamicViews treats a selection equal to the title as
                // nothing chosen. Example: options ["SMS","Paper Ticket"] give the items [title,
                // "SMS", "Paper Ticket"].
                List<String> plantsList = new ArrayList<>(Arrays.asList(optionArray));
                plantsList.add(0, formList.get(i).getTitle());

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        UserDetailForm.this, R.layout.custom_spinner_row, R.id.spinnerTitle, plantsList);

                dynamicSpinner.setAdapter(dataAdapter);

                // Attached to every Select spinner, not just the ticket option one. Choosing
                // "Paper Ticket" makes the phone optional, "SMS" or "SMS and Paper Ticket"
                // restores the stored phone rule, and any other item, the title included, leaves
                // the rule unchanged.
                dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Clears any phone error and focus, since the rule behind that error may
                        // have just changed.
                        phone.setError(null);
                        phone.clearFocus();
                        Log.e("tag", "list title is :" + plantsList.get(position));
                        if (dynamicSpinner.getSelectedItem().toString().equals("Paper Ticket")) {
                            phoneValidation = "0";
                            Log.e("tag", "phone validation is " + phoneValidation);
                        } else if (dynamicSpinner.getSelectedItem().toString().equals("SMS") || dynamicSpinner.getSelectedItem().toString().equals("SMS and Paper Ticket")) {
                            getPhoneValidationFromSharedPreference();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                if (formList.get(i).getTicket_screen().equals("0")) {
                    dynamicSpinner.setVisibility(View.GONE);
                }
                linearLayoutForDynamicForm.addView(dynamicSpinner);
                Log.e("tag", "option array is : " + optionString);
            }
        }
    }

    /**
     * Rebuilds the full country list each time the dialog opens. Names map to dialing codes, and a
     * code can appear more than once, such as "+1" for Canada, Puerto Rico and the United States.
     * Only the code reaches onContactSelected, so the country name is lost once a code is chosen.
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

        // The dialog has no title bar and spans the full screen width, with height set by its
        // content. It is shown before its views are looked up, which works because setContentView
        // has already inflated them.
        final Dialog dialog = new Dialog(UserDetailForm.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.country_code_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final androidx.appcompat.widget.SearchView searchView = dialog.findViewById(R.id.searchView);
        RecyclerView countryCodeRecyclerView = dialog.findViewById(R.id.CCRecyclerViewDialog);

        // Row size does not depend on adapter content, so the RecyclerView can skip re-measuring
        // itself when the filtered list changes.
        countryCodeRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UserDetailForm.this, RecyclerView.VERTICAL, false);
        countryCodeRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter gets the list, the dialog and this activity as its listener, and it reports
        // a picked code back through onContactSelected.
        CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(UserDetailForm.this, countryCodeList, dialog, UserDetailForm.this);
        countryCodeRecyclerView.setAdapter(countryCodeAdapter);

        // Clicking anywhere on the SearchView expands it, not only its search icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Filters the list on every keystroke. Returning false leaves the SearchView's default
            // handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {
                countryCodeAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Wires the four buttons: the country code picker, back, home and submit.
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
                // Finishes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to the caller, the same result sent after a ticket is created,
                // so the caller handles both the same way.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots the inputs into fields. getDataFromDynamicViews and
                // queueGenerateService read these fields later, not the views.
                nameStr = name.getText().toString();
                phoneStr = phone.getText().toString();
                countryCodeTVStr = countryCodeTV.getText().toString();


                // The checks run in order: name present, phone present, then the +65 format. Only
                // the first one that fails shows an error. All three checks apply only to visible
                // fields.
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
                    // A non-empty phone is joined to its code, e.g. "+65" + "91234567" →
                    // "+6591234567". An empty phone also blanks the country code, so the request
                    // sends empty code and phone parts rather than a code on its own.
                    if (!phoneStr.equals("")) {
                        finalPhoneStr = countryCodeTVStr + phoneStr;
                    } else {
                        countryCodeTVStr = "";
                        phoneStr = "";
                        finalPhoneStr = "";
                    }

                    Log.e("tag", "final phone no is : " + finalPhoneStr);
                    Log.e("tag", "phone no is : " + phoneStr);
                    Log.e("tag", "country code phone no is : " + countryCodeTVStr);

                    // Moves on to the extra fields, which run their own checks and send the
                    // request only if they all pass.
                    getDataFromDynamicViews();
                }
            }
        });
    }

    /**
     * Collects each extra field's value into dynamicFormData, stopping at the first problem. A
     * missing mandatory value sets mandatoryFieldMissing and breaks out. An invalid email, or a
     * phone problem for a non-paper ticket option, returns early instead. Either way no request is
     * sent.
     */
    public void getDataFromDynamicViews() {
        dynamicFormData.clear();
        // mandatoryFieldMissing becomes true when a mandatory dynamic field is left empty. A true
        // value makes the method skip the disclaimer check and the request below.
        mandatoryFieldMissing = false;
        // Uses the child index to read formList, which relies on createDynamicForm having added
        // exactly one child per formList entry.
        for (int i = 0; i < linearLayoutForDynamicForm.getChildCount(); i++) {
            String title = formList.get(i).getTitle();
            Log.e("tag", "title is : " + title);
            View view = linearLayoutForDynamicForm.getChildAt(i);

            if (view instanceof EditText) {
                EditText editText = ((EditText) view);
                // A mandatory field is enforced only when it is shown on the ticket screen. A
                // hidden mandatory field is recorded with its empty value.
                if (formList.get(i).getMandatory() != null && formList.get(i).getMandatory().equals("1") && editText.getText().toString().equals("") && formList.get(i).getTicket_screen().equals("1")) {
                    editText.setError("Please enter " + title);
                    editText.requestFocus();
                    mandatoryFieldMissing = true;
                    break;
                } else if (title.equals("Email Address") && !editText.getText().toString().equals("") && !emailValidator(editText.getText().toString())) {
                    editText.setError("Please enter valid " + title);
                    editText.requestFocus();
                    return;
                }
                dynamicFormData.add(new DynamicFormData(title, editText.getText().toString()));
                Log.e("tag", "dynamic edit text value is :" + editText.getText().toString());
            } else if (view instanceof Spinner) {
                Spinner spinner = ((Spinner) view);
                // A spinner whose selection still equals its title has no choice made, so a
                // mandatory visible one stops the submit with a toast instead of a field error.
                if (formList.get(i).getMandatory() != null && formList.get(i).getMandatory().equals("1") && spinner.getSelectedItem().toString().equals(title) && formList.get(i).getTicket_screen().equals("1")) {
                    Toast.makeText(UserDetailForm.this, "Please Select " + title, Toast.LENGTH_SHORT).show();
                    mandatoryFieldMissing = true;
                    break;
                } else if (title.equals("Queue Ticket Option")) {
                    ticketOption = spinner.getSelectedItem().toString();
                    if (!spinner.getSelectedItem().toString().equals("Paper Ticket")) {
                        if (phoneStr.equals("")) {
                            phone.setError("Please enter Phone No");
                            phone.requestFocus();
                            return;
                        } else if (!isValidMobile(phoneStr) && countryCodeTVStr.equals("+65")) {
                            phone.setError("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits");
                            phone.requestFocus();
                            return;
                        } else {
                            dynamicFormData.add(new DynamicFormData(title, spinner.getSelectedItem().toString()));
                            Log.e("tag", "dynamic spinner value is :" + spinner.getSelectedItem().toString());
                        }
                    } else {
                        dynamicFormData.add(new DynamicFormData(title, spinner.getSelectedItem().toString()));
                        Log.e("tag", "dynamic spinner value is :" + spinner.getSelectedItem().toString());
                    }
                } else if (title.equals(spinner.getSelectedItem().toString())) {
                    dynamicFormData.add(new DynamicFormData(title, ""));
                } else {
                    dynamicFormData.add(new DynamicFormData(title, spinner.getSelectedItem().toString()));
                }
            }
        }
        if (!mandatoryFieldMissing) {
            Log.e("tag", "dynamic form fields array size is : " + dynamicFormData.size());
            // The disclaimer box must be ticked only while its layout is visible. Initiate hides
            // that layout when the disclaimer setting is off.
            if(!disclaimerCB.isChecked()&&disclaimerLayout.getVisibility() == View.VISIBLE)
            {
                Toast.makeText(UserDetailForm.this, "Please check the disclaimer", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Serializes the collected DynamicFormData list with Gson into a JSON array. An
                // empty list is sent as "[]".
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

    //method for checking phone no is valid or not
    public static boolean isValidMobile(String phone) {
        // Matches the whole string: a first digit of 8 or 9 followed by exactly seven more digits,
        // eight digits in all. Spaces, a leading "+" or a country code make it fail.
        Pattern pattern = Pattern.compile("^[8-9]{1}[0-9]{7}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    //method to check email is valid or not
    public static boolean emailValidator(String email) {
        Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher emailMatcher = emailPattern.matcher(email);
        return emailMatcher.matches();
    }

    //api call for generating new queue
    private void queueGenerateService() {
        // Sends the queue request and handles the reply. Each value becomes a text/plain part, and
        // a new lenient Gson, an OkHttp client with 120-second connect, read and write timeouts,
        // and a Retrofit instance are built on each call.
        Log.e("tag", "queueGenerateService called : ");
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody domainIdBody = RequestBody.create(MediaType.parse("text/plain"), domainId);
        RequestBody parentIdBody = RequestBody.create(MediaType.parse("text/plain"), parentId);
        RequestBody childIdBody = RequestBody.create(MediaType.parse("text/plain"), childId);
        RequestBody subIdBody = RequestBody.create(MediaType.parse("text/plain"), subId);
        RequestBody nameStrBody = RequestBody.create(MediaType.parse("text/plain"), nameStr);
        RequestBody countryCodeTVStrBody;
        if (!countryCodeTVStr.equals("")) {
            // Drops the leading '+', so "+65" is sent as "65". An empty code, set when no phone
            // was entered, is sent empty.
            countryCodeTVStrBody = RequestBody.create(MediaType.parse("text/plain"), countryCodeTVStr.substring(1));
        } else {
            countryCodeTVStrBody = RequestBody.create(MediaType.parse("text/plain"), countryCodeTVStr);
        }

        RequestBody phoneStrBody = RequestBody.create(MediaType.parse("text/plain"), phoneStr);
        RequestBody jsonStringBody = RequestBody.create(MediaType.parse("text/plain"), jsonString);
        Log.e("tag", "userId is : " + userId);
        Log.e("tag", "domainId is : " + domainId);
        Log.e("tag", "parentId is : " + parentId);
        Log.e("tag", "childId is : " + childId);
        Log.e("tag", "subId is : " + subId);
        Log.e("tag", "nameStr is : " + nameStr);
        Log.e("tag", "countryCodeTVStr is : " + countryCodeTVStr);
        Log.e("tag", "phoneStr is : " + phoneStr);
        Log.e("tag", "jsonString is : " + jsonString);

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

        // The base URL is ApiUrls.API_URL, which differs from the BASE_URL used for the logo
        // image.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Shows progress and disables submit so the same form cannot be sent twice while a request
        // is pending. Both callbacks undo this, except for a cancelled call.
        progressBar.setVisibility(View.VISIBLE);
        serviceRunning = true;
        submitBtn.setEnabled(false);

        // The parts are passed in the order domain, user, parent, child, sub, name, country code,
        // phone and JSON data, which must match the parameter order of generateQueueApi.
        call = retrofit.create(RetrofitApi.class).generateQueueApi
                (domainIdBody, userIdBody, parentIdBody, childIdBody, subIdBody,
                        nameStrBody, countryCodeTVStrBody, phoneStrBody, jsonStringBody
                );

        // Runs the request in the background. Retrofit on Android delivers these callbacks on the
        // main thread, so they can update views directly.
        call.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // The progress bar and submit button are reset before the status is checked, so
                // they are restored for a success, a server refusal or an HTTP error.
                progressBar.setVisibility(View.GONE);
                serviceRunning = false;
                submitBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    // Success is the status text "success". Any other status shows the server's
                    // message, and the form stays open for another try.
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
                        // Printing happens only for the paper options. With the default
                        // ticketOption this includes forms that have no ticket option spinner.
                        if (ticketOption.equals("Paper Ticket") || ticketOption.equals("SMS and Paper Ticket")) {
                            // The stored printer setting picks one of three routes: direct
                            // ESCPOSPrinter printing on this thread, AidlUtil printing with the
                            // logo bitmap, or an IminService start with the ticket data as extras.
                            // Any other value only shows a toast, and the ticket is still issued.
                            if (printer.equals("Citizen")) {
                                printThroughCitizenPrinter(adminName, response.body().getToken(), response.body().getArrived(), response.body().getParent_name(), response.body().getChild_name(), response.body().getSubchild_name(), response.body().getQueue_count(), nameOnTicket, ticketMessage, logoOnTicket, nameStr, response.body().getWaitingTime(), companyNameDisplay);
                            } else if (printer.equals("Sunmi")) {
                                AidlUtil.getInstance().connectPrinterService(UserDetailForm.this);
                                baseApp.setAidl(true);
                                if (baseApp.isAidl()) {
                                    // Passes logoBitmap in whatever state it is in, null if Glide
                                    // has not delivered yet.
                                    AidlUtil.getInstance().printQueueSlip(adminName, response.body().getToken(), response.body().getArrived(), response.body().getParent_name(), response.body().getChild_name(), response.body().getSubchild_name(), response.body().getQueue_count(), nameOnTicket, ticketMessage, logoOnTicket, nameStr, response.body().getWaitingTime(), logoBitmap, companyNameDisplay);
                                }
                            } else if (printer.equals("IMIN")) {
                                // IminService gets the same ticket text as the other printers
                                // through Intent extras, but no logo bitmap.
                                Intent serviceIntent = new Intent(UserDetailForm.this, IminService.class);
                                serviceIntent.putExtra("adminName", adminName);
                                serviceIntent.putExtra("token", response.body().getToken());
                                serviceIntent.putExtra("arrived", response.body().getArrived());
                                serviceIntent.putExtra("parentName", response.body().getParent_name());
                                serviceIntent.putExtra("childName", response.body().getChild_name());
                                serviceIntent.putExtra("subChildName", response.body().getSubchild_name());
                                serviceIntent.putExtra("queueCount", response.body().getQueue_count());
                                serviceIntent.putExtra("nameOnTicket", nameOnTicket);
                                serviceIntent.putExtra("ticketMessage", ticketMessage);
                                serviceIntent.putExtra("logoOnTicket", logoOnTicket);
                                serviceIntent.putExtra("nameStr", nameStr);
                                serviceIntent.putExtra("waitingTime", response.body().getWaitingTime());
                                serviceIntent.putExtra("companyNameDisplay", companyNameDisplay);

                                startService(serviceIntent);
                            } else {
                                Toast.makeText(UserDetailForm.this, "Printer Setting not available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // for sms
                            Toast.makeText(UserDetailForm.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("tag", "in send SMS option");
                        }

                        // With viewTicket "1", TicketPreview opens with the ticket data, the logo
                        // path and the display time in seconds. Request code 6 is the one
                        // onActivityResult checks.
                        if(viewTicket.equals("1"))
                        {
                            Intent showActivity = new Intent(UserDetailForm.this, TicketPreview.class);
                            showActivity.putExtra("adminName", adminName);
                            showActivity.putExtra("token", response.body().getToken());
                            showActivity.putExtra("arrived", response.body().getArrived());
                            showActivity.putExtra("parentName", response.body().getParent_name());
                            showActivity.putExtra("childName", response.body().getChild_name());
                            showActivity.putExtra("subChildName", response.body().getSubchild_name());
                            showActivity.putExtra("queueCount", response.body().getQueue_count());
                            showActivity.putExtra("nameOnTicket", nameOnTicket);
                            showActivity.putExtra("ticketMessage", ticketMessage);
                            showActivity.putExtra("logoOnTicket", logoOnTicket);
                            showActivity.putExtra("nameStr", nameStr);
                            showActivity.putExtra("waitingTime", response.body().getWaitingTime());
                            showActivity.putExtra("companyNameDisplay", companyNameDisplay);
                            showActivity.putExtra("logoPath", logoPath);
                            showActivity.putExtra("showTicketSeconds", showTicketSeconds);
                            startActivityForResult(showActivity, 6);
                        }
                        else
                        {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(UserDetailForm.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // For a response that is not successful, the toast shows the text of the
                    // server's error reply (the body is null then).
                    String fullMessage;
                    try {
                        // errorBody().string() reads the error reply text. If reading it fails,
                        // the exception message is shown instead.
                        fullMessage = response.errorBody().string();
                    } catch (IOException e) {
                        fullMessage = e.getMessage();
                    }
                    Toast.makeText(UserDetailForm.this, fullMessage, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // A cancelled call only logs. Progress and the submit button keep their in-flight
                // state.
                if (call.isCanceled()) {
                    Log.e("tag", "request is cancelled");
                } else {
                    progressBar.setVisibility(View.GONE);
                    serviceRunning = false;
                    submitBtn.setEnabled(true);
                    // For real failures such as a timeout or no network, the UI is reset and a
                    // generic service error string is shown.
                    Toast.makeText(UserDetailForm.this, getResources().getString(R.string.serviceError), Toast.LENGTH_LONG).show();
                    Log.e("tag", "on failure error : " + t.getMessage());
                }
            }
        });
    }

    //click listener implemented from  country code adapter
    @Override
    public void onContactSelected(String code) {
        // Shows the picked code and clears any phone error, since the 8-digit rule depends on
        // whether the code is "+65".
        countryCodeTV.setText(code);
        phone.setError(null);
        phone.clearFocus();
    }

    //method for print through citizen printer
    public void printThroughCitizenPrinter(String adminName, String token, String arrivedAt, String parentName, String childName, String subChildName, String queueCountBeforeToken, String nameOnticket, String ticketMessage, String logoOnTicket, String name, String waitingTime, String companyNameDisplay) {
        ESCPOSPrinter printer = new ESCPOSPrinter();
        if (Connect(printer) != 0)
            return;

        printer.setEncoding("ISO-8859-1");
        printer.transactionPrint(11);
        // open the cash drawer
        printer.openDrawer(1, 1);
        // The company name is printed in upper case only when the display setting is "1".
        if (companyNameDisplay.equals("1")) {
            printer.printText("\n" + adminName.toUpperCase() + "\n", 1, 8, 0);
        }

        // With nameOnticket "1", the customer's name takes the place of the "Queue No." heading
        // and token. Any other value prints the token.
        if (nameOnticket.equals("1")) {
            printer.printText(name + "\n", 1, 8, 51);
        } else {
            printer.printText("Queue No.\n", 1, 8, 34);
            printer.printText(token + "\n\n", 1, 8, 51);
        }

        printer.printText("Arrived : " + arrivedAt + "\n\n", 1, 0, 0);

        // A name containing '/' is printed as two lines, e.g. "Dental/Cleaning" → "Dental" then
        // "Cleaning". Only the first two parts are printed, so "A/B/C" prints A and B. The -1
        // limit keeps empty parts, so "A/" gives ["A", ""].
        if (parentName.contains("/")) {
            String[] splited = parentName.split("/", -1);
            Log.e("tag", "final is : " + splited[0] + "\n" + splited[1] + "\n");
            printer.printText(splited[0] + "\n" + splited[1] + "\n" + "\n", 1, 8, 34);
        } else {
            printer.printText(parentName + "\n" + "\n", 1, 8, 34);
        }

        // Child and sub-child lines are printed only when non-empty, with the same two-line split
        // on '/' as the parent name.
        if (!childName.equals("")) {
            if (childName.contains("/")) {
                String[] splitedChild = childName.split("/", -1);
                printer.printText(splitedChild[0] + "\n" + splitedChild[1] + "\n" + "\n", 1, 8, 34);
            } else {
                printer.printText(childName + "\n" + "\n", 1, 8, 34);
            }
        }

        if (!subChildName.equals("")) {
            if (subChildName.contains("/")) {
                String[] splitedSubChild = subChildName.split("/", -1);
                printer.printText(splitedSubChild[0] + "\n" + splitedSubChild[1] + "\n" + "\n", 1, 8, 34);
            } else {
                printer.printText(subChildName + "\n" + "\n", 1, 8, 34);
            }
        }

        printer.printText("There are " + queueCountBeforeToken + " queuing before you." + "\n\n", 1, 0, 0);
        // The waiting time and ticket message are optional. Null or empty values are skipped, not
        // printed as blank lines.
        if (waitingTime != null && !waitingTime.equals("")) {
            printer.printText(waitingTime + "\n\n", 1, 0, 0);
        } else {
            Log.e("tag", "waiting time is null");
        }
        if (ticketMessage != null && !ticketMessage.equals("")) {
            printer.printText(ticketMessage + "\n\n", 1, 0, 0);
        } else {
            Log.e("tag", "ticket message is null");
        }
        printer.printText("----------------------------------------" + "\n\n", 1, 0, 0);

        printer.cutPaper(-4);
        // The result of closing the transaction is the status turned into the final toast, so a
        // failure found at that point is reported.
        int result = printer.transactionPrint(12);
        printer.disconnect();
        String msg = showMessage(result);
        Toast.makeText(UserDetailForm.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the printer this activity's context and connects with a null UsbDevice. It returns the
     * SDK result code, 0 meaning success, and shows the matching message as a toast for any other
     * code.
     */
    private int Connect(ESCPOSPrinter printer) {
        printer.setContext(UserDetailForm.this);
        int result = printer.connect(3, (UsbDevice) null);
        if (result != 0) {
            String msg = showMessage(result);
            Toast.makeText(UserDetailForm.this, msg, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "request code is : " + resultCode);
        if (requestCode == 6 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Turns an SDK result code into a message for a toast. 0 means success, the 1001–1106 range
     * covers connection and service problems, and 1201–1204 covers printer state and file
     * problems. Any unlisted code becomes "The other error."
     */
    private String showMessage(int result) {
        String msg = "";
        switch (result) {
            case 0:
                msg = "The operation is success.";
                break;
            case 1001:
                msg = "The printer is already connected.";
                break;
            case 1002:
                msg = "The printer is not connected.";
                break;
            case 1003:
                msg = "Failed connection to the printer.";
                break;
            case 1004:
                msg = "Failed to check the support model after connecting to the device.";
                break;
            case 1005:
                msg = "Failed to check the printer status after connecting to the device.";
                break;
            case 1101:
                msg = "Unsupported operation with the Device, or an invalid parameter value was used.";
                break;
            case 1102:
                msg = "The printer is off-line.";
                break;
            case 1103:
                msg = "The file name does not exist.";
                break;
            case 1104:
                msg = "The Service cannot perform the requested procedure.";
                break;
            case 1105:
                msg = "The Service timed out waiting for a response from the printer.";
                break;
            case 1106:
                msg = "The printer cannot be found in the printer search.";
                break;
            case 1201:
                msg = "The cover of the printer opens.";
                break;
            case 1202:
                msg = "The printer is out of paper.";
                break;
            case 1203:
                msg = "The specified file is in an unsupported format.";
                break;
            case 1204:
                msg = "The specified bitmap is either too big.";
                break;
            default:
                msg = "The other error.";
                break;
        } // end switch
        return msg;
    }
}
