/*
 * Two Android helpers: a connectivity check against the active network and a one-button alert
 * dialog. Both take the Context on each call instead of keeping one.
 */
package com.pelnelia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionAlert {

    public ConnectionAlert(Context context) {
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // False when there is no active network, because getActiveNetworkInfo returned null, or
        // when a network exists but is not yet connected.
        return info != null && info.isConnected();
    }

    public void showAlertDialog(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }
}
