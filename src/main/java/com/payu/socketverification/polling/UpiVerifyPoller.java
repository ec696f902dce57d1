/*
 * Polls a server over HTTP for the final status of a UPI transaction. sendPollRequest checks
 * connectivity, then posts a JSON body carrying the shared transaction id to /upi/verify or
 * /upi/finish on a thread-pool async task, with pollingTask as the callback.
 * onPayuNetworkAsyncTaskResponse reschedules retryPollRunnable on retryHandler while the status is
 * pending, or passes a final status to verifyResponseListener. cancelPendingCallbacks ends the
 * cycle by nulling both handler-runnable pairs. activity, analytics, retryHandler and pollingTask
 * must be set before the first request, and failures reach the SocketEventSingleton listener as
 * code 1003 or 1007.
 */
package com.payu.socketverification.polling;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;

import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.bean.SocketEventSingleton;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPollingBase;
import com.payu.socketverification.util.AnalyticsPayloadBuilder;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.PollingConfig;
import com.payu.socketverification.util.SocketLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpiVerifyPoller extends SocketPollingBase implements PayuNetworkAsyncTaskInterface {

    // Callback instance handed to the network task
    public UpiVerifyPoller pollingTask;

    // This variable tells us how many times we need to force the verify call
    public int forceCountNeeded = -1;

    // This variable keeps a count of how many times we have forced the verify call till now
    public int forceCountCurrent = 1;

    // Receives the verify result of the transaction
    public IVerifyResponse verifyResponseListener;

    // Runnable removed from timeoutHandler when polling stops
    public VerifyPollRunnable verifyPollRunnable;

    // Runnable posted on retryHandler to poll again
    public RetryPollRunnable retryPollRunnable;

    // handler whose pending callbacks are cancelled at the end
    public Handler timeoutHandler;

    // handler on which the next poll is scheduled
    public Handler retryHandler;

    // Activity used for the Android context
    public Activity activity;

    public PollingConfig networkConfig;

    /**
     * sendPollRequest and onPayuNetworkAsyncTaskResponse call this directly, without a null check,
     * whenever the activity is alive, so it must be set before polling; logAnalytics instead
     * catches the failure.
     */
    public PayUAnalytics analytics;

    /**
     * Passed unchanged into every analytics event this class builds.
     */
    public String analyticsSessionId, analyticsTxnId;

    /**
     * These two runnables are created only here, so once cancelPendingCallbacks nulls them this
     * instance cannot schedule another poll unless they are reassigned.
     */
    public UpiVerifyPoller() {
        verifyPollRunnable = new VerifyPollRunnable(this);
        retryPollRunnable = new RetryPollRunnable(this);
    }

    /**
     * The type "VERIFY" selects /upi/verify and any other value selects /upi/finish. type must be
     * non-null, and activity must be non-null because its context is read for the connectivity
     * check.
     */
    public final void sendPollRequest(String type) {
        final PayUNetworkAsyncTaskData asyncTaskData = new PayUNetworkAsyncTaskData();
        asyncTaskData.setHttpMethod("POST");
        JSONObject requestBody = new JSONObject();
        // If building the body fails, the error is reported and callbacks are cancelled, but the
        // method still goes on to send the request.
        try {
            requestBody.put("payuId", SocketPollingBase.payuId);
        } catch (JSONException e) {
            SocketLogger.log(e.getMessage());
            if (SocketEventSingleton.SINGLETON.listener != null)
                SocketEventSingleton.SINGLETON.listener.errorReceived(1003, "Parsing " + e.getMessage());
            cancelPendingCallbacks();

            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                analytics.log(AnalyticsPayloadBuilder.build(
                        activity.getApplicationContext(),
                        "upi_socket",
                        "error1003_Parsing " + e.getMessage(),
                        analyticsSessionId,
                        analyticsTxnId));
            }
        }

        if (type.equals("VERIFY")) {
            asyncTaskData.setUrl(SocketPollingBase.baseUrl + "/upi/verify");
            SocketLogger.log("Force Count Needed " + forceCountNeeded);
            SocketLogger.log("Force Count current " + forceCountCurrent);

            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                logAnalytics("/upi/verify", analyticsSessionId, analyticsTxnId);
            }

            // With forceCountNeeded = 3 the counter goes 1, 2, 3: the first two calls send force
            // false and the third sends force true and resets the counter to 1. At the default of
            // -1 the counter starts at 1 and only rises, so it never matches and force is always
            // false.
            if (forceCountCurrent == forceCountNeeded) {
                forceCountCurrent = 1;
                try {
                    requestBody.put("force", true);
                } catch (JSONException e) {

                    if (SocketEventSingleton.SINGLETON.listener != null)
                        SocketEventSingleton.SINGLETON.listener.errorReceived(1003, "Verify Polling " + e.getMessage());
                    SocketLogger.log(e.getMessage());
                    cancelPendingCallbacks();
                }
            } else {
                try {
                    requestBody.put("force", false);
                } catch (JSONException e) {
                    SocketLogger.log(e.getMessage());
                }
                forceCountCurrent++;
            }
        } else {
            // A finish request takes no force flag and does not touch the counter.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                logAnalytics("finish_using_http", analyticsSessionId, analyticsTxnId);
            }
            asyncTaskData.setUrl(SocketPollingBase.baseUrl + "/upi/finish");
        }
        // we check the internet connectivity here
        Context context = activity.getBaseContext();
        int networkType = AnalyticsPayloadBuilder.defaultFlag;

        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        boolean internetConnected = false;
        // Both available and connected are required, and a null NetworkInfo means there is no
        // active network.
        if (info != null) {
            if (info.isAvailable() && info.isConnected())
                internetConnected = true;
        }

        if (internetConnected) {
            asyncTaskData.setPostData(String.valueOf(requestBody));
            asyncTaskData.setContentType("application/json");
            // pollingTask, not this, is handed over as the callback, so it must point at this
            // poller. The response switch matches the same "VERIFY" and "FINISH" names passed here
            // as type.
            new PayUNetworkAsyncTask(pollingTask, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, asyncTaskData);
        } else {

            // if the internet connection is not there and it was verify we retry it after retryInterval
            if (type.equals("VERIFY") && forceCountCurrent <= 4) {
                // forceCountCurrent was already advanced above. From a fresh counter with no
                // forcing, offline attempts one to three are rescheduled (counter 2, 3, 4), and
                // the fourth (counter 5) falls through to report 1007. An offline finish is never
                // retried, and retryHandler must be non-null here.
                retryHandler.postDelayed(retryPollRunnable, SocketPollingBase.retryIntervalSeconds * 1000L);
            } else {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    logAnalytics("No internet connection", analyticsSessionId, analyticsTxnId);
                }
                if (SocketEventSingleton.SINGLETON.listener != null)
                    SocketEventSingleton.SINGLETON.listener.errorReceived(1007, "No internet connection");
            }

        }
    }


    /**
     * Handles the response to both request types. Without a verifyResponseListener, only an
     * analytics event is logged and the result is dropped.
     */
    @Override
    public final void onPayuNetworkAsyncTaskResponse(String result, String webServiceName) {
        if (verifyResponseListener != null) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                analytics.log(AnalyticsPayloadBuilder.build(
                        activity.getApplicationContext(),
                        "upi_socket",
                        "webServiceType_" + webServiceName + "_Response_" + result,
                        analyticsSessionId,
                        analyticsTxnId));
            }

            switch (webServiceName) {
                case "VERIFY":
                    // A null VERIFY result neither retries nor reports, so polling stops here
                    // without a callback.
                    if (result != null) {
                        try {
                            JSONObject response = new JSONObject(result);
                            if (response.has("result")) {

                                // The status is lowercased before the PENDING_STATUS_LIST lookup,
                                // so the match ignores case. A pending status, or a body with no
                                // "result", schedules another poll after retryIntervalSeconds.
                                if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(response.getString("result").toLowerCase())) {
                                    // The null checks matter because cancelPendingCallbacks nulls
                                    // these fields, so a response that arrives after cancellation
                                    // cannot restart polling.
                                    if (retryPollRunnable != null && retryHandler != null)
                                        retryHandler.postDelayed(retryPollRunnable, SocketPollingBase.retryIntervalSeconds * 1000L);
                                } else if (verifyResponseListener != null) {
                                    // On a final status the listener gets true plus the parsed
                                    // result, and then pending polls are cancelled so that no
                                    // later retry delivers a second answer.
                                    verifyResponseListener.getVerifyResponse(true, AnalyticsPayloadBuilder.parseResult(response.get("result").toString()));
                                    cancelPendingCallbacks();
                                }
                            } else if (retryPollRunnable != null && retryHandler != null)
                                retryHandler.postDelayed(retryPollRunnable, SocketPollingBase.retryIntervalSeconds * 1000L);
                        } catch (JSONException | IllegalArgumentException | OutOfMemoryError | NullPointerException e) {
                            // Parse and runtime failures, including OutOfMemoryError, end polling
                            // with error 1003.
                            if (SocketEventSingleton.SINGLETON.listener != null)
                                SocketEventSingleton.SINGLETON.listener.errorReceived(1003, e.getMessage());
                            SocketLogger.log("Jsonexception " + e.getMessage());
                            cancelPendingCallbacks();
                        }
                    }

                    break;

                case "FINISH":
                    // Resetting here means a later verify cycle starts counting toward a forced
                    // call from 1.
                    forceCountCurrent = 1;
                    SocketLogger.log("Finish response " + result);

                    try {
                        // A null result throws here and is reported as error 1003 to the listener, if any.
                        JSONObject response = new JSONObject(result);
                        if (response.has("result")) {

                            // A pending finish status posts a retry, but the
                            // cancelPendingCallbacks call below removes it at once, so a finish
                            // response that reaches that call ends polling.
                            if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(response.getString("result").toLowerCase())) {
                                if (retryPollRunnable != null && retryHandler != null)
                                    retryHandler.postDelayed(retryPollRunnable, SocketPollingBase.retryIntervalSeconds * 1000L);
                            } else if (verifyResponseListener != null) {
                                verifyResponseListener.getVerifyResponse(true, AnalyticsPayloadBuilder.parseResult(response.get("result").toString()));
                                cancelPendingCallbacks();
                            }
                        }
                    } catch (JSONException | IllegalArgumentException | OutOfMemoryError | NullPointerException e) {
                        if (SocketEventSingleton.SINGLETON.listener != null)
                            SocketEventSingleton.SINGLETON.listener.errorReceived(1003, "Server Error while finishing");
                        SocketLogger.log("Jsonexception " + e.getMessage());
                    }

                    // Runs after success, a pending status or a caught error alike, and is
                    // followed by finishing the activity if it is still alive.
                    cancelPendingCallbacks();
                    if (activity != null
                            && !activity.isFinishing()
                            && !activity.isDestroyed())
                        activity.finish();
                    break;
            }
        } else {

            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The key ends in "true" here, since this branch runs only when the listener is
                // null.
                logAnalytics("iVerifyResponse " + (verifyResponseListener == null), analyticsSessionId, analyticsTxnId);
            }
        }
    }

    @Override
    public final void onTranscationCancelled() {
        // Unlike the other paths, this logs without checking the activity state, because
        // logAnalytics catches any exception.
        logAnalytics("_onTranscationCancelled", analyticsSessionId, analyticsTxnId);

        // Polling is stopped before the listener is told of the cancellation.
        cancelPendingCallbacks();
        if (SocketEventSingleton.SINGLETON.listener != null)
            SocketEventSingleton.SINGLETON.listener.transactionCancelled();
    }

    /**
     * Wraps analytics.log so that a null activity or analytics, or any other exception, is only
     * logged and never reaches the caller.
     */
    public final void logAnalytics(String key, String sessionId, String txnId) {
        try {
            analytics.log(AnalyticsPayloadBuilder.build(
                    activity.getApplicationContext(),
                    "upi_socket",
                    key,
                    sessionId,
                    txnId));
        } catch (Exception e) {
            SocketLogger.log("Class analyticsLogging: keyupi_socket value"
                    + key
                    + " "
                    + e.getMessage());
        }
    }


    /**
     * Each handler-runnable pair is cleared only when both parts are present. Afterwards all four
     * fields are null, so a repeat call does nothing and the null checks on the retry paths skip
     * rescheduling.
     */
    public final void cancelPendingCallbacks() {
        if (timeoutHandler != null && verifyPollRunnable != null) {
            // removeCallbacks drops any queued run of this runnable before the references are
            // released.
            timeoutHandler.removeCallbacks(verifyPollRunnable);
            timeoutHandler = null;
            verifyPollRunnable = null;
        }

        if (retryHandler != null && retryPollRunnable != null) {
            retryHandler.removeCallbacks(retryPollRunnable);
            retryHandler = null;
            retryPollRunnable = null;
        }
    }

}
