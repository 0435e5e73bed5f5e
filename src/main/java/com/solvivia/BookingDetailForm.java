/*
 * Collects a visitor's name, phone number with country code and any admin-defined extra fields for
 * a booking, checks them, posts them to the appointment API, and on success prints a queue ticket
 * through one of three printer paths before closing with RESULT_OK. onCreate sets the order: the
 * booking id and saved settings are read first, then views and the shared form lists are loaded
 * from the FormFieldsGlobal application object, then listeners, the name/phone rules from
 * fixFormList and the generated fields are set up. A submit tap flows from the click handler to
 * getDataFromDynamicViews and then queueAppointmentService, handing nameStr, phoneStr,
 * countryCodeTVStr and jsonString along through fields rather than parameters. The logo bitmap
 * loaded by Glide is kept in a field for the Sunmi print path.
 */
package com.solvivia;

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
 * Implements the adapter's listener so that the country-code dialog can hand the chosen code back
 * through onContactSelected.
 */
public class BookingDetailForm extends BaseActivity implements CountryCodeAdapter.ContactsAdapterListener{
    RelativeLayout BookingDetailFormLayout;
    ProgressBar progressBar;
    LinearLayout linearLayoutForDynamicForm,phoneLayout;
    EditText name,phone;
    ImageView userDetailLogo;
    Button submitBtn,backBtn,homeBtn;
    TextView noticeMsg,countryCodeTV,disclaimerText;
    /**
     * These start as the literal text "null" and are overwritten from the inputs on every submit
     * tap before they are read; nameError is replaced with a placeholder-based message when
     * fixFormList supplies one.
     */
    String nameStr="null",nameError="Please enter name",phoneStr="null",finalPhoneStr="null",countryCodeTVStr;
    /**
     * nameValidation and phoneValidation hold "1" for required and anything else for optional;
     * they come from saved settings and may be overwritten by checkOnFixFormList. All of these
     * stay null when no settings are saved.
     */
    String bookingId,adminName,domainId,userId,nameValidation,phoneValidation,ticketMessage,countryCode,printer;
    /**
     * ticketOption keeps "Paper Ticket" unless a spinner titled "Queue Ticket Option" exists, so
     * without that field every successful booking takes the printing branch.
     */
    String nameOnTicket,logoOnTicket,companyNameDisplay,ticketOption="Paper Ticket";
    /**
     * True only between starting the API request and its success or non-cancelled failure
     * callback.
     */
    public boolean serviceRunning=false;
    ArrayList<FixFormFieldsModel> fixFormList;
    ArrayList<CountryCodeModel> countryCodeList;
    /**
     * jsonString is written by getDataFromDynamicViews and read by queueAppointmentService, so it
     * must be set before the request is built.
     */
    String logoPath,hideName,hidePhone,jsonString;

