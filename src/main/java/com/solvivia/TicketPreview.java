/*
 * Shows a queue ticket built entirely from intent extras. It closes itself with RESULT_OK when
 * Thank You is tapped, when back is pressed, or when a timer of showTicketSeconds seconds runs
 * out. onCreate reads the extras first, then binds the views, starts the logo load and button
 * handler, fills the text views and finally arms the timer, and each step reads fields or views
 * set by the steps before it. Flags equal to "1" switch parts of the ticket on. The Handler field
 * is shared by the timer and onDestroy, which clears it.
 */
package com.solvivia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.solvivia.Global.ApiUrls;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class TicketPreview extends AppCompatActivity {

    ImageView userDetailLogo;
    Button thankYou;
    TextView companyNameTV, nameTV, queueNoTV, tokenTV, arrivedTV, parentNameTV, childNameTV, subChildNameTV, queueCountTv,ticketMessageTV,waitingTimeTV;
    String adminName, token, arrived, parentName, childName, subChildName, queueCount,nameOnTicket,ticketMessage,logoOnTicket,nameStr,waitingTime;
    String companyNameDisplay,logoPath,showTicketSeconds;
    /**
     * Created with the activity, so postDelayed and removeCallbacksAndMessages in this class act
     * on the same queue.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_preview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        getDataFromPreviewActivity();
        initiate();
        clickListener();
        setDataToWidget();
        handlerCall();
    }

    /**
     * Every value arrives as a String extra. setDataToWidget calls equals or contains on
     * logoOnTicket, companyNameDisplay, nameOnTicket, parentName, childName and subChildName, so
     * those must be present. waitingTime and ticketMessage may be null, and showTicketSeconds must
     * parse as an int.
     */
    public void getDataFromPreviewActivity() {
        Intent intent = getIntent();
        adminName = intent.getStringExtra("adminName");
        token = intent.getStringExtra("token");
        arrived = intent.getStringExtra("arrived");
        parentName = intent.getStringExtra("parentName");
        childName = intent.getStringExtra("childName");
        subChildName = intent.getStringExtra("subChildName");
        queueCount = intent.getStringExtra("queueCount");
        nameOnTicket = intent.getStringExtra("nameOnTicket");
        ticketMessage = intent.getStringExtra("ticketMessage");
        logoOnTicket = intent.getStringExtra("logoOnTicket");
        nameStr = intent.getStringExtra("nameStr");
        waitingTime = intent.getStringExtra("waitingTime");
        companyNameDisplay=intent.getStringExtra("companyNameDisplay");
        logoPath=intent.getStringExtra("logoPath");
        showTicketSeconds=intent.getStringExtra("showTicketSeconds");

        Log.e("tag", "adminName is in service : " + adminName);
        Log.e("tag", "token is in service : " + token);
        Log.e("tag", "arrived is in service : " + arrived);
        Log.e("tag", "parentName is in service : " + parentName);
        Log.e("tag", "childName is in service : " + childName);
        Log.e("tag", "subChildName is in service : " + subChildName);
        Log.e("tag", "queueCount is in service : " + queueCount);
        Log.e("tag", "nameOnTicket is in service : " + nameOnTicket);
        Log.e("tag", "ticketMessage is in service : " + ticketMessage);
        Log.e("tag", "logoOnTicket is in service : " + logoOnTicket);
        Log.e("tag", "nameStr is in service : " + nameStr);
        Log.e("tag", "waitingTime is in service : " + waitingTime);
        Log.e("tag","companyNameDisplay is in service : "+companyNameDisplay);
        Log.e("tag","logoPath is in service : "+logoPath);
        Log.e("tag","showTicketSeconds is in service : "+showTicketSeconds);
    }

    public void initiate() {
        userDetailLogo = findViewById(R.id.userDetailLogo);
        thankYou = findViewById(R.id.thankYou);
        companyNameTV = findViewById(R.id.companyNameTV);
        nameTV = findViewById(R.id.nameTV);
        queueNoTV = findViewById(R.id.queueNoTV);
        tokenTV = findViewById(R.id.tokenTV);
        arrivedTV = findViewById(R.id.arrivedTV);
        parentNameTV = findViewById(R.id.parentNameTV);
        childNameTV = findViewById(R.id.childNameTV);
        subChildNameTV = findViewById(R.id.subChildNameTV);
        queueCountTv = findViewById(R.id.queueCountTv);
        waitingTimeTV = findViewById(R.id.waitingTimeTV);
        ticketMessageTV = findViewById(R.id.ticketMessageTV);
    }

    public void clickListener() {

        // The logo is fetched even when logoOnTicket hides the view. No placeholder or error
        // drawable is set, so a failed load leaves the view as the layout set it.
        Glide.with(TicketPreview.this).asBitmap().load(ApiUrls.BASE_URL + logoPath).apply(new RequestOptions()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                userDetailLogo.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // Thank You, the timer and back each return RESULT_OK with the same flags, so the caller
        // cannot tell which one closed the ticket.
        thankYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public void setDataToWidget() {

        // Any value other than "1", including an empty string, hides the logo. The same rule
        // applies to the company name and name flags below.
        if (logoOnTicket.equals("1")) {
            userDetailLogo.setVisibility(View.VISIBLE);
        } else {
            userDetailLogo.setVisibility(View.GONE);
        }

        if (companyNameDisplay.equals("1"))
        {
            companyNameTV.setText(adminName);
            companyNameTV.setVisibility(View.VISIBLE);
        }else
        {
            companyNameTV.setVisibility(View.GONE);
        }

        // When names go on tickets, the customer's name replaces both the queue number label and
        // the token. Otherwise the token is shown and the name is hidden.
        if (nameOnTicket.equals("1"))
        {
            nameTV.setText(nameStr);
            nameTV.setVisibility(View.VISIBLE);
            queueNoTV.setVisibility(View.GONE);
            tokenTV.setVisibility(View.GONE);
        }else
        {
            tokenTV.setText(token);
            nameTV.setVisibility(View.GONE);
            queueNoTV.setVisibility(View.VISIBLE);
            tokenTV.setVisibility(View.VISIBLE);
        }

        arrivedTV.setText("Arrived : " + arrived);

        // Only the first two parts are shown, one per line: "A/B" becomes "A\nB", and "A/B/C" also
        // becomes "A\nB". "A/" becomes "A\n", because the limit of -1 keeps the trailing empty
        // part.
        if (parentName.contains("/")) {
            String[] parentNameArray = parentName.split("/", -1);
            String first = parentNameArray[0];
            String second = parentNameArray[1];

            // finalParent, with its extra trailing newline, goes only to the log; the view gets
            // the two parts without it.
            String finalParent = first + "\n" + second + "\n";
            Log.e("tag", "final is : " + finalParent);

            parentNameTV.setText(first + "\n" + second);
        } else {
            parentNameTV.setText(parentName);
        }

        // An empty child name leaves childNameTV with the layout's text rather than hiding it, and
        // subChildName below works the same way.
        if (!childName.equals("")) {
            if (childName.contains("/")) {
                String[] childNameArray = childName.split("/", -1);
                String first = childNameArray[0];
                String second = childNameArray[1];

                childNameTV.setText(first + "\n" + second);
            } else {
                childNameTV.setText(childName);
            }
        }

        if (!subChildName.equals("")) {
            if (subChildName.contains("/")) {
                String[] subChildNameArray = subChildName.split("/", -1);
                String first = subChildNameArray[0];
                String second = subChildNameArray[1];

                subChildNameTV.setText(first + "\n" + second);
            } else {
                subChildNameTV.setText(subChildName);
            }
        }

        // For a queueCount of "3" this reads "There are 3 queuing before you." with a trailing
        // newline. The value is shown as given, not parsed.
        queueCountTv.setText("There are " + queueCount + " queuing before you.\n");

        // Unlike the flags above, the waiting time and the message are not compared with "1"; they
        // are hidden when null or empty.
        if (waitingTime != null && !waitingTime.equals("")) {
            waitingTimeTV.setText(waitingTime);
            waitingTimeTV.setVisibility(View.VISIBLE);
        } else {
            Log.e("tag", "waiting time is null");
            waitingTimeTV.setVisibility(View.GONE);
        }

        if (ticketMessage != null && !ticketMessage.equals("")) {
            ticketMessageTV.setText(ticketMessage);
            ticketMessageTV.setVisibility(View.VISIBLE);
        } else {
            Log.e("tag", "ticket message is null");
            ticketMessageTV.setVisibility(View.GONE);
        }

    }

    private void handlerCall() {
        // A showTicketSeconds of "10" becomes 10 and a delay of 10,000 ms. The 1000L factor makes
        // the product a long, so large counts do not overflow int. A null or non-numeric value
        // throws NumberFormatException here, before anything is posted.
        int showTicketSec = Integer.parseInt(showTicketSeconds);
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread that creates the activity. That makes finish() safe to call from run().
        handler.postDelayed(new Runnable() {

            // When the delay ends, the ticket closes with RESULT_OK exactly as Thank You does,
            // unless onDestroy has already removed this callback.
            public void run() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, showTicketSec * 1000L);
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result is set before super.onBackPressed() finishes the screen, so back returns it.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A screen closed by Thank You or back drops its pending timeout.
        handler.removeCallbacksAndMessages(null);
    }
}
