/*
 * Keeps one process-wide instance that stores a single string under one key in the private
 * preferences file adminData. adminLogin writes the string, getSharedPrefObject reads it, and
 * adminLogout wipes the whole file. Writes use apply(), which updates the in-memory values at once
 * and saves to disk in the background.
 */
package com.solvivia.Global;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    private static Context mCtx;
    private static SharedPrefManager mInstance;

    private static final String SHARED_PREF_ADMIN_DATA = "adminData";
    private static final String SHARED_PREF_OBJECT = "SharedPrefObject";

    /**
     * Opened once in the constructor and shared by adminLogin and getSharedPrefObject.
     */
    SharedPreferences sharedPreferencesForAdminData;
    /**
     * One editor is created once and reused for every adminLogin call.
     */
    SharedPreferences.Editor editorForAdminData;

    private SharedPrefManager(Context context) {
        mCtx = context.getApplicationContext();
        sharedPreferencesForAdminData = mCtx.getSharedPreferences(SHARED_PREF_ADMIN_DATA, Context.MODE_PRIVATE);
        editorForAdminData = sharedPreferencesForAdminData.edit();
    }

    /**
     * Only the first caller's application context is kept, never an activity. The context passed on
     * later calls is ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public boolean adminLogin(String sharedPrefObject) {
        // Each call overwrites the previously stored string.
        editorForAdminData.putString(SHARED_PREF_OBJECT, sharedPrefObject);

        editorForAdminData.apply();
        // Always returns true, whatever the outcome of the background disk write.
        return true;
    }

    public String getSharedPrefObject() {
        // Returns an empty string when nothing has been stored or after adminLogout has cleared
        // the file.
        return sharedPreferencesForAdminData.getString(SHARED_PREF_OBJECT, "");
    }

    public boolean adminLogout() {
        //getting editor
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_ADMIN_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        return true;
    }

}
