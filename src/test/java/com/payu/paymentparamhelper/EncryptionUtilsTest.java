/*
 * Checks EncryptionUtils.encrypt from the receiving side: a fresh 2048-bit RSA key pair encrypts
 * an OTP and an M-PIN under the public key, then the private key recovers the AES key and both
 * fields decrypt back to their text.
 */
package com.payu.paymentparamhelper;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EncryptionUtilsTest {

    @Test
    public void otpAndMPinDecryptWithTheUnwrappedAesKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        SetMPinEncryptedInfo info = EncryptionUtils.encrypt("123456", "4321", publicKey);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The RSA block holds the AES key as Base64 text, so it is decoded twice: once from the
        // wrapped field and once from the decrypted string.
        String keyText = new String(rsa.doFinal(Base64.decode(info.getEncryptedAesKey(), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        SecretKeySpec aesKey = new SecretKeySpec(Base64.decode(keyText, Base64.NO_WRAP), "AES");
        assertEquals("123456", decrypt(aesKey, info.getOtp()));
        assertEquals("4321", decrypt(aesKey, info.getmPin()));
    }

    private static String decrypt(SecretKeySpec key, String text) throws Exception {
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Each field is Base64 of a 12-byte IV followed by the ciphertext and a 128-bit tag, so
        // the IV comes from the first 12 bytes and only the rest is decrypted.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }
}
