package com.paypal.android.sdk.payments;

/**
 * Stand-in for the PayPal payment SDK (not served here). It moves no money: a payment is not
 * confirmed. Only a test's own call to confirmNextPayment() makes the next payment confirmed.
 */
public class PayPalPayment {
    private static boolean confirmNext;

    public static void confirmNextPayment() {
        confirmNext = true;
    }

    public boolean pay(String payerName, String payerEmail) {
        boolean confirmed = confirmNext;
        confirmNext = false;
        return confirmed;
    }
}
