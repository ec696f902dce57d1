package com.payu.india.Model;

/**
 * One payment mode entry of a payment-options answer: a bank or product code and its charge.
 */
public class PaymentDetails {

    private String bankCode;
    /**
     * Held as text, so callers parse it before any arithmetic.
     */
    private String additionalCharge;

    public String getBankCode() { return bankCode; }

    public String getAdditionalCharge() { return additionalCharge; }
}
