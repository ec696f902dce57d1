package com.payu.gpay;

/** The merchant app's callback for the result of a UPI app payment; the merchant implements it. */
public interface PayUGPayCallback {

    void onPaymentSuccess(String payuResponse, String merchantResponse);

    void onPaymentFailure(String payuResponse, String merchantResponse);

    void onGpayErrorReceived(int errorCode, String errorMessage);
}
