package standin.payment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer.Response;

/**
 * Stand-in for the wallet's M-PIN service, a sign-in service this machine can't reach: the commands on the gateway's
 * web-service path about a wallet user (var1, the wallet of the balance check): verify_mpin, send_mpin_otp (to the
 * mobile number in var2) and set_mpin. It keeps each wallet user's M-PIN and the OTP it sent to each mobile number,
 * and reads the encrypted M-PIN and OTP with its own key pair, whose public key the checkout is pointed at.
 */
public final class WalletRoutes {

    private static final KeyPair KEYS = keyPair();
    private static final Map<String, String> M_PINS = new ConcurrentHashMap<>();
    private static final Map<String, String> OTPS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private WalletRoutes() {
    }

    /** The public key (Base64 of its X.509 encoding) that the M-PIN and OTP are to be encrypted for. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    /** Sets a wallet user's M-PIN; only runs and tests call this. */
    public static void mPin(String walletUser, String mPin) {
        M_PINS.put(walletUser, mPin);
    }

    /** The OTP last sent to the mobile number, as the SMS would bring it; null when none is pending. */
    public static String otpSentTo(String mobileNumber) {
        return OTPS.get(mobileNumber);
    }

    static boolean hasMPin(String walletUser) {
        return walletUser != null && M_PINS.containsKey(walletUser);
    }

    /** The answer to a wallet command, or null for any other command. */
    static Response answer(String command, Map<String, String> form) throws Exception {
        String walletUser = String.valueOf(form.get("var1"));
        switch (command) {
            case "verify_mpin":
                if (!hasMPin(walletUser)) {
                    return status(0, "No M-PIN is set for this wallet");
                }
                return M_PINS.get(walletUser).equals(decrypt(form, "mpin")) ? status(1, "M-PIN verified") : status(0, "Wrong M-PIN");
            case "send_mpin_otp":
                OTPS.put(form.get("var2"), String.format("%06d", RANDOM.nextInt(1_000_000)));
                return status(1, "OTP sent");
            case "set_mpin":
                String otp = OTPS.get(String.valueOf(form.get("var2")));
                if (otp == null || !otp.equals(decrypt(form, "otp"))) {
                    return status(0, "Wrong OTP");
                }
                OTPS.remove(form.get("var2"));
                M_PINS.put(walletUser, decrypt(form, "mpin"));
                return status(1, "M-PIN set");
            default:
                return null;
        }
    }

    /** A field encrypted with AES-GCM (IV first) under the AES key that encrypted_key wraps with this key pair. */
    private static String decrypt(Map<String, String> form, String field) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
        String aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(form.get("encrypted_key"))), StandardCharsets.UTF_8);
        byte[] data = Base64.getDecoder().decode(form.get(field));
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(aesKey), "AES"), new GCMParameterSpec(128, data, 0, 12));
        return new String(aes.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    private static Response status(int status, String msg) {
        return Response.json("{\"status\":" + status + ",\"msg\":\"" + msg + "\"}");
    }

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
