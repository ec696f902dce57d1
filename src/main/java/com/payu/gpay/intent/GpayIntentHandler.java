package com.payu.gpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.payu.gpay.GpayUrlProvider;
import com.payu.gpay.utils.GpayLogger;
import com.payu.gpay.utils.GpaySdkHolder;
import com.payu.gpay.utils.GpayUtils;
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory;
import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GpayIntentHandler implements PayuNetworkAsyncTaskInterface {

    /**
     * Weak so that this handler does not keep the activity alive; every use in this class checks
     * get() for null first.
     */
    private WeakReference activityRef;
    /**
     * Query-string transaction details; toParamsMap pulls key and txnid from them for every
     * analytics event.
     */
    private String paymentPayload;
    private String verifyPostData;
    private PayUAnalytics analytics;

    public GpayIntentHandler(Activity activity, String txnDetail) {
        if(activity!=null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activityRef = new WeakReference(activity);
            }
        }
        paymentPayload = txnDetail;
        // activityRef is only assigned for a live activity, but a finishing one still gives the
        // application context. With a null activity there is no analytics, and nothing is logged.
        if (activity != null) {
            analytics = (PayUAnalytics) new AnalyticsFactory(activity.getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);
        }
    }

    public void launchUpiIntent(String gpayPostData, String transactionDetails, Activity activity) {
        // Replaced even for a finishing activity, unlike in the constructor and in
        // verifyTransaction.
        activityRef = new WeakReference(activity);
        HashMap<String, String> arguments = null;

        final Intent intent = new Intent();
        StringBuilder path = new StringBuilder();
        // Limiting the intent to this package makes resolveActivity return null when the app is
        // absent, and startUpiIntent turns that into an error callback.
        intent.setPackage("com.google.android.apps.nbu.paisa.user");

        // Null post data launches nothing and calls no callback.
        if (gpayPostData != null) {
            try {
                JSONObject gpayJson = new JSONObject(gpayPostData);
                if (hasIntentUri(gpayJson)) {
                    path.append("upi://pay?" + gpayJson.getString("intentURIData"));
                    startUpiIntent(intent, path);
                } else if (gpayJson.has("merchantVpa") && gpayJson.has("merchantName") && gpayJson.has("amount") && gpayJson.has("referenceId")) {

                    GpayLogger.log("JSON: " + gpayJson.toString());
                    // UPI parametreleri: pa (VPA), pn (payee), am (tutar), tr (referans), tid, tn (not)

                    path.append("upi://pay?").append("pa=").append(gpayJson.getString("merchantVpa")).append("&pn=").append(gpayJson.optString("merchantName")).append("&am=").append(gpayJson.optString("amount")).append("&tr=").append(gpayJson.optString("referenceId"));

                    arguments = GpayUtils.toParamsMap(transactionDetails);
                    if (arguments.containsKey("txnid")) {
                        GpayLogger.log("Transaction Id: " + arguments.get("txnid"));
                        String txnId = arguments.get("txnid");
                        path.append("&tid=" + txnId);

                        path.append("&tn=").append(gpayJson.optString("merchantName") + " Order Id  " + txnId);
                        GpayLogger.log("Path >> " + path);
                        startUpiIntent(intent, path);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; the caller gets no callback.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String result, String callingMethod) {
        // The tag is the one passed to PayUNetworkAsyncTask; any other tag is ignored.
        switch (callingMethod) {
            case "VERIFY":
                if (activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && !((Activity) activityRef.get()).isDestroyed()) {
                    // Closes the progress dialog that verifyTransaction showed.
                    GpayUtils.dismissDialog((Activity) activityRef.get());
                }
                // An empty or null reply counts as a failure and reaches onPaymentFailure with no
                // data.
                if (!TextUtils.isEmpty(result)) {
                    String responseFromUrl = GpayUtils.extractResponse(result);
                    if (responseFromUrl != null) {
                        GpayLogger.log(responseFromUrl);
                    }
                    String status = GpayUtils.getStatus(responseFromUrl);
                    // Only a status of failure, in any letter case, fails; every other status goes
                    // to onPaymentSuccess.
                    if (status.equalsIgnoreCase("failure")) {
                        GpayLogger.log("Status Failure PaymentHandler gpaysdk ");
                        if (analytics != null && activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && !((Activity) activityRef.get()).isDestroyed()) {
                            // The key and txnid come from paymentPayload, which is parsed once for
                            // each of the two values.
                            analytics.log(GpayUtils.buildAnalyticsData(((Activity) activityRef.get()).getApplicationContext(), "trxn_status_gpay_sdk", "failure_transaction", GpayUtils.toParamsMap(paymentPayload).get("key"), GpayUtils.toParamsMap(paymentPayload).get("txnid"), "info"));
                        }
                        if (GpaySdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                            GpaySdkHolder.SINGLETON.getPayUGPayCallback().onPaymentFailure(responseFromUrl, null);
                        }
                    } else {
                        if (analytics != null && activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && !((Activity) activityRef.get()).isDestroyed()) {
                            analytics.log(GpayUtils.buildAnalyticsData(((Activity) activityRef.get()).getApplicationContext(), "trxn_status_gpay_sdk", "success_transaction", GpayUtils.toParamsMap(paymentPayload).get("key"), GpayUtils.toParamsMap(paymentPayload).get("txnid"), "info"));
                        }
                        if (GpaySdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                            GpaySdkHolder.SINGLETON.getPayUGPayCallback().onPaymentSuccess(responseFromUrl, null);
                        }
                    }
                } else {
                    if (analytics != null && activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && !((Activity) activityRef.get()).isDestroyed()) {
                        analytics.log(GpayUtils.buildAnalyticsData(((Activity) activityRef.get()).getApplicationContext(), "trxn_status_gpay_sdk", "failure_transaction", GpayUtils.toParamsMap(paymentPayload).get("key"), GpayUtils.toParamsMap(paymentPayload).get("txnid"), "info"));
                    }
                    GpayLogger.log("Status Failure else PaymentHandler gpaysdk ");
                    if (GpaySdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                        GpaySdkHolder.SINGLETON.getPayUGPayCallback().onPaymentFailure(null, null);
                    }
                }
                // The activity is finished only after the callback, once the reply has been
                // handled.
                if (activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && !((Activity) activityRef.get()).isDestroyed()) {
                    ((Activity) activityRef.get()).finish();
                }
                break;
            case "updateGpayStatus":
                // Status-update replies are only logged; no callback runs.
                GpayLogger.log(result);
                break;
        }

    }

    /**
     * Sends nothing and calls no callback unless the activity is still live.
     */
    public void verifyTransaction(String intentCanceled, String failureResson, Activity activity, GpayUrlProvider gpayUrlProvider, String paymentType) {
        PayUNetworkAsyncTaskData verifyTaskData;
        if(activity!=null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activityRef = new WeakReference(activity);

                // This is the action used when intentCanceled is neither cancel nor fail, each
                // matched ignoring case. For example, Cancel with reason user and type INTENT
                // gives action=cancelTxn&failureReason=user&gpay_paymentType=INTENT.
                String type = "finish";

                if (activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && !((Activity) activityRef.get()).isDestroyed()) {
                    GpayUtils.showDialog((Activity) activityRef.get(), GpaySdkHolder.SINGLETON.getPayUCustomDialogView());
                }
                if (intentCanceled.equalsIgnoreCase("cancel")) {
                    type = "cancelTxn";
                } else if (intentCanceled.equalsIgnoreCase("fail")) {
                    type = "failTxn";
                }

                // The values are concatenated without URL encoding.
                verifyPostData = "action=" + type + "&failureReason=" + failureResson + "&gpay_paymentType=" + paymentType;

                verifyTaskData = new PayUNetworkAsyncTaskData();
                verifyTaskData.setHttpMethod("POST");
                verifyTaskData.setPostData(verifyPostData);
                verifyTaskData.setHttpMethod("POST");

                GpayLogger.log("Class Name: " + this.getClass().getCanonicalName() + "Verify Url " + gpayUrlProvider.getTransactionUrl());
                GpayLogger.log("Class Name: " + this.getClass().getCanonicalName() + "Verify Postdata " + verifyPostData);

                verifyTaskData.setUrl(gpayUrlProvider.getTransactionUrl());
                // The thread pool executor lets this request run alongside other AsyncTasks
                // instead of waiting in the serial queue. The reply comes back through
                // onPayuNetworkAsyncTaskResponse under the VERIFY tag.
                new PayUNetworkAsyncTask(this, "VERIFY").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, verifyTaskData);
            }

        }
    }


    public boolean hasIntentUri(JSONObject gpayJson) {
        // optString yields an empty string for a missing key, so an absent key and an empty value
        // both give false.
        return gpayJson != null && gpayJson.optString("intentURIData").length() > 0;
    }

    public void updateStatus(String message, GpayUrlProvider gpayUrlProvider) {
        // Unlike verifyPostData, the message is percent-encoded by Uri.encode.
        String postData = "txnStatus=updateGpayStatus&GPayMessage=" + Uri.encode(message);
        PayUNetworkAsyncTaskData statusTaskData = new PayUNetworkAsyncTaskData();
        statusTaskData.setHttpMethod("POST");
        statusTaskData.setPostData(postData);

        statusTaskData.setUrl(gpayUrlProvider.getTransactionUrl());
        new PayUNetworkAsyncTask(this, "updateGpayStatus").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, statusTaskData);
    }

    private void startUpiIntent(Intent intent, StringBuilder path) {
        intent.setData(Uri.parse(String.valueOf(path)));
        // If the activity is gone, nothing is launched, no callback fires and nothing is finished.
        if (activityRef != null && activityRef.get() != null) {
            // Checking resolution first avoids starting an intent that no activity can handle; the
            // payment result comes back to the activity with request code 103.
            if (intent.resolveActivity((((Activity) activityRef.get()).getPackageManager())) != null) {
                ((Activity) activityRef.get()).startActivityForResult(intent, 103);
            } else {
                if (GpaySdkHolder.SINGLETON.getPayUGPayCallback() != null) {
                    GpaySdkHolder.SINGLETON.getPayUGPayCallback().onGpayErrorReceived(103, "Unable to find Gpay UPI App.");
                }
                // Nothing was launched, so the host has no result to wait for.
                ((Activity) activityRef.get()).finish();
            }
        }
    }
}
