package standin.payment;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * The gateway's request validation and convenience-fee paths in the payment stand-in, answered from
 * the request and the stand-in's transaction states.
 */
public final class TaskRoutes {
    public static final String VALIDATE = "/api/bharatkosh/validate-request";
    public static final String CONV_FEE = "/v2/checkoutx/fetchConvenienceFee";

    private TaskRoutes() {
    }

    public static void install(PaymentStandIn standIn) {
        // Valid: a txnid still pending and an amount above 0. A body that is no JSON gets the web server's error page.
        standIn.on(VALIDATE, r -> {
            JSONObject body;
            try {
                body = new JSONObject(r.body);
            } catch (JSONException e) {
                return new Response(400, "<html><body><h1>400 Bad Request</h1></body></html>", "text/html");
            }
            String txnId = body.optString("txnid");
            String state = standIn.status(txnId);
            String error = txnId.isEmpty() ? "txnid is missing" : !(body.optDouble("amount") > 0) ? "amount is not valid"
                    : !PaymentStandIn.PENDING.equals(state) ? "Transaction " + txnId + " is already " + state : null;
            return Response.json(new JSONObject().put("status", error == null ? "success" : "failure")
                    .put("message", error == null ? "Request is valid" : error).put("data", body).toString());
        });
        // The fee is 2% of the amount, for a request signed with a date.
        standIn.on(CONV_FEE, r -> {
            if (!signed(r)) {
                return new Response(401, "{\"status\":0,\"message\":\"Unauthorized\"}", "application/json");
            }
            double amount = new JSONObject(r.body).optDouble("amount");
            if (!(amount > 0)) {
                return Response.json("{\"status\":0,\"message\":\"amount is not valid\"}");
            }
            return Response.json(new JSONObject().put("status", 1).put("message", "Convenience fee fetched")
                    .put("result", new JSONObject().put("amount", amount).put("convenienceFee", Math.round(amount * 2) / 100.0)).toString());
        });
    }

    /** A date header and an hmac authorization naming a merchant and a signature. */
    static boolean signed(Request r) {
        String auth = r.header("authorization");
        return r.header("date") != null && !r.header("date").isEmpty() && auth != null
                && auth.matches("hmac username=\"[^\"]+\", algorithm=\"sha512\", headers=\"date\", signature=\"[^\"]+\"");
    }
}
