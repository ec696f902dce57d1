/*
 * Encrypts short secrets with a hybrid scheme: each call makes a fresh 256-bit AES key, wraps it
 * with an RSA public key, and encrypts every secret with AES-GCM under its own random 12-byte IV.
 * The Base64 results are returned in a SetMPinEncryptedInfo, so the holder of the matching private
 * key can first unwrap the AES key and then decrypt the values. The three-argument encrypt takes
 * the RSA key as Base64 X.509 text, while the one-argument form uses the built-in gateway key.
 */
package com.payu.paymentparamhelper;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import lombok.SneakyThrows;

public class EncryptionUtils {

    /** The gateway's public key (Base64 of its X.509 encoding), which the one-argument encrypt wraps its AES key with. */
    public static final String GATEWAY_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjPcMyfn0akKLoSWWMsTRh3V1OC97X+pbQms7KOs1RHdKXts2McAJpIdd8TIZbpZiSU6yo3CnRA+Kml+iOGmhmCKmEIs64cR4dG7M1rOIR8rnM1QymVrWRG7h/u17HNDfS29VwUacLE5Ag0rO9Z6AwjnsYUD+t7dd6t7Ll7c3QEn/3+MZNzHEbkoN2tg8iGIM5HoL0241IfO/cz7yfLGrmDWxEQZZGiwG1YcC5/BI87MkvmEgW/6lBydoc0XnHAbFm2w1ZO17qEvDEr8VkZYUjzwRjBDbdvstSTMgGM/RCbyvfMbZ0BVLpX8AT3JGB6e3/ABE8xbbBtFGcE5BgDLrrwIDAQAB";

    @SneakyThrows
    public static String encryptAesGcm(SecretKey secretKey, String plainText, byte[] iv) {
        if (plainText == null) {
            return null;
        }

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec);
        byte[] encryptedData = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        ByteBuffer byteBuffer = ByteBuffer.allocate(iv.length + encryptedData.length);
        byteBuffer.put(iv);
        byteBuffer.put(encryptedData);

        return Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP);
    }

    /**
     * Both values share one AES key, so each gets its own IV, because reusing an IV under one GCM
     * key breaks its confidentiality. A null otp or mPin leaves that field null.
     */
    public static SetMPinEncryptedInfo encrypt(String otp, String mPin, String publicKey) throws Exception {
        SecretKey secretKey = generateKey();
        PublicKey publicKeyObject = getPublicKey(publicKey);
        String encryptedAesKey = encryptDataUsingRsa(secretKey, publicKeyObject);
        String encryptedOtp = encryptAesGcm(secretKey, otp, generateIV());
        String encryptedMPin = encryptAesGcm(secretKey, mPin, generateIV());
        SetMPinEncryptedInfo otpModel = new SetMPinEncryptedInfo();
        otpModel.setmPin(encryptedMPin);
        otpModel.setOtp(encryptedOtp);
        otpModel.setEncryptedAesKey(encryptedAesKey);
        return otpModel;
    }

    /**
     * Encrypts the Base64 text of the key, not its raw bytes: a 32-byte AES key becomes 44 ASCII
     * bytes before padding, so the receiver must Base64-decode after RSA decryption. PKCS#1 v1.5
     * output is as long as the RSA modulus.
     */
    public static String encryptDataUsingRsa(SecretKey secretKey, PublicKey publicKey) throws Exception {
        String dataToEncrypt = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedData = cipher.doFinal(dataToEncrypt.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    public static SecretKey generateKey() throws Exception {
        // Generate AES key
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // 256 bits yields the 32-byte key that encryptDataUsingRsa turns into 44 Base64
        // characters.
        keyGen.init(256);
        return keyGen.generateKey();
    }

    /**
     * Bad Base64 makes Base64.decode throw IllegalArgumentException, and bytes that are not an
     * X.509 RSA public key make generatePublic throw InvalidKeySpecException.
     */
    public static PublicKey getPublicKey(String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] publicKeyBytes = Base64.decode(publicKeyString, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 12 bytes is the nonce size GCM uses directly. Callers must take a fresh IV for every
     * encryption under the same key, as both encrypt methods do.
     */
    public static byte[] generateIV() {
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * Follows the same scheme with the built-in gateway key, but the single encrypted OTP is
     * stored through setmPin and the otp field is not set, so readers of the result must look in
     * the mPin field.
     */
    public static SetMPinEncryptedInfo encrypt(String otp) throws Exception {
        SecretKey secretKey = generateKey();
        PublicKey publicKeyObject = getPublicKey(GATEWAY_PUBLIC_KEY);
        String encryptedAesKey = encryptDataUsingRsa(secretKey, publicKeyObject);
        String encryptedOtp = encryptAesGcm(secretKey, otp, generateIV());
        SetMPinEncryptedInfo otpModel = new SetMPinEncryptedInfo();
        otpModel.setmPin(encryptedOtp);
        otpModel.setEncryptedAesKey(encryptedAesKey);
        return otpModel;
    }
}
