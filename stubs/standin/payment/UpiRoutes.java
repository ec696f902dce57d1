package standin.payment;

import org.json.JSONObject;

import standin.StandInServer;
import standin.StandInServer.Response;

/**
 * The UPI paths of the payment stand-in: the verify and finish polls ({"payuId"} in, {"result"} out)
 * and the verify post of a UPI app payment (form data in, {"response": {"status"}} out), from the
 * states of the transactions.
 */
public final class UpiRoutes {

    /** Path of the transaction URL of a UPI app payment; its query names the transaction: ?txnid=... */
    public static final String GPAY_TRANSACTION = "/upi/gpay";

    public static void install(PaymentStandIn standIn) {
        StandInServer.Handler poll = request -> {
            String payuId = new JSONObject(request.body).optString("payuId");
            return payuId.isEmpty() ? new Response(400, "payuId missing", "text/plain")
                    : Response.json(new JSONObject().put("result", standIn.status(payuId)).toString());
        };
        standIn.on("/upi/verify", poll);
        standIn.on("/upi/finish", poll);
        standIn.on(GPAY_TRANSACTION, request -> {
            String txnId = StandInServer.parseForm(request.query).get("txnid");
            if (txnId == null) {
                return new Response(400, "", "text/plain");
            }
            // A cancelled or failed app payment fails; a finished one is as the gateway has it.
            String action = request.form().get("action");
            String status = "finish".equals(action) ? standIn.status(txnId) : PaymentStandIn.FAILURE;
            return Response.json(new JSONObject().put("response", new JSONObject().put("txnid", txnId)
                    .put("status", status).put("action", action)).toString());
        });
    }
}
