/*
 * updatePaymentState pays any option of this class as OPEN_LOOP_WALLET, whatever its paymentType
 * says.
 */
package com.payu.base.models;

public class OlwPaymentOption extends PaymentOption {

    private String loadAmount;

    public String getLoadAmount() { return loadAmount; }

    public void setLoadAmount(String loadAmount) { this.loadAmount = loadAmount; }
}
