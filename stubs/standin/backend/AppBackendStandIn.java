// Stand-in for the app's backend (runs and tests start it on 127.0.0.1): profiles, PAN and Aadhaar
// verification with OTPs it makes and keeps, and PAN coupon orders, each answer computed from its own state.
package standin.backend;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.StandInServer;

public class AppBackendStandIn extends StandInServer {
    private static final class Account {
        String pan;
        String aadhaar;
        boolean panVerified;
        boolean aadhaarVerified;
    }

    private static final class Otp {
        final String userId;
        final String aadhaar;
        final String code;

        Otp(String userId, String aadhaar, String code) {
            this.userId = userId;
            this.aadhaar = aadhaar;
            this.code = code;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();
    private final Map<String, String> lastOtps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public AppBackendStandIn() {
        on("/GetProfile", r -> {
            Account account = accounts.get(r.form().getOrDefault("UserId", ""));
            if (account == null) {
                return answer(false, "User not found", null);
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("panNo", account.pan);
            data.put("adhaarNo", account.aadhaar);
            return answer(true, "Profile", data);
        });
        on("/VerifyPancard", r -> {
            Account account = accounts.get(r.form().getOrDefault("UserId", ""));
            String pan = r.form().getOrDefault("PanNo", "");
            if (account == null || !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                return answer(false, "Invalid PAN number", null);
            }
            account.pan = pan;
            account.panVerified = true;
            return answer(true, "PAN verified", null);
        });
        on("/GenerateAadhaarOTP", r -> {
            String userId = r.form().getOrDefault("UserId", "");
            String aadhaar = r.form().getOrDefault("AdharNo", "");
            if (!accounts.containsKey(userId) || !aadhaar.matches("[0-9]{12}")) {
                return answer(false, "Invalid Aadhaar number", null);
            }
            String refId = UUID.randomUUID().toString();
            String code = String.format("%06d", random.nextInt(1_000_000));
            otps.put(refId, new Otp(userId, aadhaar, code));
            lastOtps.put(aadhaar, code);
            return answer(true, "OTP sent to the mobile number linked with the Aadhaar", Map.of("OTPRefId", refId));
        });
        on("/VerifyAadhaarCard", r -> {
            Map<String, String> form = r.form();
            Otp otp = otps.get(form.getOrDefault("OtpRefId", ""));
            if (otp == null || !otp.code.equals(form.get("Otp")) || !otp.aadhaar.equals(form.get("AdharNo"))
                    || !otp.userId.equals(form.get("UserId"))) {
                return answer(false, "Invalid OTP", null);
            }
            otps.remove(form.get("OtpRefId"));
            Account account = accounts.get(otp.userId);
            account.aadhaar = otp.aadhaar;
            account.aadhaarVerified = true;
            return answer(true, "Aadhaar verified", null);
        });
        on("/PurchasePanCoupon", r -> {
            Map<String, String> form = r.form();
            if (!accounts.containsKey(form.getOrDefault("UserId", "")) || !form.getOrDefault("Mobile", "").matches("[0-9]{10}")) {
                return Response.json(new Gson().toJson(Map.of("status", "Failed", "message", "Invalid mobile number")));
            }
            String orderId = UUID.randomUUID().toString();
            on("/pan/" + orderId, page -> new Response(200, "<html><body>PAN " + form.get("PanType") + " ("
                    + form.get("PanMode") + ") for " + form.get("Mobile") + "</body></html>", "text/html"));
            return Response.json(new Gson().toJson(Map.of("status", "Success", "URL", url() + "/pan/" + orderId)));
        });
    }

    /** Adds a user with the PAN and Aadhaar numbers its profile holds. */
    public AppBackendStandIn addUser(String userId, String pan, String aadhaar) {
        Account account = new Account();
        account.pan = pan;
        account.aadhaar = aadhaar;
        accounts.put(userId, account);
        return this;
    }

    /** The newest OTP sent for an Aadhaar number (what the SMS would bring), or null. */
    public String otpSentTo(String aadhaar) {
        return lastOtps.get(aadhaar);
    }

    private static Response answer(boolean success, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", success ? "Success" : "Failed");
        body.put("message", message);
        body.put("data", data);
        return Response.json(new Gson().toJson(body));
    }
}
