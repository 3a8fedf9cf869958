package com.android.vending.billing;

/**
 * Stand-in for the Play Store in-app billing service (not served here). It takes no payment: a
 * purchase answers BILLING_RESPONSE_RESULT_USER_CANCELED. Only a test's own call to
 * completeNextPurchase() makes the next purchase answer BILLING_RESPONSE_RESULT_OK.
 */
public class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static boolean completeNext;

    public static void completeNextPurchase() {
        completeNext = true;
    }

    public int purchase(String packageName, String sku, String developerPayload) {
        int response = completeNext ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_USER_CANCELED;
        completeNext = false;
        return response;
    }
}