    /**
     * Title/value pairs sent as the dynamic field part; rebuilt from scratch on every submit.
     */
    ArrayList<DynamicFormData> dynamicFormData;
    /**
     * Field definitions shared through the application object; a generated view's tag is its index
     * in this list.
     */
    ArrayList<FormFieldsModel> formList;
    Call<BasicResponseModel> call;
    /**
     * Set when a required generated field is empty; stops the request from being sent for this
     * tap.
     */
    boolean mandatoryFieldMissing=false;
    LinearLayout disclaimerLayout;
    CheckBox disclaimerCB;
    /**
     * Stays null until Glide delivers the logo, so a Sunmi print that happens before the load
     * finishes receives null.
     */
    Bitmap logoBitmap=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail_form);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is registered as the action bar and then hidden at once, so no title bar
        // shows on this screen.
        getSupportActionBar().hide();
        getDataFromAdapter();
        getDataFromSharedPreference();
        initiate();
        clickListener();
        checkOnFixFormList();
        createDynamicForm();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { //this will help us to hide our keyboard after clicking outside of the edittext field
        View v = getCurrentFocus();
        // Acts only on finger up or move while an EditText holds focus; web views are excluded by
        // their class name, and every other touch passes straight through.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int[] sCoords = new int[2];
            v.getLocationOnScreen(sCoords);
            // Turns the raw screen touch into the coordinate space of the view's parent so it can
            // be compared with getLeft/getRight/getTop/getBottom. For example, a field at left 40
            // whose screen x is also 40, touched at raw x 300, gives x = 300 + 40 − 40 = 300; if
            // its right edge is 280, the touch is outside and the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - sCoords[0];
            float y = ev.getRawY() + v.getTop() - sCoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(BookingDetailForm.INPUT_METHOD_SERVICE);
                // Uses the decor view's window token, so the keyboard closes whichever field
                // opened it; the focus itself is not cleared.
                imm.hideSoftInputFromWindow(getWindow().getDecorView() .getApplicationWindowToken(), 0);
            }
        }
        // The event is always forwarded, so hiding the keyboard never swallows the tap that caused
        // it.
        return super.dispatchTouchEvent( ev );
    }

    /**
     * Reads the "bookingId" extra; if the caller left it out, the value is null and is still
     * passed on unchanged as the booking_id part of the request.
     */
    public void getDataFromAdapter(){
        //getting our booking id from the intent
        bookingId=getIntent().getStringExtra("bookingId");
        Log.e("tag","booking id is : "+bookingId);
    }

    public void getDataFromSharedPreference(){
        // An empty stored string skips all parsing, leaving every settings field null; the
        // country-code label then falls back to the default set in initiate.
        if (!SharedPrefManager.getInstance(this).getSharedPrefObject().equals("")) {
            Gson gson = new Gson();
            String json = SharedPrefManager.getInstance(this).getSharedPrefObject();
            // Gson maps the stored JSON onto SharedPrefModel; keys missing from the JSON leave the
            // matching getters returning null.
            SharedPrefModel user = gson.fromJson(json, SharedPrefModel.class);
            adminName=user.getName();
            domainId=user.getDomainId();
            userId=user.getUserId();
            nameValidation=user.getName_mandatory();
            phoneValidation=user.getPhone_mandatory();
            nameOnTicket=user.getName_on_ticket();
            ticketMessage=user.getTicket_message();
            logoOnTicket=user.getLogo_on_ticket();
            countryCode=user.getCountry_code();
            printer=user.getPrinter();
            logoPath=user.getLogo();
            hideName=user.getName_after_appointment_form();
            hidePhone=user.getPhone_after_appointment_form();
            companyNameDisplay=user.getCompany_name_display();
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
        }
    }

    /**
     * Binds the views, replaces the form lists with those held by the application object, picks
     * the country-code text, chooses between the disclaimer and the notice message, and starts the
     * asynchronous logo load.
     */
    public void initiate(){
        //intializing our views and variables
        BookingDetailFormLayout=findViewById(R.id.BookingDetailFormLayout);
        progressBar=findViewById(R.id.progressBar);
        phoneLayout=findViewById(R.id.phoneLayout);
        name=findViewById(R.id.name);
        phone=findViewById(R.id.phone);
        countryCodeTV=findViewById(R.id.countryCode);
        // Places the arrow drawable at the end of the country-code label; the label opens the
        // country list when tapped.
        countryCodeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this,R.drawable.ic_arrow), null);
        linearLayoutForDynamicForm=findViewById(R.id.linearLayoutForDynamicForm);
        userDetailLogo=findViewById(R.id.userDetailLogo);
        noticeMsg=findViewById(R.id.noticeMsg);
        submitBtn=findViewById(R.id.submitBtn);
        backBtn=findViewById(R.id.backBtn);
        homeBtn=findViewById(R.id.homeBtn);
        disclaimerLayout=findViewById(R.id.disclaimerLayout);
        disclaimerCB=findViewById(R.id.disclaimerCB);
        disclaimerText=findViewById(R.id.disclaimerText);
        dynamicFormData=new ArrayList<>();
        fixFormList=new ArrayList<>();
        formList=new ArrayList<>();
        // The application context is cast to FormFieldsGlobal, so the app's Application class has
        // to be that type or this line throws ClassCastException.
        FormFieldsGlobal globalVariable = (FormFieldsGlobal) getApplicationContext();
        // The empty lists created just above are replaced by whatever the global object returns,
        // so both lists reflect the form setup already held by the application.
        fixFormList= globalVariable.getFixFormFieldsList();
        formList=globalVariable.getFormFieldsList();
        // A missing or empty saved code falls back to "+65", which also turns on the 8-digit
        // mobile check at submit.
        if (countryCode != null && !countryCode.equals("")){
            countryCodeTV.setText(countryCode);
        }else{
            countryCodeTV.setText("+65");
        }
        Log.e("tag","disclaimer is : "+globalVariable.getDisclaimerQueueEnable());
        // Exactly one of the two messages can show: with the disclaimer flag "1", the notice is
        // hidden and the disclaimer HTML is shown with its checkbox; otherwise the disclaimer
        // block is hidden and the notice shows only when it is non-empty.
        if (globalVariable.getDisclaimerQueueEnable().equals("1")) {
            noticeMsg.setVisibility(View.GONE);
            // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists from API 24 (N);
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                disclaimerText.setText(Html.fromHtml(globalVariable.getDisclaimerQueueMessage(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                disclaimerText.setText(Html.fromHtml(globalVariable.getDisclaimerQueueMessage()));
            }
        }else{
            disclaimerLayout.setVisibility(View.GONE);
            if (globalVariable.getNoticeMsg()!=null&&!globalVariable.getNoticeMsg().equals("")){
                noticeMsg.setText(globalVariable.getNoticeMsg());
            }else {
                Log.e("tag","notice msg is null");
                noticeMsg.setVisibility(View.GONE);
            }
        }
        //getting the logo from sharedpreference model class and setting it to the user detail logo
        Glide.with(this)
                .asBitmap()
                .load(ApiUrls.BASE_URL + logoPath)
                .apply(new RequestOptions())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs when the bitmap is ready; the bitmap is kept in logoBitmap for the
                        // Sunmi print path, shown in the header, and also handed to the global
                        // object.
                        logoBitmap=resource;
                        userDetailLogo.setImageBitmap(logoBitmap);
                        Log.e("tag","bitmap is : "+logoBitmap);
                        FormFieldsGlobal globalVariable2 = (FormFieldsGlobal) getApplicationContext();
                        globalVariable2.setLogoBitmap(logoBitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        Log.e("tag","logo path is : " + ApiUrls.BASE_URL + logoPath);
        Log.e("tag","form list size is :"+formList.size());
    }

    /**
     * Works by position: entry 0 configures the name field and entry 1 the phone row. A
     * ticket_screen value of "1" hides that input; any other value shows it with the entry's
     * placeholder and its mandatory setting.
     */
    public void checkOnFixFormList(){ //this will check if name and phone are shown on ticket or not,and also getting placeholder of name and phone
        // Any list size other than exactly two leaves the saved-settings validation, the default
        // hints and nameError as they were.
        if (fixFormList.size()==2) {
            if (!fixFormList.get(0).getTicket_screen().equals("1")) {
                name.setHint(fixFormList.get(0).getPlaceholder());
                // For example, a placeholder "Full Name" gives the error text "please enter Full
                // Name" shown when the field is left empty.
                nameError="please enter "+fixFormList.get(0).getPlaceholder();
                // Only a mandatory value of exactly "0" makes the field optional; "1" or any other
                // value makes it required.
                if (fixFormList.get(0).getMandatory().equals("0")) {
                    nameValidation="0";
                } else {
                    nameValidation="1";
                }
            } else {
                // A hidden name field is skipped at submit, because the empty-name check also
                // requires the field to be visible.
                name.setVisibility(View.GONE);
            }
            //if phone is not shown on ticket
            if (!fixFormList.get(1).getTicket_screen().equals("1")) {
                phone.setHint(fixFormList.get(1).getPlaceholder());
                if (fixFormList.get(1).getMandatory().equals("0")) {
                    phoneValidation="0";
                } else {
                    phoneValidation="1";
                }
            }
            else{
                // Hides the whole row, so the country-code label disappears too and both phone
                // checks in the submit handler are skipped.
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    //builds an EditText or a Spinner for every form field that is shown on the ticket screen
    public void createDynamicForm(){
        // Converts dp to pixels with the screen density; adding 0.5 before the int cast rounds to
        // the nearest pixel. At density 2.0, 60dp gives (int)(120.5) = 120 px and 20dp gives 40
        // px.
        final float scale = getResources().getDisplayMetrics().density;
        int height_in_dp = 60;  // 60dp height
        int height_in_pixel = (int) (height_in_dp * scale + 0.5f);

        int top_in_dp = 20;  // 20dp top
        int top_in_pixel = (int) (top_in_dp * scale + 0.5f);
        // One LayoutParams instance is given to every generated view, so all of them share the
        // same full width, the 60dp height and the 20dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height_in_pixel);
        params.setMargins(0,top_in_pixel,0,0);
        // Entries whose type is neither "Text" nor "Select", or whose ticket_screen is not "1",
        // get no view, so a child's position in the layout can differ from its index in formList.
        for (int i=0;i<formList.size();i++){
            if (formList.get(i).getType().equals("Text")&&formList.get(i).getTicket_screen().equals("1")) {
                EditText et = new EditText(this);
                et.setBackgroundResource(R.drawable.edittext_background);
                et.setPadding(10,10,10,10);
                et.setLayoutParams(params);
                et.setGravity(Gravity.CENTER);
                et.setHintTextColor(getResources().getColor(R.color.hintColor));
                et.setTextSize(20f);
                et.setHint(formList.get(i).getTitle());
                // The tag stores the formList index; getDataFromDynamicViews casts it back to
                // Integer to find the field's title and mandatory flag.
                et.setTag(i);
                linearLayoutForDynamicForm.addView(et);
            }else if (formList.get(i).getType( ).equals("Select")&&formList.get(i).getTicket_screen().equals("1")){
                // Starts empty so that when the options text is not a valid JSON array, the
                // spinner still gets a list holding only its title row.
                String[] optionArray = {};
                Spinner spinnerDynamic=new Spinner(this);
                spinnerDynamic.setBackgroundResource(R.drawable.spinner_background);
                spinnerDynamic.setPrompt(formList.get(i).getTitle());
                spinnerDynamic.setLayoutParams(params);
                String optionString=formList.get(i).getOptions();
                try {
                    // Options are expected as a JSON array string such as ["Morning","Evening"];
                    // each element is read as a string in order.
                    JSONArray jsonArray = new JSONArray(optionString);
                    optionArray = new String[jsonArray.length()];
                    for (int j = 0; j < jsonArray.length(); j++) {
                        optionArray[j]=jsonArray.getString(j);
                    }
                } catch (JSONException e) {
                    e.printStackTrace(); }
                List<String> spinnerList;
                // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to
                // allow inserting the title at position 0.
                spinnerList=new ArrayList<>(Arrays.asList(optionArray));
                spinnerList.add(0,formList.get(i).getTitle()); //adding the title as the first item
                // Each row uses the custom_spinner_row layout with its text placed in the
                // spinnerTitle view. Row 0 holds the title and acts as the "nothing chosen" value,
                // so an option whose text equals the title cannot be told apart from no choice.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,R.layout.custom_spinner_row,R.id.spinnerTitle,spinnerList);
                spinnerDynamic.setAdapter(spinnerAdapter);
                spinnerDynamic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Any selection, including the one a spinner reports when first laid out,
                        // clears the phone field's error and focus.
                        phone.setError(null);
                        phone.clearFocus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Same tag rule as for the text fields: the formList index, read back on submit.
                spinnerDynamic.setTag(i);
                linearLayoutForDynamicForm.addView(spinnerDynamic);
                Log.e("tag","option array is : "+optionString);
            }
        }
    }

    /**
     * Builds the country list anew on each call and shows it in a dialog with a searchable
     * RecyclerView. Names are not unique (Congo appears twice with different codes) and several
     * rows share a code such as +1, +7, +39, +44, +61 or +381; each still appears as its own row.
     */
    public void countryCodeDialog(){
        countryCodeList=new ArrayList<>();
        // Rows are added in alphabetical order of name, and the adapter receives them in this
        // order.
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
        // The dialog is handed to the adapter together with this activity as its listener; a
        // chosen code comes back through onContactSelected.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.country_code_dialog);
        // Set after setContentView and show so the window spans the full screen width while its
        // height follows the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final SearchView searchView=dialog.findViewById(R.id.searchView);
        final RecyclerView recyclerView = dialog.findViewById(R.id.CCRecyclerViewDialog);
        // Fixed size lets the RecyclerView skip measuring itself again when the adapter's contents
        // change during filtering.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        final CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(this, countryCodeList,dialog,this);
        recyclerView.setAdapter(countryCodeAdapter);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the search view expands it and focuses its text box rather
                // than requiring a tap on the icon.
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, so the list narrows as the user types; clearing the
                // text passes an empty query to the filter.
                countryCodeAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    public void clickListener(){
        countryCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryCodeDialog();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting a result, so the calling screen receives
                // RESULT_CANCELED.
                finish();
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK just like a successful booking, so the caller cannot tell a
                // home tap from a completed booking by the result code alone.
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are read again on each tap; these fields are what getDataFromDynamicViews
                // and queueAppointmentService use afterwards.
                nameStr=name.getText().toString();
                phoneStr=phone.getText().toString();
                countryCodeTVStr=countryCodeTV.getText().toString();
                // The checks run in order and only the first failing one shows its error, so a
                // user sees one message per tap. A hidden field is never checked, whatever its
                // mandatory flag.
                if (nameStr.equals("")&&nameValidation.equals("1")&&name.getVisibility()==View.VISIBLE){
                    name.setError(nameError);
                    name.requestFocus();
                }
                else if (phoneStr.equals("")&&phoneValidation.equals("1")&&phoneLayout.getVisibility()==View.VISIBLE){
                    phone.setError("Please enter Phone No");
                    phone.requestFocus();
                }
                else if (!isValidMobile(phoneStr)&&phoneValidation.equals("1")&&countryCodeTVStr.equals("+65")&&phoneLayout.getVisibility()==View.VISIBLE){
                    phone.setError("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits");
                    phone.requestFocus();
                }
                else {
                    // With a number given, the full number joins code and digits, for example
                    // "+65" and "91234567" give "+6591234567"; the separate code and phone values
                    // are still what the request sends.
                    if (!phoneStr.equals("")){
                        finalPhoneStr=countryCodeTVStr+phoneStr;
                    }else {
                        // An empty phone also empties the code, so the request sends an empty
                        // phone_code instead of a code with no number, and queueAppointmentService
                        // skips stripping the "+".
                        countryCodeTVStr="";
                        phoneStr="";
                        finalPhoneStr="";
                    }

                    Log.e("tag","final phone no is : "+finalPhoneStr);
                    Log.e("tag","phone no is : "+phoneStr);
                    Log.e("tag","country code phone no is : "+countryCodeTVStr);
                    getDataFromDynamicViews();
                }
            }
        });
    }

    /**
     * Reads each generated view with the formList entry it was made for (kept as its tag), checks
     * required fields, and collects title/value pairs into dynamicFormData. A missing mandatory
     * value sets mandatoryFieldMissing to true and stops the loop, which blocks submission. Email and
     * ticket-option errors return at once instead. The list and flag are reset first, so repeated
     * taps on submit never add up entries.
     */
    public void getDataFromDynamicViews(){
        dynamicFormData.clear();
        mandatoryFieldMissing=false;
        // Children are read in display order, which follows the formList order of the entries that
        // got a view.
        for (int child=0;child<linearLayoutForDynamicForm.getChildCount();child++){
            View edit = linearLayoutForDynamicForm.getChildAt(child);
            // Every child of this layout must carry the Integer tag set by createDynamicForm; a
            // child without one would fail at this cast.
            int i=(Integer)edit.getTag();
            String title=formList.get(i).getTitle();
            if (edit instanceof EditText){
                EditText editText=(EditText)edit;
                // A null mandatory value is treated as optional.
                if (formList.get(i).getMandatory()!=null){
                    if (formList.get(i).getMandatory().equals("1")) {
                        if (editText.getText().toString().equals("")){
                            editText.setError("Please enter " + title);
                            editText.requestFocus();
                            mandatoryFieldMissing=true;
                            // Leaving the loop here keeps the partly filled list, but the flag set
                            // just above stops it from being sent.
                            break;
                        }
                    }
                }
                // The email format check applies only to a field titled exactly "Email Address"
                // and only when it has text, so an optional empty email passes.
                if (title.equals("Email Address")&&!editText.getText().toString().equals("")){
                    if (!emailValidator(editText.getText().toString())){
                        editText.setError("Please enter valid " + title);
                        editText.requestFocus();
                        return;
                    }
                }
                // Optional empty text fields are still stored, with "" as the value.
                dynamicFormData.add(new DynamicFormData(title,editText.getText().toString()));
                Log.e("tag","dynamic edit text value is :"+ editText.getText().toString());
            }
            else if (edit instanceof Spinner){
                Spinner spinner=(Spinner)edit;
                if (formList.get(i).getMandatory()!=null){
                    if (formList.get(i).getMandatory().equals("1")) {
                        // A required spinner still showing its title row counts as unanswered; a
                        // toast is used because a Spinner has no setError.
                        if (spinner.getSelectedItem().toString().equals(title)){
                            Toast.makeText(this,"Please Select " + title,Toast.LENGTH_SHORT).show();
                            mandatoryFieldMissing=true;
                            break;
                        }
                    }
                }
                // This title is matched exactly. Any option other than "Paper Ticket" needs a
                // phone number even when the phone field is optional or hidden: choosing such an
                // option with an empty phone shows the phone error and sends nothing.
                if (title.equals("Queue Ticket Option")){
                    // ticketOption is set before the phone checks, and queueAppointmentService's
                    // success path later decides by this value whether to print.
                    ticketOption=spinner.getSelectedItem().toString();
                    if (!spinner.getSelectedItem().toString().equals("Paper Ticket")){
                        if (phoneStr.equals("")){
                            phone.setError("Please enter Phone No");
                            phone.requestFocus();
                            return;
                        }
                        else if (!isValidMobile(phoneStr)&&countryCodeTVStr.equals("+65")){
                            phone.setError("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits");
                            phone.requestFocus();
                            return;
                        }
                        else{
                            dynamicFormData.add(new DynamicFormData(title,spinner.getSelectedItem().toString()));
                            Log.e("tag","dynamic spinner value is :"+ spinner.getSelectedItem().toString());
                        }
                    }else{
                        dynamicFormData.add(new DynamicFormData(title,spinner.getSelectedItem().toString()));
                        Log.e("tag","dynamic spinner value is :"+ spinner.getSelectedItem().toString());
                    }

                }else {
                    // An optional spinner left on its title row is stored with an empty value
                    // instead of the title text.
                    if (title.equals(spinner.getSelectedItem().toString())){
                        dynamicFormData.add(new DynamicFormData(title,""));
                    }else{
                        dynamicFormData.add(new DynamicFormData(title,spinner.getSelectedItem().toString()));
                    }
                }
            }
        }
        if (!mandatoryFieldMissing) {
            Log.e("tag", "dynamic form fields array size is : " + dynamicFormData.size());

            // The checkbox is enforced only while the disclaimer block is visible, which initiate
            // allows only when the disclaimer flag is "1".
            if (!disclaimerCB.isChecked()&&disclaimerLayout.getVisibility()==View.VISIBLE){
                Toast.makeText(this,"Please check the disclaimer",Toast.LENGTH_SHORT).show();
            }else {
                //serializing our array to jsonstring so that we can pass it
                if (dynamicFormData.size()!=0){
                    Gson gson = new Gson();
                    jsonString = gson.toJson(dynamicFormData);
                }else{
                    jsonString="[]";
                }
                Log.e("tag", "json string is : " + jsonString);
                queueAppointmentService();
            }
        }


    }

    public static boolean isValidMobile(String mobileNo) {
        // Anchored at both ends: the first digit must be 8 or 9, followed by exactly seven digits,
        // eight digits in all. "81234567" matches; "+6581234567" or "8123 4567" do not.
        return Pattern.compile("^[8-9]{1}[0-9]{7}$").matcher(mobileNo).matches();
    }

    public static boolean emailValidator(String email)
    {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled afresh on every call.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Sends each value as a separate text/plain part in the order the API method expects, shows
     * progress and disables submit while the request runs, then on success prints the ticket
     * according to ticketOption and the saved printer setting and closes the screen with
     * RESULT_OK.
     */
    private void queueAppointmentService(){
        RequestBody domain_idVal = RequestBody.create(MediaType.parse("text/plain"), domainId);
        RequestBody booking_idVal = RequestBody.create(MediaType.parse("text/plain"), bookingId);
        RequestBody user_idVal = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody nameVal = RequestBody.create(MediaType.parse("text/plain"), nameStr);
        RequestBody phone_codeVal;
        if (!countryCodeTVStr.equals("")){
            // Drops the first character, taking "+65" to "65"; this relies on the label text
            // starting with "+", which both the country list and the default provide.
            phone_codeVal = RequestBody.create(MediaType.parse("text/plain"), countryCodeTVStr.substring(1));
        }else{
            phone_codeVal = RequestBody.create(MediaType.parse("text/plain"), countryCodeTVStr);
        }
        RequestBody phoneVal = RequestBody.create(MediaType.parse("text/plain"), phoneStr);
        RequestBody dynamic_field = RequestBody.create(MediaType.parse("text/plain"), jsonString);

        // A lenient Gson accepts slightly malformed JSON when the response is converted to
        // BasicResponseModel.
        Gson gson = new GsonBuilder().setLenient().create();
        // Connect, read and write timeouts are each 120 seconds; the client and Retrofit instance
        // are built anew on every submit.
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Progress is shown and submit disabled before the call starts, so another tap cannot
        // launch a second request until a callback turns the button back on.
        progressBar.setVisibility(View.VISIBLE);
        serviceRunning=true;
        submitBtn.setEnabled(false);
        RetrofitApi api=retrofit.create((RetrofitApi.class));
        // The order of the parts must match the parameter order of generateAppointmentApi.
        call = api.generateAppointmentApi(domain_idVal,booking_idVal,user_idVal,nameVal,phone_codeVal,phoneVal,dynamic_field);
        // enqueue runs the request in the background; Retrofit on Android delivers both callbacks
        // on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<BasicResponseModel>() {
            @Override
            public void onResponse(Call<BasicResponseModel> call, Response<BasicResponseModel> response) {
                // The busy state is cleared for every HTTP response, before the status is checked,
                // so a refused booking leaves the form ready for another try.
                progressBar.setVisibility(View.GONE);
                serviceRunning=false;
                submitBtn.setEnabled(true);
                // isSuccessful covers HTTP 2xx; the booking also needs the body status to be
                // exactly "success", otherwise the server's message is shown and the screen stays
                // open.
                if (response.isSuccessful()){
                    if (response.body().getStatus().equals("success")) {
                        Log.e("tag","generated token is : "+response.body().getToken());
                        Log.e("tag","arrived at is : "+response.body().getArrived());
                        Log.e("tag","parent name  is : "+response.body().getParent_name());
                        Log.e("tag","child name  is : "+response.body().getChild_name());
                        Log.e("tag","sub child name  is : "+response.body().getSubchild_name());
                        Log.e("tag","queue count before token is : "+response.body().getQueue_count());
                        Log.e("tag","waitingTime is : "+response.body().getWaitingTime());
                        Log.e("tag","nameOnTicket is : "+nameOnTicket);
                        Log.e("tag","ticketMessage is : "+ticketMessage);
                        Log.e("tag","logoOnTicket is : "+logoOnTicket);
                        Log.e("tag","nameStr is : "+nameStr);
                        Log.e("tag","ticketOption is : "+ticketOption);

                        // Only these two option strings print; any other choice shows the server
                        // message instead. With no ticket-option spinner, the default "Paper
                        // Ticket" always prints.
                        if (ticketOption.equals("Paper Ticket")||ticketOption.equals("SMS and Paper Ticket")) {
                            //checking which printer is selected in admin
                            if (printer.equals("Citizen")){
                                printThroughCitizenPrinter(adminName,response.body().getToken(),response.body().getArrived(),response.body().getParent_name(),response.body().getChild_name(),
                                        response.body().getSubchild_name(),response.body().getQueue_count(),nameOnTicket,ticketMessage,logoOnTicket,nameStr,response.body().getWaitingTime(),companyNameDisplay);
                            }else if (printer.equals("Sunmi")){
                                // The Sunmi path binds the printer service through AidlUtil, marks
                                // the inherited baseApp as using it, and prints with logoBitmap,
                                // which is still null when Glide has not delivered the logo.
                                AidlUtil.getInstance().connectPrinterService(BookingDetailForm.this);
                                baseApp.setAidl(true);
                                if (baseApp.isAidl()){
                                    AidlUtil.getInstance().printQueueSlip(adminName,response.body().getToken(),response.body().getArrived(),response.body().getParent_name(),response.body().getChild_name(),
                                            response.body().getSubchild_name(),response.body().getQueue_count(),nameOnTicket,ticketMessage,logoOnTicket,nameStr,response.body().getWaitingTime(),logoBitmap,companyNameDisplay);
                                }
                            }else if (printer.equals("IMIN")){
                                // The IMIN path passes every ticket value to IminService as string
                                // extras and starts that service; no bitmap is passed.
                                Intent i = new Intent(BookingDetailForm.this, IminService.class);
                                i.putExtra("adminName",adminName);
                                i.putExtra("token",response.body().getToken());
                                i.putExtra("arrived",response.body().getArrived());
                                i.putExtra("parentName",response.body().getParent_name());
                                i.putExtra("childName",response.body().getChild_name());
                                i.putExtra("subChildName",response.body().getSubchild_name());
                                i.putExtra("queueCount",response.body().getQueue_count());
                                i.putExtra("nameOnTicket",nameOnTicket);
                                i.putExtra("ticketMessage",ticketMessage);
                                i.putExtra("logoOnTicket",logoOnTicket);
                                i.putExtra("nameStr",nameStr);
                                i.putExtra("waitingTime",response.body().getWaitingTime());
                                i.putExtra("companyNameDisplay",companyNameDisplay);
                                startService(i);
                            }  else{
                                // An unrecognised printer name only shows a toast; the code below
                                // still returns RESULT_OK and closes the screen.
                                Toast.makeText(BookingDetailForm.this,"Printer Setting not available",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(BookingDetailForm.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                            Log.e("tag","in send SMS option");
                        }
                        // Runs after any print branch or SMS message, so a successful booking
                        // always ends here with RESULT_OK whether printing worked or not.
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        setResult(RESULT_OK, i);
                        finish();
                    }else{
                        Toast.makeText(BookingDetailForm.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else{
                    // A non-2xx HTTP reply shows a generic retry message and keeps the form open.
                    Toast.makeText(BookingDetailForm.this,"Please try again",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BasicResponseModel> call, Throwable t) {
                // For a cancelled call only a log line is written and the busy state is left as it
                // is; any other failure resets it and shows the serviceError string.
                if (call.isCanceled()){
                    Log.e("tag","request is cancelled");
                }else{
                    progressBar.setVisibility(View.GONE);
                    serviceRunning=false;
                    submitBtn.setEnabled(true);
                    Toast.makeText(BookingDetailForm.this,getResources().getString(R.string.serviceError),Toast.LENGTH_LONG).show();
                    Log.e("tag","on failure error : "+t.getMessage());
                }
            }
        });
    }

    @Override
    public void onContactSelected(String passCountryCode) {
        countryCodeTV.setText(passCountryCode);
        phone.setError(null);
        phone.clearFocus();
    }

    /**
     * Connects to a Citizen printer over USB, prints the ticket inside a print transaction, cuts
     * the paper, disconnects and shows the result as a toast. It runs on the calling thread, so
     * the callback waits until printing ends.
     */
    public void printThroughCitizenPrinter(String adminName, String token, String arrived, String parent_name,
                                           String child_name, String subchild_name, String queue_count,String nameOnTicket,
                                           String ticketMessage,String logoOnTicket,String nameStr,String waitingTime,
                                           String companyNameDisplay){
        ESCPOSPrinter printer = new ESCPOSPrinter();

        // A non-zero code has already been shown by Connect, so nothing is printed and no
        // transaction is opened.
        if (Connect(printer) != 0) {
            return;
        }

        // Text is encoded as ISO-8859-1, so characters outside that Latin-1 set cannot be printed
        // as written.
        printer.setEncoding("ISO-8859-1");
        // This transactionPrint call and the one near the end bracket all printing; only the
        // closing call's result is reported to the user.
        printer.transactionPrint(11);
        printer.openDrawer(1, 1);

        // Print ESC/POS
        // printText(text, alignment, attribute, text size)
        //setting name displayed setting to 1 then print name
        if (companyNameDisplay.equals("1")){
            // The admin name is printed in upper case only when companyNameDisplay is "1".
            printer.printText("\n"+adminName.toUpperCase()+"\n", 1, 8, 0);
        }

        //if queue token/name ticket setting in admin portal equals to name then print name on ticket or it prints queue number on ticket
        if (nameOnTicket.equals("1")){
            // With nameOnTicket "1", the entered name replaces the queue number; if the name field
            // was hidden or left empty, only a blank line prints.
            printer.printText(nameStr+"\n", 1, 8, 51);
        }else{
            printer.printText("Queue No.\n", 1, 8, 34);
            printer.printText(token+"\n\n", 1, 8, 51);
        }

        printer.printText("Arrived : "+arrived+"\n\n", 1, 0, 0);

        // A "/" splits the text onto two lines, and the -1 limit keeps trailing empty parts so the
        // second index always exists. For example "Clinic/Room 2" prints two lines, "Clinic/"
        // prints "Clinic" and an empty line, and "A/B/C" prints only A and B.
        if (parent_name.contains("/")){
            String parentName[]=parent_name.split("/", -1);
            String parentNameFinal=parentName[0]+"\n"+parentName[1]+"\n";
            Log.e("tag","final is : "+parentNameFinal);
            printer.printText(parentName[0]+"\n"+parentName[1]+"\n\n", 1, 8, 34);
        }else{
            printer.printText(parent_name+"\n\n", 1, 8, 34);
        }
        // Child and sub-child lines follow the same split rule but are skipped entirely when
        // empty.
        if (!child_name.equals("")) {
            if (child_name.contains("/")){
                String childName[]=child_name.split("/", -1);
                printer.printText(childName[0]+"\n"+childName[1]+"\n\n", 1, 8, 34);
            }else{
                printer.printText(child_name+"\n\n", 1, 8, 34);
            }
        }
        if (!subchild_name.equals("")) {
            if (subchild_name.contains("/")){
                String subchildName[]=subchild_name.split("/", -1);
                printer.printText(subchildName[0]+"\n"+subchildName[1]+"\n\n", 1, 8, 34);
            }else{
                printer.printText(subchild_name+"\n\n", 1, 8, 34);
            }
        }

        // queue_count is inserted as received, for example "3" gives "There are 3 queuing before
        // you.".
        printer.printText("There are "+queue_count+" queuing before you.\n\n", 1, 0, 0);

        // The waiting time line is printed only when it is non-null and non-empty.
        if (waitingTime!=null&&!waitingTime.equals("")){
            printer.printText(waitingTime+"\n\n", 1, 0, 0);
        }else{
            Log.e("tag","ticket message is null");
        }
        if (ticketMessage!=null&&!ticketMessage.equals("")){
            printer.printText(ticketMessage+"\n\n", 1, 0, 0);
        }else{
            Log.e("tag","ticket message is null");
        }

        // A dashed line marks the end of the ticket text before the cut.
        printer.printText("----------------------------------------\n\n", 1, 0, 0);

        printer.cutPaper(-4);

        // This result, not the earlier print calls, decides the message shown afterwards.
        int result = printer.transactionPrint(12);

        // The printer is disconnected before the message is built, so each ticket opens and closes
        // its own USB connection.
        printer.disconnect();

        // A result of 0 shows "The operation is success."; other codes show the texts mapped in
        // showMessage.
        String msg =showMessage(result);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the SDK this activity as its context and connects over USB with a null device; a
     * non-zero result is shown here so the caller only needs to return.
     */
    private int Connect(ESCPOSPrinter printer) {
        // Setting the context
        printer.setContext(this);
        // Connect to the printer over USB.
        int result = printer.connect(3, (UsbDevice) null);

        // Success is 0; any other code is turned into its message and shown at once.
        if (result != 0) {
            String msg =showMessage(result);
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /***
     *  This function returns an error/alert message for a result code
     *  of the connected printer.
     * @return Error/Alert message.
     */
    private String showMessage(int errorCode) {
        String msg;

        // Codes not listed here, negative ones included, fall through to "The other error.".
        switch (errorCode) {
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
        }
        return msg;
    }
}
