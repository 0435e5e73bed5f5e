/*
 * Stand-in for the iMin printer SDK's IminPrintUtils (a device; the SDK is a vendor jar). It holds
 * only the calls the app makes and logs every text it is given under the tag "IminPrinter".
 */
package com.imin.printerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class IminPrintUtils {
    public static final String TAG = "IminPrinter";

    private static IminPrintUtils instance;
    private boolean initialised;

    public static synchronized IminPrintUtils getInstance(Context context) {
        if (instance == null) {
            instance = new IminPrintUtils();
        }
        return instance;
    }

    public void initPrinter(int connectType) {
        initialised = true;
        Log.i(TAG, "init");
    }

    /** 0 when the printer was initialised, -1 before. */
    public int getPrinterStatus() {
        return initialised ? 0 : -1;
    }

    public void setPageFormat(int format) {
    }

    public void setAlignment(int alignment) {
    }

    public void setTextSize(int size) {
    }

    public void setTextStyle(int style) {
    }

    public void printText(String text) {
        Log.i(TAG, text);
    }

    public void printSingleBitmap(Bitmap bitmap) {
        Log.i(TAG, "[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
    }

    public void printAndFeedPaper(int height) {
    }

    public void partialCut() {
        Log.i(TAG, "cut");
    }
}
