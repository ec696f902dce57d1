package com.payu.gpay.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.payu.gpay.PayUGPayCallback;
import com.payu.gpay.utils.GpaySdkHolder;
import com.payu.payuanalytics.analytics.utils.EncryptionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.keystore.AndroidKeyStoreStandIn;
import standin.payment.PaymentStandIn;
import standin.payment.UpiRoutes;

@RunWith(RobolectricTestRunner.class)
public class GpayIntentHandlerTest {

    /**
     * Package of the registered fake app; launches are expected to name it explicitly as the
     * intent's package.
     */
    private static final String UPI_APP = "com.google.android.apps.nbu.paisa.user";
    /**
     * Entries take the form "success <response>", "failure <response>" or "error <code>".
     */
    private final List<String> results = new ArrayList<>();
    private PaymentStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        standIn = new PaymentStandIn().start();
        UpiRoutes.install(standIn);
        ComponentName app = new ComponentName(UPI_APP, UPI_APP + ".PayActivity");
        IntentFilter upi = new IntentFilter();
        upi.addDataScheme("upi");
        upi.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers the activity and a filter for the upi scheme with the default category, so an
        // implicit upi intent resolves to UPI_APP.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, upi);
        // GpaySdkHolder.SINGLETON is shared, so this callback replaces any earlier one for every
        // later test in the JVM.
        GpaySdkHolder.SINGLETON.setPayUGPayCallback(new PayUGPayCallback() {
            public void onPaymentSuccess(String response, String merchantResponse) { results.add("success " + response); }
            public void onPaymentFailure(String response, String merchantResponse) { results.add("failure " + response); }
            public void onGpayErrorReceived(int code, String message) { results.add("error " + code); }
        });
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void launchUpiIntentStartsTheUpiAppForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GpayIntentHandler handler = new GpayIntentHandler(activity, "key=K&txnid=T1");
        ShadowActivity shadow = shadowOf(activity);

        handler.launchUpiIntent("{\"intentURIData\":\"pa=shop@upi&am=10.00\"}", null, activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        assertEquals(UPI_APP, started.intent.getPackage());
        assertEquals("upi://pay?pa=shop@upi&am=10.00", started.intent.getDataString());

        // Without intentURIData, the URI is built from merchantVpa (pa), merchantName (pn), amount
        // (am) and referenceId (tr). It also adds the txnid from the details (tid) and a note made
        // of name, "Order Id" and txnid (tn), which contains two spaces before T1.
        String merchant = "{\"merchantVpa\":\"shop@upi\",\"merchantName\":\"Shop\",\"amount\":\"10.00\",\"referenceId\":\"R1\"}";
        handler.launchUpiIntent(merchant, "key=K&txnid=T1", activity);
        assertEquals("upi://pay?pa=shop@upi&pn=Shop&am=10.00&tr=R1&tid=T1&tn=Shop Order Id  T1",
                shadow.getNextStartedActivityForResult().intent.getData().toString());

        // A details string without txnid means nothing is launched and no callback fires.
        handler.launchUpiIntent(merchant, "key=K", activity);
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(results.isEmpty());

        // With the app removed, nothing resolves the upi intent, so the host activity reports
        // error 103 and finishes without launching anything.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(new ComponentName(UPI_APP, UPI_APP + ".PayActivity"));
        Activity host = Robolectric.buildActivity(GpayHostActivity.class, new Intent().putExtra(GpayHostActivity.EXTRA_POST_DATA,
                "{\"intentURIData\":\"pa=shop@upi\"}").putExtra(GpayHostActivity.EXTRA_TXN_DETAILS, "key=K&txnid=T1")).setup().get();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertEquals(List.of("error 103"), results);
        assertTrue(host.isFinishing());
    }

