/*
 * A net-banking option. When it carries beneficiary details, makePayment asks for the
 * tpv_payment_source hash.
 */
package com.payu.base.models;

public class NBOptions extends PaymentOption {

    private BeneficiaryDetails beneficiaryDetails;

    public BeneficiaryDetails getBeneficiaryDetails() { return beneficiaryDetails; }

    public void setBeneficiaryDetails(BeneficiaryDetails beneficiaryDetails) { this.beneficiaryDetails = beneficiaryDetails; }
}
