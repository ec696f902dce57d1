package standin.payment;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer.Response;

/**
 * Stand-in for the checkout's gateway paths: the payment post ("/_payment") and the web-service
 * commands (delete a saved card, payment details, payment session, balance check, offer check), each answered
 * from the request and the stand-in's state: each merchant's payment details by key, and each user's saved
 * cards and meal-card source id by user credential.
 */
public final class CheckoutRoutes {

    private static final Map<String, String> BALANCES = new ConcurrentHashMap<>();
    private static final Map<String, String[]> OFFERS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> MERCHANTS = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> SAVED_CARDS = new ConcurrentHashMap<>();
    private static final Map<String, String> SODEXO_SOURCES = new ConcurrentHashMap<>();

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

    /**
     * Sets a part of a merchant's payment details, by the name the answer gives it: the modes' entries (creditCard,
     * debitCard, netBanks, bnpl, cashCard, mealCard: see {@link #entries}), upi, taxSpecification, merchantInfo, the
     * closedLoopWalletPayAvailable and sodexoAvailable flags, feeData (bank code to convenienceFeeCharges of baseFee
     * and taxAmount), pricingEnabledModes, noCostEmi and offerBankListEmi. Only runs and tests call this.
     */
    public static void merchant(String key, String name, Object value) {
        MERCHANTS.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(name, value);
    }

    /** Entries of a mode, as pairs of bank code and additional charge. */
    public static List<Map<String, String>> entries(String... codeAndCharge) {
        List<Map<String, String>> entries = new ArrayList<>();
        for (int i = 0; i < codeAndCharge.length; i += 2) {
            entries.add(Map.of("bankCode", codeAndCharge[i], "additionalCharge", codeAndCharge[i + 1]));
        }
        return entries;
    }

    /** Saves a card for the user: its "bank-number" title, CC or DC, its scheme and its token. Only runs and tests call this. */
    public static void savedCard(String userCredential, String pgTitle, String type, String ibiboCode, String token) {
        SAVED_CARDS.computeIfAbsent(userCredential, k -> new CopyOnWriteArrayList<>()).add(new HashMap<>(Map.of("pgTitle", pgTitle,
                "paymentType", type, "category", type, "ibiboCode", ibiboCode, "pgDetails", token, "tokenTxn", true, "pgUP", true)));
    }

    /** Sets the source id of the user's saved meal card. Only runs and tests call this. */
    public static void mealCardSource(String userCredential, String sourceId) {
        SODEXO_SOURCES.put(userCredential, sourceId);
    }

    /** The merchant's payment details with the user's saved cards, or a refusal for a key with none. */
    private static Response paymentDetails(String key, String userCredential) {
        Map<String, Object> merchant = key == null ? null : MERCHANTS.get(key);
        if (merchant == null) {
            return json("status", "0", "msg", "Invalid key " + key);
        }
        Map<String, Object> answer = new LinkedHashMap<>(merchant);
        answer.put("status", 1);
        if (userCredential != null) {
            answer.put("savedOptions", SAVED_CARDS.getOrDefault(userCredential, List.of()));
            answer.put("sodexoSourceId", SODEXO_SOURCES.get(userCredential));
        }
        return Response.json(new Gson().toJson(answer));
    }

    public static void install(PaymentStandIn standIn) {
        standIn.on("/_payment", request -> {
            Map<String, String> form = request.form();
            if (isEmpty(form.get("hash"))) {
                return json("status", PaymentStandIn.FAILURE, "error", "hash missing");
            }
            return json("status", standIn.status(form.get("txnid")), "txnid", form.get("txnid"), "bankcode", form.get("bankcode"),
                    "payuId", form.get("txnid"));
        });
        standIn.on("/merchant/postservice.php", request -> {
            Map<String, String> form = request.form();
            String command = String.valueOf(form.get("command"));
            String var1 = form.get("var1");
            switch (command) {
                case "payment_related_details_for_mobile_sdk":
                    return paymentDetails(form.get("key"), var1);
                case "payment_session":
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest((form.get("key") + "|" + form.get("txnid") + "|"
                            + form.get("device_id")).getBytes(StandardCharsets.UTF_8));
                    return json("status", "1", "sessionId", String.format("%064x", new java.math.BigInteger(1, digest)));
                default:
                    Response wallet = WalletRoutes.answer(command, form);
                    if (wallet != null) {
                        return wallet;
                    }
            }
            if (isEmpty(form.get("hash"))) {
                return json("status", "0", "msg", "hash missing");
            }
            if (command.equals("delete_payment_instrument")) {
                List<Map<String, Object>> cards = var1 == null ? null : SAVED_CARDS.get(var1);
                if (cards == null || !cards.removeIf(card -> card.get("pgDetails").equals(form.get("var2")))) {
                    return json("status", "0", "msg", "No saved card " + form.get("var2"));
                }
                return json("status", "1", "msg", "Card deleted", "cardToken", form.get("var2"));
            }
            if (command.equals("check_balance")) {
                String balance = var1 == null ? null : BALANCES.get(var1);
                return balance == null ? json("status", "0", "msg", "card not found")
                        : json("status", "1", "cardBalance", balance, "mPinSet", String.valueOf(WalletRoutes.hasMPin(var1)));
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
