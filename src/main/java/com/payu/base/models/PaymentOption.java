/*
 * The base class the other option classes extend. It holds the bank identity, account, extra
 * params, charges and tax, fee data, its type, the next level of options and an error. Parcelling
 * writes the whole object as a Serializable, so the subclass survives the trip into
 * CheckoutActivity's extras. makePayment, offer checks and the image URLs of non-card options all
 * read the bank code through getBankCode.
 */
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * One way to pay. Its bank code lives in otherParams under "bankCode" unless set on the option itself.
 */
public class PaymentOption implements Parcelable, Serializable {

    private String bankName;
    private String bankCode;
    /**
     * A non-blank account number makes makePayment ask for the tpv_payment_source hash.
     */
    private String accountNumber;
    private String ifscCode;
    /**
     * The type is open. getBankCode reads it only when it is a Map, and its contents must be
     * serializable for the option to parcel.
     */
    private Object otherParams;
    /**
     * Never null: it starts empty, and setPhoneNumber turns null into an empty string.
     */
    private String phoneNumber = "";
    private Double additionalCharge;
    private Double gstPercentageValue;
    private Double gstValue;
    /**
     * CheckoutPro fills this from CFManager when the option's mode is pricing-enabled.
     */
    private FeeCombinations feeCombinations;
    private PaymentType paymentType;
    private String paymentMode;
    private String userCredential;
    private ArrayList<PaymentOption> optionList;
    private String error;
    private String userAgent;

    public String getBankName() { return bankName; }

    public void setBankName(String bankName) { this.bankName = bankName; }

    /**
     * The field wins when it is set. Otherwise a Map in otherParams supplies its "bankCode" entry
     * as text, e.g. {"bankCode": 42} gives "42". Any other otherParams, or a missing key, gives
     * null. The offers that validateOffer records are keyed on this value.
     */
    public String getBankCode() {
        if (bankCode == null && otherParams instanceof Map) {
            Object code = ((Map<?, ?>) otherParams).get("bankCode");
            return code == null ? null : code.toString();
        }
        return bankCode;
    }

    /**
     * Setting null brings the otherParams fallback in getBankCode back into play.
     */
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }

    public String getAccountNumber() { return accountNumber; }

    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }

    public String getIfscCode() { return ifscCode; }

    public void setIfscCode(String ifscCode) { this.ifscCode = ifscCode; }

    public Object getOtherParams() { return otherParams; }

    public void setOtherParams(Object otherParams) { this.otherParams = otherParams; }

    public String getPhoneNumber() { return phoneNumber; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber == null ? "" : phoneNumber; }

    public Double getAdditionalCharge() { return additionalCharge; }

    public void setAdditionalCharge(Double additionalCharge) { this.additionalCharge = additionalCharge; }

    public Double getGstPercentageValue() { return gstPercentageValue; }

    public void setGstPercentageValue(Double gstPercentageValue) { this.gstPercentageValue = gstPercentageValue; }

    public Double getGstValue() { return gstValue; }

    public FeeCombinations getFeeCombinations() { return feeCombinations; }

    public void setFeeCombinations(FeeCombinations feeCombinations) { this.feeCombinations = feeCombinations; }

    public PaymentType getPaymentType() { return paymentType; }

    public void setPaymentType(PaymentType paymentType) { this.paymentType = paymentType; }

    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }

    public void setUserCredential(String userCredential) { this.userCredential = userCredential; }

    /** The options one level down (an EMI group's banks, a bank's tenures). */
    public ArrayList<PaymentOption> getOptionList() { return optionList; }

    public void setOptionList(ArrayList<PaymentOption> optionList) { this.optionList = optionList; }

    public String getError() { return error; }

    public void setError(String error) { this.error = error; }

    public String getUserAgent() { return userAgent; }

    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

    /** Parcels the option, subclass and all, through Java serialization. */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    /**
     * Android finds this static field by name to rebuild options. The cast holds because
     * writeToParcel wrote a PaymentOption or one of its subclasses.
     */
    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel source) { return (PaymentOption) source.readSerializable(); }

        @Override
        public PaymentOption[] newArray(int size) { return new PaymentOption[size]; }
    };
}