    @Test
    public void hostActivityHandsTheAppsResultToTheVerifyPost() throws Exception {
        // T1 is marked successful; the first three payments differ only in what the UPI app
        // returns.
        standIn.mark("T1", PaymentStandIn.SUCCESS);
        String url = standIn.url() + UpiRoutes.GPAY_TRANSACTION;
        // A cancelled result is posted with action cancelTxn.
        pay(url + "?txnid=T1", Activity.RESULT_CANCELED, null);
        // An OK result with Status FAILURE is posted as failTxn, with that status as
        // failureReason.
        pay(url + "?txnid=T1", Activity.RESULT_OK, new Intent().putExtra("Status", "FAILURE"));
        // An OK result with Status SUCCESS is posted as finish.
        pay(url + "?txnid=T1", Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        standIn.mark("T1", PaymentStandIn.FAILURE);
        // With T1 now failed and no result data, finish is still posted, and the server's failure
        // reaches the callback.
        pay(url + "?txnid=T1", Activity.RESULT_OK, null);
        // Without a txnid in the URL, the callback receives a failure with a null response.
        pay(url, Activity.RESULT_OK, null);

        // Each post's form yields action, failureReason and gpay_paymentType; the five payments
        // above map, in order, to the five expected entries.
        List<String> actions = new ArrayList<>();
        for (StandInServer.Request request : standIn.received(UpiRoutes.GPAY_TRANSACTION)) {
            actions.add(request.form().get("action") + " " + request.form().get("failureReason") + " " + request.form().get("gpay_paymentType"));
        }
        assertEquals(List.of("cancelTxn null INTENT", "failTxn FAILURE INTENT", "finish SUCCESS INTENT", "finish null INTENT", "finish null INTENT"), actions);
        assertEquals(List.of("failure", "failure", "success", "failure", "failure null"), outcomes());
        // The third result, the success, carries the server's success JSON.
        assertTrue(results.get(2).contains("\"status\":\"success\""));
        Context app = Robolectric.buildActivity(Activity.class).get().getApplicationContext();
        // The entry under key "2" of payu_analytics is encrypted; decrypted, it is a
        // success_transaction event for key K and txnid T1.
        String event = app.getSharedPreferences("payu_analytics", Context.MODE_PRIVATE).getString("2", null);
        assertTrue(EncryptionUtils.decrypt(app, event).contains("\"event_value\":\"success_transaction\",\"key\":\"K\",\"txnid\":\"T1\""));
    }

    @Test
    public void aHandlerMadeWithoutALiveActivityStillVerifies() throws Exception {
        // A handler is first built on an activity that has already finished.
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        new GpayIntentHandler(finishing, "key=K&txnid=T1");
        standIn.mark("T1", PaymentStandIn.SUCCESS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A handler built with a null activity still verifies, using the activity passed to
        // verifyTransaction, and that activity is finished once the result arrives.
        new GpayIntentHandler(null, "key=K&txnid=T1").verifyTransaction("finish", null, activity,
                () -> standIn.url() + UpiRoutes.GPAY_TRANSACTION + "?txnid=T1", "INTENT");
        // Waits up to 500 × 10 ms, idling the main looper so the posted callback can run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("success"), outcomes());
        assertTrue(activity.isFinishing());
    }

    /** Starts the host activity for a payment and has the UPI app it launches answer with the result given. */
    private void pay(String url, int resultCode, Intent result) throws InterruptedException {
        // The three extras carry the UPI payload, the transaction details string and the verify
        // URL.
        Intent payment = new Intent().putExtra(GpayHostActivity.EXTRA_POST_DATA, "{\"intentURIData\":\"pa=shop@upi&am=10.00\"}")
                .putExtra(GpayHostActivity.EXTRA_TXN_DETAILS, "key=K&txnid=T1").putExtra(GpayHostActivity.EXTRA_TRANSACTION_URL, url);
        Activity activity = Robolectric.buildActivity(GpayHostActivity.class, payment).setup().get();
        // The host launches the UPI app when it is created; the result is then fed back through
        // receiveResult.
        ShadowActivity.IntentForResult upiApp = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UPI_APP, upiApp.intent.getPackage());
        int before = results.size();
        shadowOf(activity).receiveResult(upiApp.intent, resultCode, result);
        // A dialog shows while verification runs; after the callback it is gone and the activity
        // is finishing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits up to 500 × 10 ms for exactly one new callback.
        for (int i = 0; i < 500 && results.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(before + 1, results.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    private List<String> outcomes() {
        List<String> out = new ArrayList<>();
        for (String result : results) {
            // Entries ending in "null", such as "failure null", are kept whole; others are cut to
            // their first word, so "success {json}" becomes "success".
            out.add(result.endsWith("null") ? result : result.split(" ")[0]);
        }
        return out;
    }
}
