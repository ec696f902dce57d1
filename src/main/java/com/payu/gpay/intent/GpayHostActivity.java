package com.payu.gpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts a UPI app payment: launches the app for the payment post it is started with, then has the
 * app's result verified with the server (at the transaction URL) and reported through the SDK callback.
 */
public class GpayHostActivity extends Activity {

    public static final String EXTRA_POST_DATA = "gpayPostData";
    public static final String EXTRA_TXN_DETAILS = "transactionDetails";
    public static final String EXTRA_TRANSACTION_URL = "transactionUrl";

    private GpayIntentHandler gpayIntentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String transactionDetails = getIntent().getStringExtra(EXTRA_TXN_DETAILS);
        // Built on every create, so a recreated activity still has a handler when the result
        // arrives.
        gpayIntentHandler = new GpayIntentHandler(this, transactionDetails);
        // A recreated activity is already waiting for the app's result.
        if (savedInstanceState == null) {
            gpayIntentHandler.launchUpiIntent(getIntent().getStringExtra(EXTRA_POST_DATA), transactionDetails, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored.
        if (requestCode == 103) {
            // The app's "Status" extra is its own view of the payment; the server has the last word on a finished one.
            String status = data != null ? data.getStringExtra("Status") : null;
            // Cancelled gives "cancel" whatever the Status; Status "failure" in any case gives
            // "fail"; anything else, missing data too, gives "finish".
            String intentCanceled = resultCode == RESULT_CANCELED ? "cancel" : "FAILURE".equalsIgnoreCase(status) ? "fail" : "finish";
            // The URL is read from the intent only when the handler asks for it.
            gpayIntentHandler.verifyTransaction(intentCanceled, status, this, () -> getIntent().getStringExtra(EXTRA_TRANSACTION_URL), "INTENT");
        }
    }
}
