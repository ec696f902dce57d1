/*
 * Runs UpiVerifyPoller against a PaymentStandIn with the UPI routes. It checks that the poller
 * posts verify requests while a payment is pending, forces every third one when asked, stops at a
 * final result or after a FINISH request, and reports error codes through the listener. Results
 * and error codes land in two lists through the callbacks that start() passes. The helpers step
 * the main looper clock in 100 ms slices, with short real sleeps so the server's replies are
 * handled between steps.
 */
package com.payu.socketverification.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.payu.socketverification.bean.SocketEventSingleton;
import com.payu.socketverification.socket.SocketPollingBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.keystore.AndroidKeyStoreStandIn;
import standin.payment.PaymentStandIn;
import standin.payment.UpiRoutes;

@RunWith(RobolectricTestRunner.class)
public class UpiVerifyPollerTest {

    private final List<String> verified = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private PaymentStandIn standIn;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        standIn = new PaymentStandIn().start();
        UpiRoutes.install(standIn);
        // Pointing SocketPollingBase at the server and cutting the retry interval to one second
        // lets the idle helpers cover several polls.
        SocketPollingBase.baseUrl = standIn.url();
        SocketPollingBase.retryIntervalSeconds = 1;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void pollsWhilePendingForcingEveryThirdVerifyUntilAFinalResult() throws Exception {
        start("P1", 3);
        until(() -> verifies() == 3);
        List<Boolean> forced = new ArrayList<>();
        for (StandInServer.Request request : standIn.received("/upi/verify")) {
            forced.add(new JSONObject(request.body).getBoolean("force"));
        }
        // With forceCountNeeded 3, the first two verifies are unforced and the third is forced.
        assertEquals(List.of(false, false, true), forced);

        standIn.mark("P1", PaymentStandIn.SUCCESS);
        until(() -> !verified.isEmpty());
        // Once success arrives the verify count is frozen: five more seconds of looper time bring
        // no further verify, and a success does not finish the activity.
        int polls = verifies();
        idle(5);
        assertEquals(List.of("success"), verified);
        assertEquals(polls, verifies());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFinishReplyEndsPollingAndFinishesTheActivity() throws Exception {
        UpiVerifyPoller poller = start("P2", -1);
        until(() -> verifies() == 1);
        // A FINISH request posts once to /upi/finish and finishes the activity. At most one more
        // verify may go out, and neither callback fires.
        poller.sendPollRequest("FINISH");
        until(activity::isFinishing);
        idle(5);
        assertEquals(1, standIn.received("/upi/finish").size());
        assertTrue(verifies() <= 2);
        assertTrue(verified.isEmpty() && errors.isEmpty());
    }

    @Test
    public void noNetworkAndBadRepliesReportErrors() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network nothing is reported during the first two seconds; then a single
        // 1007 arrives and no verify has been posted.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start("P3", -1);
        idle(2);
        assertTrue(errors.isEmpty());
        until(() -> !errors.isEmpty());
        idle(5);
        assertEquals(List.of(1007), errors);
        assertEquals(0, verifies());

        errors.clear();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a null payuId still sends one verify and ends with a single 1003.
        start(null, -1);
        until(() -> !errors.isEmpty());
        idle(5);
        assertEquals(List.of(1003), errors);
        assertEquals(1, verifies());
    }

    @Test
    public void withoutAnErrorListenerAFailedFinishStillEnds() throws Exception {
        UpiVerifyPoller poller = start(null, -1);
        // With the error listener cleared, a FINISH tried while offline still leaves the poller
        // able to send a second FINISH once online; that one finishes the activity with a single
        // /upi/finish post.
        SocketEventSingleton.SINGLETON.listener = null;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        poller.sendPollRequest("FINISH");
        shadowOf(connectivity).setActiveNetworkInfo(online);
        poller.sendPollRequest("FINISH");
        until(activity::isFinishing);
        assertEquals(1, standIn.received("/upi/finish").size());
    }

    private UpiVerifyPoller start(String payuId, int forceCountNeeded) {
        // Both callbacks append to the lists the assertions read; S1 and T1 are passed as they
        // stand.
        return UpiPollingStarter.start(activity, payuId, forceCountNeeded, (ok, result) -> verified.add(result),
                new SocketEventSingleton.Listener() {
                    public void errorReceived(int code, String message) { errors.add(code); }
                    public void transactionCancelled() { }
                }, "S1", "T1");
    }

    private int verifies() {
        return standIn.received("/upi/verify").size();
    }

    /**
     * Allows up to 1000 steps of 100 ms, which is 100 seconds of looper time, and fails if the
     * condition is still false.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Advances the looper ten steps per second without asserting, so tests can show that nothing
     * more happens.
     */
    private void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
