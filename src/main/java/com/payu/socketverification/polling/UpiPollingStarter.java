/*
 * start creates a poller and wires in its handlers, analytics and callbacks. It records the
 * transaction id and error listener in shared static state, posts the first poll to the main
 * looper and returns the poller.
 */
package com.payu.socketverification.polling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.payuanalytics.analytics.factory.AnalyticsFactory;
import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.payu.socketverification.bean.SocketEventSingleton;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.socket.SocketPollingBase;

/** Sets up a UpiVerifyPoller for one transaction and sends its first verify poll. */
public final class UpiPollingStarter {

    public static UpiVerifyPoller start(Activity activity, String payuId, int forceCountNeeded, IVerifyResponse verifyResponse,
                                        SocketEventSingleton.Listener listener, String analyticsSessionId, String analyticsTxnId) {
        UpiVerifyPoller poller = new UpiVerifyPoller();
        poller.pollingTask = poller;
        poller.activity = activity;
        // The factory returns Any, so this cast to PayUAnalytics is needed; the factory gets the
        // application context, not the activity.
        poller.analytics = (PayUAnalytics) new AnalyticsFactory(activity.getApplicationContext()).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);
        poller.timeoutHandler = new Handler(Looper.getMainLooper());
        poller.retryHandler = new Handler(Looper.getMainLooper());
        poller.verifyResponseListener = verifyResponse;
        poller.forceCountNeeded = forceCountNeeded;
        poller.analyticsSessionId = analyticsSessionId;
        poller.analyticsTxnId = analyticsTxnId;
        // payuId and the error listener are static or singleton state, so starting a second poller
        // replaces them for any poller already running.
        SocketPollingBase.payuId = payuId;
        SocketEventSingleton.SINGLETON.listener = listener;
        // Posted rather than run directly, so the first poll runs on the main thread after start
        // returns, even when start itself runs on the main thread.
        poller.timeoutHandler.post(poller.verifyPollRunnable);
        return poller;
    }
}
