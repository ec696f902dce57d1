/*
 * Plain getter and setter pairs with no validation. Every value except billingInterval is a
 * nullable string, and PaymentParams holds an instance by reference, so changes made after it is
 * attached still show there.
 */
package com.payu.paymentparamhelper;

/**
 * The standing-instruction details posted with a payment.
 */
public class SIParams {

    /**
     * The amount stays a string, so its decimal format is the caller's choice.
     */
    private String billingAmount;
    private String billingCurrency;
    private String billingCycle;
    /**
     * A primitive int, so when unset it reads 0, never null, and 0 cannot be told apart from an
     * unset value.
     */
    private int billingInterval;
    /**
     * Dates are strings in whatever format the caller gives; nothing parses them or checks the
     * start against the end.
     */
    private String paymentStartDate;
    private String paymentEndDate;
    private String remarks;
    private String ccCategory;
    private String ccCardType;

    public String getBillingAmount() { return billingAmount; }

    public void setBillingAmount(String billingAmount) { this.billingAmount = billingAmount; }

    public String getBillingCurrency() { return billingCurrency; }

    public void setBillingCurrency(String billingCurrency) { this.billingCurrency = billingCurrency; }

    public String getBillingCycle() { return billingCycle; }

    public void setBillingCycle(String billingCycle) { this.billingCycle = billingCycle; }

    public int getBillingInterval() { return billingInterval; }

    public void setBillingInterval(int billingInterval) { this.billingInterval = billingInterval; }

    public String getPaymentStartDate() { return paymentStartDate; }

    public void setPaymentStartDate(String paymentStartDate) { this.paymentStartDate = paymentStartDate; }

    public String getPaymentEndDate() { return paymentEndDate; }

    public void setPaymentEndDate(String paymentEndDate) { this.paymentEndDate = paymentEndDate; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getCcCategory() { return ccCategory; }

    public void setCcCategory(String ccCategory) { this.ccCategory = ccCategory; }

    public String getCcCardType() { return ccCardType; }

    public void setCcCardType(String ccCardType) { this.ccCardType = ccCardType; }
}
