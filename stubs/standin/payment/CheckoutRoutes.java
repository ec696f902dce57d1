package standin.payment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer.Response;

/**
 * Stand-in for the checkout's gateway paths: the payment post ("/_payment") and the web-service
 * commands (delete a saved card, payment details, payment session, balance check, offer check), each answered
 * from the request and the stand-in's state.
 */
public final class CheckoutRoutes {

    private static final Map<String, String> BALANCES = new ConcurrentHashMap<>();
    private static final Map<String, String[]> OFFERS = new ConcurrentHashMap<>();

    private CheckoutRoutes() {
    }

    /** Sets the balance of a meal card or wallet; only tests call this. */
    public static void balance(String card, String amount) {
        BALANCES.put(card, amount);
    }

    /** Sets up an offer giving the discount on payments with the bank code; only tests call this. */
    public static void offer(String offerKey, String bankCode, String discount) {
        OFFERS.put(offerKey, new String[]{bankCode, discount});
    }

    public static void install(PaymentStandIn standIn) {
        standIn.on("/_payment", request -> {
            Map<String, String> form = request.form();
            if (isEmpty(form.get("hash"))) {
                return json("status", PaymentStandIn.FAILURE, "error", "hash missing");
            }
            return json("status", standIn.status(form.get("txnid")), "txnid", form.get("txnid"), "bankcode", form.get("bankcode"));
        });
        standIn.on("/merchant/postservice.php", request -> {
            Map<String, String> form = request.form();
            String command = String.valueOf(form.get("command"));
            String var1 = form.get("var1");
            switch (command) {
                case "payment_related_details_for_mobile_sdk":
                    return json("status", "1", "userCredential", var1, "deviceId", form.get("deviceId"));
                case "payment_session":
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest((form.get("key") + "|" + form.get("txnid") + "|"
                            + form.get("device_id")).getBytes(StandardCharsets.UTF_8));
                    return json("status", "1", "sessionId", String.format("%064x", new java.math.BigInteger(1, digest)));
                default:
                    break;
            }
            if (isEmpty(form.get("hash"))) {
                return json("status", "0", "msg", "hash missing");
            }
            if (command.equals("delete_payment_instrument")) {
                return json("status", "1", "msg", "Card deleted", "cardToken", form.get("var2"));
            }
            if (command.equals("check_balance")) {
                String balance = var1 == null ? null : BALANCES.get(var1);
                return balance == null ? json("status", "0", "msg", "card not found") : json("status", "1", "cardBalance", balance);
            }
            if (command.equals("check_offer_details")) {
                for (String key : String.valueOf(var1).split(",")) {
                    String[] offer = OFFERS.get(key);
                    if (offer != null && offer[0].equals(form.get("var3"))) {
                        return json("status", "1", "offerKey", key, "discount", offer[1]);
                    }
                }
                return json("status", "0", "msg", "Offer not applicable on " + form.get("var3"));
            }
            return json("status", "0", "msg", "unknown command " + command);
        });
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static Response json(String... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            String value = pairs[i + 1] == null ? "null" : "\"" + pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":").append(value);
        }
        return Response.json(out.append('}').toString());
    }
}
