/*
 * Stand-in for the Razorpay checkout library's result callback (a billing service that is not
 * rebuilt here).
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String response);
}
