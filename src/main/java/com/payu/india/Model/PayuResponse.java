/*
 * Gson fills this class from an answer's JSON by field name, so each field reads the key of the
 * same name. A missing key leaves an object or list null and a boolean false. QuickOptionsState
 * reads it only after a status-1 answer: the saved options, fee data and source id build the
 * checkout state, and the priced modes and EMI bank lists go to InternalConfig. The meal-card info
 * is the only field with a setter, so it alone can be replaced after parsing.
 */
package com.payu.india.Model;

import com.payu.base.models.EMIOption;
import com.payu.base.models.FeeCombinations;
import com.payu.india.Model.QuickPay.QuickPaySavedOption;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The parsed answer of the payment-options and balance calls. The payment details also carry the user's saved
 * options, the fee data by bank code, the modes priced from it, the EMI offer banks, the EMI plans by the BIN of the cards they are for and the user's
 * meal-card source id.
 */
public class PayuResponse {

    private ArrayList<PaymentDetails> creditCard;
    private ArrayList<PaymentDetails> debitCard;
    private ArrayList<PaymentDetails> netBanks;
    private ArrayList<PaymentDetails> bnpl;
    private ArrayList<PaymentDetails> cashCard;
    /**
     * QuickOptionsState uses the bank code of the first entry as the meal card's code; when the
     * list is empty or missing, that code is null.
     */
    private ArrayList<PaymentDetails> mealCard;
    private Upi upi;
    private TaxSpecification taxSpecification;
    /**
     * Its wallet identifier is the closed-loop wallet's bank code.
     */
    private MerchantInfo merchantInfo;
    /**
     * Its card balance is shown on the meal-card option.
     */
    private SodexoCardInfo sodexoCardInfo;
    private boolean closedLoopWalletPayAvailable;
    private boolean sodexoAvailable;
    /**
     * Copied before filtering by the enforced categories, so the parsed list itself is left
     * unchanged.
     */
    private ArrayList<QuickPaySavedOption> savedOptions;
    /**
     * Each entry goes to CFManager under its bank code key after the old fee data is cleared.
     */
    private HashMap<String, FeeCombinations> feeData;
    private ArrayList<String> pricingEnabledModes;
    private ArrayList<String> noCostEmi;
    private ArrayList<String> offerBankListEmi;
    /**
     * Null or empty makes the meal card a new card; otherwise the saved card is used and its id is
     * posted as sodexo_source_id.
     */
    private String sodexoSourceId;
    private HashMap<String, ArrayList<EMIOption>> emi;

    public ArrayList<PaymentDetails> getCreditCard() { return creditCard; }

    public ArrayList<PaymentDetails> getDebitCard() { return debitCard; }

    public ArrayList<PaymentDetails> getNetBanks() { return netBanks; }

    public ArrayList<PaymentDetails> getBnpl() { return bnpl; }

    public ArrayList<PaymentDetails> getCashCard() { return cashCard; }

    public ArrayList<PaymentDetails> getMealCard() { return mealCard; }

    public Upi getUpi() { return upi; }

    public TaxSpecification getTaxSpecification() { return taxSpecification; }

    public MerchantInfo getMerchantInfo() { return merchantInfo; }

    public SodexoCardInfo getSodexoCardInfo() { return sodexoCardInfo; }

    public void setSodexoCardInfo(SodexoCardInfo sodexoCardInfo) { this.sodexoCardInfo = sodexoCardInfo; }

    public boolean isClosedLoopWalletPayAvailable() { return closedLoopWalletPayAvailable; }

    public boolean isSodexoAvailable() { return sodexoAvailable; }

    public ArrayList<QuickPaySavedOption> getSavedOptions() { return savedOptions; }

    public HashMap<String, FeeCombinations> getFeeData() { return feeData; }

    public ArrayList<String> getPricingEnabledModes() { return pricingEnabledModes; }

    public ArrayList<String> getNoCostEmi() { return noCostEmi; }

    public ArrayList<String> getOfferBankListEmi() { return offerBankListEmi; }

    public String getSodexoSourceId() { return sodexoSourceId; }

    public HashMap<String, ArrayList<EMIOption>> getEmi() { return emi; }
}
