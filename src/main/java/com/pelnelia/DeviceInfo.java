/*
 * Builds a one-line device summary from the Build constants and the activity's display metrics.
 */
package com.pelnelia;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {
    Activity activity;

    public DeviceInfo(Activity activity) {
        this.activity = activity;
    }

    public String getInfo() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Joins maker, model, Android release and screen size in pixels, so a 1080 by 1920 screen
        // ends the string in "1080x1920".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", " + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
