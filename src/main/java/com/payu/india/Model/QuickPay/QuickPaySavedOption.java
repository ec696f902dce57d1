package com.payu.india.Model.QuickPay;

import com.payu.india.Model.PaymentProductDetails;

/**
 * A saved option of the user: pgTitle is "bank-cardNumber", pgDetails the card token, paymentType "CC" or "DC", its category the card's.
 */
public class QuickPaySavedOption extends PaymentProductDetails {

    private String pgTitle;
    /**
     * pgUP and tokenTxn read as false when never set.
     */
    private boolean pgUP;
    private String paymentType;
    private String ibiboCode;
    /**
     * pgDetails holds the card token, not the card number; the number appears only inside pgTitle.
     */
    private String pgDetails;
    private boolean tokenTxn;
    private String phoneNumber;
    private String userCredential;

    public String getPgTitle() { return pgTitle; }

    public boolean isPgUP() { return pgUP; }

    public String getPaymentType() { return paymentType; }

    public String getIbiboCode() { return ibiboCode; }

    public String getPgDetails() { return pgDetails; }

    public boolean isTokenTxn() { return tokenTxn; }

    public String getPhoneNumber() { return phoneNumber; }

    public String getUserCredential() { return userCredential; }
}
