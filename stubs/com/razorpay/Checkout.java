/*
 * Stand-in for the Razorpay checkout (a billing service that is not rebuilt here). No payment can
 * be made through it: open always answers unpaid through the activity's onPaymentError.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    public static void preload(Context context) {
    }

    public void open(Activity activity, JSONObject options) {
        ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment not made: checkout stand-in");
    }
}
