/*
 * Runs BharatKoshValidateRequestTask and FetchConvFeeTask against a PaymentStandIn server reached
 * through HostRouting, and checks how each reply becomes an ApiResponse. Validation replies are
 * checked as PostData code, status and result. Fee replies are checked as the parsed fee and raw
 * JSON, along with the signed request headers. Listeners keep a response only when it arrives on
 * the main looper; otherwise they store a marker string that makes await fail.
 */
package com.payu.india.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.payu.india.Interfaces.V2ApiResponseListener;
import com.payu.india.Model.ApiResponse;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeResponse;
import com.payu.india.Payu.V2ApiHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.HostRouting;
import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.payment.PaymentStandIn;
import standin.payment.TaskRoutes;

@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {
    /**
     * Copy-on-write because listeners may add results from another thread while the test thread
     * reads and removes them.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private PaymentStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new PaymentStandIn().start();
        TaskRoutes.install(standIn);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private <T> V2ApiResponseListener<T> listener() {
        // Records a marker string instead of the response when called off the main looper, so the
        // instanceof check in await fails with that text.
        return response -> results.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off the main thread");
    }

    @SuppressWarnings("unchecked")
    private <T> ApiResponse<T> await() throws InterruptedException {
        // Waits up to 500 × 20 ms = 10 s, idling the main looper so posted listener calls can run.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Takes the oldest result, or "nothing" if none arrived, so the assertion message names
        // what the listener got.
        Object result = results.isEmpty() ? "nothing" : results.remove(0);
        assertTrue("listener got " + result, result instanceof ApiResponse);
        return (ApiResponse<T>) result;
    }

    private static PayuConfig config(String data, int environment) {
        PayuConfig config = new PayuConfig();
        config.setData(data);
        config.setEnvironment(environment);
        return config;
    }

    private PostData validate(PayuConfig... configs) throws InterruptedException {
        new BharatKoshValidateRequestTask(listener(), false).execute(configs);
        return this.<JSONObject>await().getPostData();
    }

    private PostData validateAgainst(String reply, String contentType) throws InterruptedException {
        // Replaces the VALIDATE handler so the task sees exactly this body and content type.
        standIn.on(TaskRoutes.VALIDATE, r -> new Response(200, reply, contentType));
        return validate(config("{\"txnid\":\"T9\",\"amount\":5}", 0));
    }

    private static void assertPostData(PostData postData, int code, String status, String result) {
        assertEquals(code, postData.getCode());
        assertEquals(status, postData.getStatus());
        assertEquals(result, postData.getResult());
    }

    @Test
    public void validationMapsEachReplyOfTheGateway() throws Exception {
        // Requests for compulsive.payu.in go to the local server.
        HostRouting.route(standIn, "compulsive.payu.in");
        standIn.mark("T2", PaymentStandIn.SUCCESS);
        // A JSON config is posted as application/json; an unmarked T1 validates with code 0,
        // SUCCESS and no result.
        assertPostData(validate(config("{\"txnid\":\"T1\",\"amount\":100}", 0)), 0, "SUCCESS", null);
        assertEquals("application/json", standIn.received(TaskRoutes.VALIDATE).get(0).header("Content-Type"));
        // A transaction already marked success comes back as 5052 ERROR with the gateway's
        // message.
        assertPostData(validate(config("{\"txnid\":\"T2\",\"amount\":100}", 0)), 5052, "ERROR", "Transaction T2 is already success");
        // Non-JSON data draws an HTML 400 page, which the task reports as 5052 with a message that
        // starts with the HTTP status.
        PostData page = validate(config("txnid=T3", 0));
        assertEquals(5052, page.getCode());
        assertTrue(page.getResult(), page.getResult().startsWith("Server returned HTML instead of JSON. HTTP Status: 400."));
        // No config at all gives code 5024.
        assertEquals(5024, validate().getCode());

        String json = "application/json";
        // status 1 maps to SUCCESS with code 0.
        assertPostData(validateAgainst("{\"status\":1}", json), 0, "SUCCESS", null);
        // status 0 gives ERROR 5052; the result comes from data because message is empty.
        assertPostData(validateAgainst("{\"status\":0,\"message\":\"\",\"data\":\"Payer missing\"}", json), 5052, "ERROR", "Payer missing");
        // A non-numeric status still maps to SUCCESS.
        assertPostData(validateAgainst("{\"status\":\"queued\"}", json), 0, "SUCCESS", null);
        // A plain-text body that is not JSON gives code 5014.
        assertEquals(5014, validateAgainst("accepted", "text/plain").getCode());
    }

    private ApiResponse<FetchConvFeeResponse> fetchFee(String data, int environment) throws InterruptedException {
        new FetchConvFeeTask(listener()).execute(config(data, environment));
        return await();
    }

    @Test
    public void convenienceFeeIsAskedOfTheEnvironmentsHostSigned() throws Exception {
        // The key, together with the date and hash stored for fetchConvFee, ends up in the
        // request's date and authorization headers.
        V2ApiHelper.getInstance().setKey("mkey");
        V2ApiHelper.getInstance().setHash("fetchConvFee", "Mon, 01 Jan 2024 10:00:00 GMT", "h4sh");
        HostRouting.route(standIn, "sandbox.payu.in");
        // Environment 2 goes to sandbox.payu.in; the reply's fee for amount 250 is 5.0, and the
        // raw JSON echoes the amount under result.
        ApiResponse<FetchConvFeeResponse> sandbox = fetchFee("{\"amount\":250}", 2);
        assertEquals(1, sandbox.getPayuResponse().getStatus());
        assertEquals(5.0, sandbox.getPayuResponse().getConvenienceFee(), 0);
        assertEquals(250, sandbox.getRawResponse().getJSONObject("result").getInt("amount"));
        Request sent = standIn.received(TaskRoutes.CONV_FEE).get(0);
        assertEquals("Mon, 01 Jan 2024 10:00:00 GMT", sent.header("date"));
        // The authorization header has the form hmac username="key", algorithm="sha512",
        // headers="date", signature="hash".
        assertEquals("hmac username=\"mkey\", algorithm=\"sha512\", headers=\"date\", signature=\"h4sh\"", sent.header("authorization"));

        // Environment 0 goes to api.payu.in, where the reply's fee for amount 100 is 2.0.
        HostRouting.route(standIn, "api.payu.in");
        assertEquals(2.0, fetchFee("{\"amount\":100}", 0).getPayuResponse().getConvenienceFee(), 0);
        // An HTML reply on that route gives code 5014 in PostData.
        standIn.on(TaskRoutes.CONV_FEE, r -> new Response(200, "<html>busy</html>", "text/html"));
        assertEquals(5014, fetchFee("{\"amount\":100}", 0).getPostData().getCode());
    }
}
