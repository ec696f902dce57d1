package com.payu.base.models;

import java.util.ArrayList;

/**
 * State shared across one checkout session.
 */
public class InternalConfig {

    /**
     * Static, so every value outlives a checkout and is shared by the whole process until
     * overwritten.
     */
    public static String deviceId;
    /**
     * Set from the merchant's offer keys when PayUbizApiLayer is made; null when none are given.
     */
    public static SelectedOfferInfo selectedOfferInfo;
    public static OfferInfo userSelectedOfferInfo;
    public static EmiOfferInfo emiOfferInfo;
    /** Modes (as CFManager names them) whose convenience fee is priced from CFManager's data. */
    public static ArrayList<String> pricingEnabledModes;
    /** Bank codes with no-cost EMI, and with an EMI offer. */
    public static ArrayList<String> noCostEmi;
    public static ArrayList<String> offerBankListEmi;
    /** The user's own bank accounts a third-party-verified payment must come from. */
    public static ArrayList<BeneficiaryDetails> userAccountInfoList;
    /**
     * False until written; there is no setter, so it is written directly.
     */
    public static boolean paymentOptionSelected;

    public static SelectedOfferInfo getSelectedOfferInfo() { return selectedOfferInfo; }

    public static OfferInfo getUserSelectedOfferInfo() { return userSelectedOfferInfo; }

    public static void setUserSelectedOfferInfo(OfferInfo offerInfo) { userSelectedOfferInfo = offerInfo; }

    public static ArrayList<String> getPricingEnabledModes() { return pricingEnabledModes; }

    public static ArrayList<String> getNoCostEmi() { return noCostEmi; }

    public static ArrayList<String> getOfferBankListEmi() { return offerBankListEmi; }

    public static ArrayList<BeneficiaryDetails> getUserAccountInfoList() { return userAccountInfoList; }

    public static boolean isPaymentOptionSelected() { return paymentOptionSelected; }
}
