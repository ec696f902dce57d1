/*
 * Exercises the OTP-assist transaction status poll. Each session stores its config in
 * OtpAssistStore, creates an OtpAssistViewModel and calls checkTxnStatus. The merchant callback is
 * then asked for a hash, and the TRANSACTION route of a PaymentStandIn server is polled until it
 * reports success or failure. The tests check that one result arrives per session and the timer is
 * cleared afterwards. They also cover the signed request and its GMT date, retries on unreadable
 * or missing answers, and the input errors and timeout reported through onError.
 * TxnStatusChecker.INSTANCE is shared, so sessions within a test run one after another on the same
 * checker.
 */
package com.payu.otpassist.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.payu.otpassist.OtpAssistStore;
import com.payu.otpassist.PayUOtpAssistCallback;
import com.payu.otpassist.PayUOtpAssistConfig;
import com.payu.otpassist.listeners.PayUHashGenerationListener;
import com.payu.otpassist.viewmodel.OtpAssistViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import standin.HostRouting;
import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.payment.OtpRoutes;
import standin.payment.PaymentStandIn;

@RunWith(RobolectricTestRunner.class)
public class TxnStatusPollTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private PaymentStandIn standIn;
    /**
     * When non-null, this is used as the hash for every name, and an empty string leads to error
     * 1001; when null, the hash is the hex of hashString's hashCode.
     */
    private String hashAnswer;
    /** Polls a session has made when its hash arrives (90 stands for 90 s of polling). */
    private int pollsAtHash;

    private final PayUOtpAssistCallback merchant = new PayUOtpAssistCallback() {
        public void onError(String code, String message) {
            events.add("error " + code + " " + message);
        }

        public void generateHash(HashMap<String, String> map, PayUHashGenerationListener listener) {
            HashMap<String, String> hash = new HashMap<>();
            // The returned map is keyed by the hashName that was requested.
            hash.put(map.get("hashName"), hashAnswer != null ? hashAnswer : Integer.toHexString(map.get("hashString").hashCode()));
            // Setting the poll count before answering makes the session start as if that many
            // polls had already run; with 90, error 1005 arrives and no request is sent.
            if (pollsAtHash > 0) TxnStatusChecker.INSTANCE.setPollCount(pollsAtHash);
            listener.onHashGenerated(hash);
        }

        public void onPaymentSuccess(String merchantResponse, String payuResponse) {
            events.add("success " + payuResponse);
        }

        public void onPaymentFailure(String merchantResponse, String payuResponse) {
            events.add("failure " + payuResponse);
        }
    };

    @Before
    public void setUp() throws Exception {
        standIn = new PaymentStandIn().start();
        OtpRoutes.install(standIn);
        HostRouting.route(standIn, "test.payu.in");
        OtpAssistStore.INSTANCE.setCallback(merchant);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** A session, started the way the module starts one, after whatever sessions came before it. */
    private OtpAssistViewModel start(PayUOtpAssistConfig config) {
        OtpAssistStore.INSTANCE.setConfig(config);
        OtpAssistViewModel viewModel = new OtpAssistViewModel();
        // Pending checks are enabled before checkTxnStatus; isTxnPending is later expected to
        // become true while T1 is unmarked.
        viewModel.setPendingCheckEnabled(true);
        viewModel.checkTxnStatus();
        return viewModel;
    }

    /**
     * Waits up to 500 × 20 ms = 10 s, idling the main looper on each pass.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String next() throws InterruptedException {
        waitFor(() -> !events.isEmpty());
        // Removes the oldest event, or returns "nothing" if none arrived within the wait.
        return events.isEmpty() ? "nothing" : events.remove(0);
    }

    private static String result(String txnId, String status) {
        return "{\"txnid\":\"" + txnId + "\",\"status\":\"" + status + "\"}";
    }

    @Test
    public void eachSessionIsPolledUntilItsResult() throws Exception {
        OtpAssistViewModel viewModel = start(new PayUOtpAssistConfig("key=mkey&txnid=T1&amount=10", false));
        waitFor(() -> Boolean.TRUE.equals(viewModel.isTxnPending().getValue()));
        assertEquals(Boolean.TRUE, viewModel.isTxnPending().getValue());
        assertTrue(events.isEmpty());
        // Only after T1 is marked does a success arrive; until then the polls see a pending
        // transaction and no events fire.
        standIn.mark("T1", PaymentStandIn.SUCCESS);
        assertEquals("success " + result("T1", "success"), next());
        // The checker's timer is cleared once a result has been delivered.
        assertNull(TxnStatusChecker.INSTANCE.getTimer());
        int polls = standIn.received(OtpRoutes.TRANSACTION).size();
        // After 1.3 s, no further polls have been sent and no events have fired, so the run has
        // stopped.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(polls, standIn.received(OtpRoutes.TRANSACTION).size());
        assertTrue(events.isEmpty());
        Request poll = standIn.received(OtpRoutes.TRANSACTION).get(0);
        // The poll body lists the txnid as an array under txnId, and authorization is an hmac
        // header for the merchant key.
        assertEquals("{\"txnId\":[\"T1\"]}", poll.body);
        assertTrue(poll.header("authorization").startsWith("hmac username=\"mkey\", algorithm=\"sha512\", headers=\"date\", signature=\""));

        standIn.mark("T6", PaymentStandIn.FAILURE);
        // A second session on the same checker polls T6; its first poll is the entry right after
        // the earlier session's polls.
        start(new PayUOtpAssistConfig("key=mkey&txnid=T6", false));
        assertEquals("failure " + result("T6", "failure"), next());
        assertEquals("{\"txnId\":[\"T6\"]}", standIn.received(OtpRoutes.TRANSACTION).get(polls).body);
    }

    @Test
    public void failedTransactionAndGatewayErrorEndTheRunOnce() throws Exception {
        // These sessions pass true as the config's second argument and are polled on info.payu.in.
        HostRouting.route(standIn, "info.payu.in");
        standIn.mark("T2", PaymentStandIn.FAILURE);
        start(new PayUOtpAssistConfig("key=mkey&txnid=T2", true));
        assertEquals("failure " + result("T2", "failure"), next());
        assertNull(TxnStatusChecker.INSTANCE.getTimer());

        // A status 0 reply ends the run with onError carrying the status and message, so "error 0
        // Invalid hash" appears and nothing follows.
        standIn.on(OtpRoutes.TRANSACTION, r -> Response.json("{\"status\":0,\"message\":\"Invalid hash\"}"));
        start(new PayUOtpAssistConfig("key=mkey&txnid=T3", true));
        assertEquals("error 0 Invalid hash", next());
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void theDateIsGmtInEnglishOnAnyDevice() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // A US time zone and a French locale must not change the date header, which must parse
            // as English GMT within a minute of now.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Locale.setDefault(Locale.FRANCE);
            start(new PayUOtpAssistConfig("key=mkey&txnid=T7", false));
            waitFor(() -> !standIn.received(OtpRoutes.TRANSACTION).isEmpty());
            SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            gmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            long sent = gmt.parse(standIn.received(OtpRoutes.TRANSACTION).get(0).header("date")).getTime();
            assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60_000);
        } finally {
            // Restores the JVM defaults so later tests see the original zone and locale.
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void unreadableAnswersAreRetried() throws Exception {
        // Three unreadable answers in turn: an HTML 502, status 1 with no result, and an empty
        // result list; each must be followed by at least two more polls.
        String[] answers = {"<html>Bad Gateway</html>", "{\"status\":1,\"message\":\"ok\"}", "{\"status\":1,\"result\":[]}"};
        for (String answer : answers) {
            // Each lambda captures its own answer, and every answer is sent as text/html.
            standIn.on(OtpRoutes.TRANSACTION, r -> new Response(answer.startsWith("<") ? 502 : 200, answer, "text/html"));
            int polls = standIn.received(OtpRoutes.TRANSACTION).size();
            // Only the first round starts the session; later rounds keep polling that same
            // session.
            if (polls == 0) start(new PayUOtpAssistConfig("key=mkey&txnid=T8", false));
            waitFor(() -> standIn.received(OtpRoutes.TRANSACTION).size() >= polls + 2);
        }
        // Reinstalling the routes restores the normal handler, so marking T8 success ends the run.
        OtpRoutes.install(standIn);
        standIn.mark("T8", PaymentStandIn.SUCCESS);
        assertEquals("success " + result("T8", "success"), next());
    }

    @Test
    public void badInputAbortsAndUnansweredPollsAreRetried() throws Exception {
        // An empty hash gives 1001, a missing key 1002 and a missing txnid 1003, all before any
        // poll is sent.
        hashAnswer = "";
        start(new PayUOtpAssistConfig("key=mkey&txnid=T4", false));
        assertEquals("error 1001 Hash is null or empty, please verify.", next());
        hashAnswer = null;
        start(new PayUOtpAssistConfig("txnid=T4", false));
        assertEquals("error 1002 Merchant key is null or empty, please verify.", next());
        start(new PayUOtpAssistConfig("key=mkey", false));
        assertEquals("error 1003 TxnId is null or empty, please verify.", next());
        pollsAtHash = 90;
        start(new PayUOtpAssistConfig("key=mkey&txnid=T4", false));
        assertEquals("error 1005 Api is timed-out", next());
        pollsAtHash = 0;
        // None of the sessions above reached the server.
        assertTrue(standIn.received(OtpRoutes.TRANSACTION).isEmpty());

        int closedPort;
        // Binds an ephemeral port and closes it again, leaving a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points test.payu.in at the closed port while keeping the server's SSL context, so polls
        // fail to connect.
        HostRouting.route(new PaymentStandIn() {
            public String httpsUrl() {
                return "https://localhost:" + closedPort;
            }

            public SSLContext sslContext() {
                return standIn.sslContext();
            }
        }, "test.payu.in");
        // Once the host is reachable again, the route answers 504 with an empty body.
        standIn.on(OtpRoutes.TRANSACTION, r -> new Response(504, "", "text/html"));
        start(new PayUOtpAssistConfig("key=mkey&txnid=T5", false));
        // At least two polls have been counted against the closed port before the host is routed
        // back.
        waitFor(() -> TxnStatusChecker.INSTANCE.getPollCount() >= 2);
        HostRouting.route(standIn, "test.payu.in");
        // Polling resumes against the server after the failed attempts.
        waitFor(() -> !standIn.received(OtpRoutes.TRANSACTION).isEmpty());
        OtpRoutes.install(standIn);
        // Marking T5 success ends the run once the normal routes are back.
        standIn.mark("T5", PaymentStandIn.SUCCESS);
        assertEquals("success " + result("T5", "success"), next());
    }
}
