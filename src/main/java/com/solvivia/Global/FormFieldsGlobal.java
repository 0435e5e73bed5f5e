/*
 * Holds process-wide state in memory for as long as the app process lives: two form-field lists
 * and three notice and disclaimer strings that are always set together, a logo bitmap, and an
 * isAidl flag. Nothing here is saved to storage. When the process starts, onCreate sets the flag,
 * asks AidlUtil to connect its printer service, and then starts the Imin printer on a separate
 * thread. Code that reads the getters before setFormFieldsList or setLogoBitmap has run gets null.
 */
package com.solvivia.Global;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.imin.printerlib.IminPrintUtils;
import com.solvivia.Models.FixFormFieldsModel;
import com.solvivia.Models.FormFieldsModel;
import com.solvivia.utils.AidlUtil;

import java.util.ArrayList;

public class FormFieldsGlobal extends Application {
    /**
     * Stays null until setFormFieldsList runs.
     */
    private ArrayList<FormFieldsModel> formFieldsList;
    private ArrayList<FixFormFieldsModel> fixFormFieldsList;
    private String noticeMsg, disclaimerQueueEnable, disclaimerQueueMessage;

    private boolean isAidl;
    private Bitmap logoBitmap;

    public ArrayList<FixFormFieldsModel> getFixFormFieldsList() {
        return fixFormFieldsList;
    }

    public ArrayList<FormFieldsModel> getFormFieldsList() {
        return formFieldsList;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getDisclaimerQueueEnable() {
        return disclaimerQueueEnable;
    }

    public String getDisclaimerQueueMessage() {
        return disclaimerQueueMessage;
    }

    /**
     * All five values are replaced in one call, so the lists and strings always come from the same
     * caller. The lists are stored by reference, so later changes the caller makes to them also
     * show here.
     */
    public void setFormFieldsList(ArrayList<FixFormFieldsModel> fixFormFieldsList, ArrayList<FormFieldsModel> formFieldsList, String noticeMsg, String disclaimerQueueEnable, String disclaimerQueueMessage) {
        this.fixFormFieldsList = fixFormFieldsList;
        this.formFieldsList = formFieldsList;
        this.noticeMsg = noticeMsg;
        this.disclaimerQueueEnable = disclaimerQueueEnable;
        this.disclaimerQueueMessage = disclaimerQueueMessage;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public boolean isAidl() {
        return isAidl;
    }

    public void setAidl(boolean aidl) {
        isAidl = aidl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any printer call so code that checks isAidl sees true from startup. setAidl
        // can change it later.
        isAidl = true;
        AidlUtil.getInstance().connectPrinterService(this);
        // Printer setup runs off the main thread, so a slow or failing printer does not block
        // application start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IminPrintUtils.getInstance(getApplicationContext()).initPrinter(0);
                } catch (Exception e) {
                    Log.e("tag", "Application initPrinter Exception : ");
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
