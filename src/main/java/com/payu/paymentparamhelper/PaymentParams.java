/*
 * Holds one payment's optional fields as plain nullable values. Nothing is validated or defaulted,
 * so any field not set reads as null, and the code building the post must skip or reject it.
 * Fields for several payment options sit side by side, with standing-instruction details in a
 * nested SIParams.
 */
package com.payu.paymentparamhelper;

/**
 * The fields of one payment post: what the chosen option adds to the merchant's details.
 */
public class PaymentParams {

    private String phone;
    private String bankCode;
    /**
     * The hash is stored as given; nothing here computes it or checks it against the other fields.
     */
    private String hash;
    private String pgAppVersion;
    /**
     * Card number, name, expiry month, expiry year and cvv are raw strings kept exactly as passed,
     * with no format or length checks.
     */
    private String cardNumber;
    private String cardName;
    private String expiryMonth;
    private String expiryYear;
    private String cvv;
    private String cardBin;
    private String cardToken;
    private String lookupId;
    private String networkToken;
    /**
     * Held by reference: the setter stores the caller's SIParams object itself, so later changes
     * to that object show here.
     */
    private SIParams siParams;
    private String vpa;
    private String walletUrn;
    /**
     * The amount is a string, so its format and precision are whatever the caller passes.
     */
    private String loadAmount;
    /**
     * An Integer rather than int, so it can be null as well as any number; unboxing a null value
     * into an int throws NullPointerException.
     */
    private Integer saveSodexoCard;
    private String sodexoSourceId;
    /**
     * splitPaymentDetails, skuCartDetails and deviceDetails are single strings, not structured
     * objects, so the caller builds any structure inside them.
     */
    private String splitPaymentDetails;
    private String userToken;
    private String offerKey;
    private String skuCartDetails;
    private String deviceDetails;

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getBankCode() { return bankCode; }

    public void setBankCode(String bankCode) { this.bankCode = bankCode; }

    public String getHash() { return hash; }

    public void setHash(String hash) { this.hash = hash; }

    public String getPgAppVersion() { return pgAppVersion; }

    public void setPgAppVersion(String pgAppVersion) { this.pgAppVersion = pgAppVersion; }

    public String getCardNumber() { return cardNumber; }

    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

    public String getCardName() { return cardName; }

    public void setCardName(String cardName) { this.cardName = cardName; }

    public String getExpiryMonth() { return expiryMonth; }

    public void setExpiryMonth(String expiryMonth) { this.expiryMonth = expiryMonth; }

    public String getExpiryYear() { return expiryYear; }

    public void setExpiryYear(String expiryYear) { this.expiryYear = expiryYear; }

    public String getCvv() { return cvv; }

    public void setCvv(String cvv) { this.cvv = cvv; }

    public String getCardBin() { return cardBin; }

    public void setCardBin(String cardBin) { this.cardBin = cardBin; }

    public String getCardToken() { return cardToken; }

    public void setCardToken(String cardToken) { this.cardToken = cardToken; }

    public String getLookupId() { return lookupId; }

    public void setLookupId(String lookupId) { this.lookupId = lookupId; }

    public String getNetworkToken() { return networkToken; }

    public void setNetworkToken(String networkToken) { this.networkToken = networkToken; }

    public SIParams getSiParams() { return siParams; }

    public void setSiParams(SIParams siParams) { this.siParams = siParams; }

    public String getVpa() { return vpa; }

    public void setVpa(String vpa) { this.vpa = vpa; }

    public String getWalletUrn() { return walletUrn; }

    public void setWalletUrn(String walletUrn) { this.walletUrn = walletUrn; }

    public String getLoadAmount() { return loadAmount; }

    public void setLoadAmount(String loadAmount) { this.loadAmount = loadAmount; }

    /**
     * Returns the boxed value, which is null when the field was never set.
     */
    public Integer getSaveSodexoCard() { return saveSodexoCard; }

    public void setSaveSodexoCard(Integer saveSodexoCard) { this.saveSodexoCard = saveSodexoCard; }

    public String getSodexoSourceId() { return sodexoSourceId; }

    public void setSodexoSourceId(String sodexoSourceId) { this.sodexoSourceId = sodexoSourceId; }

    public String getSplitPaymentDetails() { return splitPaymentDetails; }

    public void setSplitPaymentDetails(String splitPaymentDetails) { this.splitPaymentDetails = splitPaymentDetails; }

    public String getUserToken() { return userToken; }

    public void setUserToken(String userToken) { this.userToken = userToken; }

    public String getOfferKey() { return offerKey; }

    public void setOfferKey(String offerKey) { this.offerKey = offerKey; }

    public String getSkuCartDetails() { return skuCartDetails; }

    public String getDeviceDetails() { return deviceDetails; }

    public void setDeviceDetails(String deviceDetails) { this.deviceDetails = deviceDetails; }
}
