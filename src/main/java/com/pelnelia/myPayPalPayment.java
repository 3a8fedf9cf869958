/*
 * Activity that, once created, makes one PayPal payment with the userName and email extras. It
 * marks the app paid when pay returns true, otherwise shows a toast, and then finishes.
 */
package com.pelnelia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalPayment;

public class myPayPalPayment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new PayPalPayment().pay(getIntent().getStringExtra("userName"), getIntent().getStringExtra("email")))
            new ColorPreferences(this).setPayment(true);
        else
            Toast.makeText(this, "Payment not completed", Toast.LENGTH_LONG).show();
        finish();
    }
}
