/*
 * Stand-in for the Citizen printer SDK's ESCPOSPrinter (a device; the SDK is a vendor jar). It
 * holds only the calls the app makes and logs every text it is given under the tag
 * "CitizenPrinter". Result codes follow the app's table: 0 is success, 1002 not connected.
 */
package com.citizen.sdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

public class ESCPOSPrinter {
    public static final String TAG = "CitizenPrinter";

    private boolean connected;

    public void setContext(Context context) {
    }

    public int connect(int type, UsbDevice device) {
        if (connected) {
            return 1001;
        }
        connected = true;
        return 0;
    }

    public void disconnect() {
        connected = false;
    }

    public void setEncoding(String encoding) {
    }

    public int transactionPrint(int control) {
        return connected ? 0 : 1002;
    }

    public int openDrawer(int drawer, int pulse) {
        return connected ? 0 : 1002;
    }

    public int printText(String text, int alignment, int attribute, int size) {
        if (!connected) {
            return 1002;
        }
        Log.i(TAG, text);
        return 0;
    }

    public int cutPaper(int type) {
        if (!connected) {
            return 1002;
        }
        Log.i(TAG, "cut");
        return 0;
    }
}
