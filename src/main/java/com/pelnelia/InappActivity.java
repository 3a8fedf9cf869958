/*
 * Activity that runs one purchase of "unlock_all_logos" as soon as it is created. It records
 * success in ColorPreferences or shows a toast, then closes.
 */
package com.pelnelia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.billing.InAppBillingService;

public class InappActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int response = new InAppBillingService().purchase(getPackageName(), "unlock_all_logos", getIntent().getStringExtra("email"));
        if (response == InAppBillingService.BILLING_RESPONSE_RESULT_OK)
            new ColorPreferences(this).setPayment(true);
        else
            Toast.makeText(this, "Payment not completed", Toast.LENGTH_LONG).show();
        // Finishes whatever the result, so the calling screen comes back.
        finish();
    }
}
