/*
 * Stand-in for the iMin SDK's SystemPropManager (a device property reader): the model is the
 * running device's Build.MODEL.
 */
package com.imin.library;

import android.os.Build;

public class SystemPropManager {
    public static String getModel() {
        return Build.MODEL;
    }
}
