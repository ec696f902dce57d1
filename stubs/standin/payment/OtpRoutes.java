package standin.payment;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Response;

/**
 * The gateway's transaction-status path (/sdk/transaction) in the payment stand-in: the state of each
 * txnId asked about, for a request signed with a date.
 */
public final class OtpRoutes {
    public static final String TRANSACTION = "/sdk/transaction";

    private OtpRoutes() {
    }

    public static void install(PaymentStandIn standIn) {
        standIn.on(TRANSACTION, r -> {
            JSONArray ids = new JSONObject(r.body).optJSONArray("txnId");
            String error = !TaskRoutes.signed(r) ? "Authorization failed" : ids == null || ids.length() == 0 ? "txnId is missing" : null;
            if (error != null) {
                return Response.json(new JSONObject().put("status", 0).put("message", error).toString());
            }
            JSONArray result = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                result.put(new JSONObject().put("txnid", ids.getString(i)).put("status", standIn.status(ids.getString(i))));
            }
            return Response.json(new JSONObject().put("status", 1)
                    .put("message", "Transaction status fetched").put("result", result).toString());
        });
    }
}
