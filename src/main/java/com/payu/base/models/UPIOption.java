/*
 * A UPI option carrying the user's virtual payment address (vpa).
 */
package com.payu.base.models;

public class UPIOption extends PaymentOption {

    private String vpa;

    public String getVpa() { return vpa; }

    public void setVpa(String vpa) { this.vpa = vpa; }
}
