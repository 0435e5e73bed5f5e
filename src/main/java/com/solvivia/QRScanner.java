/*
 * Runs the camera one decode at a time and starts either child screen for a result with one shared
 * request code. The four category extras read in onCreate are copied unchanged by nextScreen into
 * whichever screen opens next. The camera is resumed and paused with the activity, and after a
 * child returns without RESULT_OK a fresh single decode is armed.
 */
package com.solvivia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.SharedPrefModel;

/**
 * Scans a visitor's e-card. A decoded text opens WithECard with it, and the button opens
 * UserDetailForm for a visitor without a card. Both get the category extras this screen was given,
 * and a RESULT_OK from either is passed up.
 */
public class QRScanner extends AppCompatActivity {

    /**
     * One code for both children, so onActivityResult treats a card scan and a cardless form
     * alike.
     */
    private static final int SCAN_REQUEST_CODE = 5;

    TextView scanHeader, scanFooter;
    Button withoutCardBtn;
    DecoratedBarcodeView barcodeView;
    String categoryName, parentId, childId, subId;

    /**
     * Package-visible, so a decode can be delivered without a camera, as the tests do.
     */
    BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Pausing first stops the camera while the next screen is up.
            barcodeView.pause();
            Log.e("tag", "scan result is : " + result.getText());
            Intent intent = nextScreen(WithECard.class);
            intent.putExtra("scanResult", result.getText());
            startActivityForResult(intent, SCAN_REQUEST_CODE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("categoryName");
        parentId = intent.getStringExtra("parentId");
        childId = intent.getStringExtra("childId");
        subId = intent.getStringExtra("subId");

        scanHeader = findViewById(R.id.scanHeader);
        scanFooter = findViewById(R.id.scanFooter);
        withoutCardBtn = findViewById(R.id.withoutCardBtn);
        barcodeView = findViewById(R.id.barcodeView);

        // Header, footer and button texts come from the stored settings; without a stored login
        // the layout's own texts stay.
        if (!SharedPrefManager.getInstance(this).getSharedPrefObject().equals("")) {
            SharedPrefModel sharedPrefModel = new Gson().fromJson(SharedPrefManager.getInstance(this).getSharedPrefObject(), SharedPrefModel.class);
            scanHeader.setText(sharedPrefModel.getScan_screen_header_text());
            scanFooter.setText(sharedPrefModel.getScan_screen_footer_text());
            withoutCardBtn.setText(sharedPrefModel.getScan_screen_button_text());
        }

        // decodeSingle calls back once and then stops; onActivityResult arms it again.
        barcodeView.decodeSingle(callback);

        withoutCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(nextScreen(UserDetailForm.class), SCAN_REQUEST_CODE);
            }
        });
    }

    /**
     * Builds the intent for either child with the same four extras; an extra this screen never got
     * is passed on as null.
     */
    private Intent nextScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("parentId", parentId);
        intent.putExtra("childId", childId);
        intent.putExtra("subId", subId);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera follows the activity lifecycle: resumed here, paused in onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is handed to the caller and this screen closes. Back or any other result
        // leaves the scanner open and waiting for the next card.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        } else {
            barcodeView.decodeSingle(callback);
        }
    }
}
