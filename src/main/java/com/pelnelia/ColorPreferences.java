/*
 * Keeps app flags and strings in five separate SharedPreferences files, all opened in private mode
 * (0) by the constructor, each with one editor kept for the object's lifetime. Every setter writes
 * through the matching editor and commits synchronously, so the value is on disk when the call
 * returns. Getters read straight from the preferences with a fixed default. The payment flag and
 * the first-launch flag share one file, while clearTries wipes only the tries file. The key
 * strings and permissionsAsked are static, so every instance shares them.
 */
package com.pelnelia;

import android.content.Context;
import android.content.SharedPreferences;

public class ColorPreferences {

    SharedPreferences hivePrefs;
    SharedPreferences.Editor hiveEditor;
    Context context;
    SharedPreferences triesPrefs;
    SharedPreferences permissionPrefs;
    SharedPreferences.Editor triesEditor;
    SharedPreferences.Editor permissionEditor;
    /**
     * Static, so it is shared by all instances and resets only when the process restarts; no
     * method in this class reads or writes it.
     */
    public static boolean permissionsAsked = false;
    public static String PERMISSION_STATUS_KEY = "permissionStatus";
    public static String PAYMENT_KEY = "payment";
    public static String TOTAL_COUNT_KEY = "total_count";
    public static String DEFAULT_COUNT = "0";
    public static String APP_LAUNCH_KEY = "appLaunch";

    int tries = 0;

    SharedPreferences gcmPrefs;
    SharedPreferences.Editor gcmEditor;
    SharedPreferences colorPrefs;
    SharedPreferences.Editor colorEditor;
    /**
     * Each file is opened once here, and its editor is reused by every later setter, so all edits
     * to one file go through the same editor object.
     */
    public ColorPreferences(Context context) {
        this.context = context;
        hivePrefs = this.context.getSharedPreferences("AndroidHivePref", 0);
        hiveEditor = hivePrefs.edit();
        triesPrefs = this.context.getSharedPreferences("TriesPref",0);
        triesEditor = triesPrefs.edit();
        permissionPrefs = this.context.getSharedPreferences("PermissiomStatus",0);
        permissionEditor = permissionPrefs.edit();
        gcmPrefs = this.context.getSharedPreferences("freeLogoMaker_GCMPref", 0);
        gcmEditor = gcmPrefs.edit();
        colorPrefs = this.context.getSharedPreferences("freeLogoMaker_ColorPref", 0);
        colorEditor = colorPrefs.edit();

    }

    public void setPayment(Boolean value) {
        hiveEditor.putBoolean(PAYMENT_KEY, value);
        // commit() writes synchronously and returns a success flag, which is ignored here.
        hiveEditor.commit();
    }

    public Boolean isPaid() {
        Boolean value = hivePrefs.getBoolean(PAYMENT_KEY, false);
        return value;
    }

    /**
     * No setter in this class writes this key, so it reads 0 on a fresh install and after
     * clearTries.
     */
    public int getTotalCount() {
        int value = triesPrefs.getInt(TOTAL_COUNT_KEY, 0);
        return value;
    }

    /**
     * Removes every key in the tries file, the total count included.
     */
    public void clearTries(){
        triesEditor.clear();
        triesEditor.commit();
    }

    public void setPermissionStatus(Boolean val) {
        permissionEditor.putBoolean(PERMISSION_STATUS_KEY, val);
        permissionEditor.commit();
    }

    public Boolean getPermissionStatus() {
        Boolean value = permissionPrefs.getBoolean(PERMISSION_STATUS_KEY, false);
        return value;
    }

    /**
     * Defaults to true when the key was never written, so a fresh install reports a first launch
     * until setAppLaunch(false) is stored.
     */
    public Boolean isFirstLaunch() {
        Boolean value = hivePrefs.getBoolean(APP_LAUNCH_KEY, true);
        return value;
    }

    public void setAppLaunch(Boolean value) {
        hiveEditor.putBoolean(APP_LAUNCH_KEY, value);
        hiveEditor.commit();
    }

    public void setGcmToken(String token){
        // Only whether the token is null is logged; the value itself is masked.
        System.out.println("session variable: gcmToken: " + (token == null ? "null" : "***"));
        gcmEditor.putString("gcm_token", token);
        gcmEditor.commit();
    }

    public String getGcmToken(){
        // Logs using a null default, but the value returned below uses "" as its default, so
        // callers get an empty string rather than null when no token is stored.
        System.out
                .println("session variable: gcmToken: " + (gcmPrefs.getString("gcm_token", null) == null ? "null" : "***"));
        return gcmPrefs.getString("gcm_token", "");
    }



    /**
     * The string is stored exactly as given under the "colors" key; any format is up to the
     * callers.
     */
    public void setColors(String colors){
        System.out.println("session variable: gcmToken: " + colors);
        colorEditor.putString("colors", colors);
        colorEditor.commit();
    }

    public String getColors(){
        System.out
                .println("session variable: gcmToken: " + colorPrefs.getString("colors", null));
        // Returns "" when setColors was never called.
        return colorPrefs.getString("colors", "");
    }


}
