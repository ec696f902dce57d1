package com.payu.paymentparamhelper;

/**
 * Base64 texts of the encrypted mPin and OTP and of the RSA-wrapped AES key.
 */
public class SetMPinEncryptedInfo {

    /**
     * Each field is null when EncryptionUtils was given a null input for it.
     */
    private String mPin;
    private String otp;
    private String encryptedAesKey;

    public String getmPin() {
        return mPin;
    }

    public void setmPin(String mPin) {
        this.mPin = mPin;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getEncryptedAesKey() {
        return encryptedAesKey;
    }

    public void setEncryptedAesKey(String encryptedAesKey) {
        this.encryptedAesKey = encryptedAesKey;
    }
}
