package com.payu.india.Model;

import java.util.ArrayList;

/**
 * The parsed answer of the payment-options and balance calls.
 */
public class PayuResponse {

    private ArrayList<PaymentDetails> creditCard;
    private ArrayList<PaymentDetails> debitCard;
    private ArrayList<PaymentDetails> netBanks;
    private ArrayList<PaymentDetails> bnpl;
    private ArrayList<PaymentDetails> cashCard;
    private ArrayList<PaymentDetails> mealCard;
    private Upi upi;
    private TaxSpecification taxSpecification;
    private MerchantInfo merchantInfo;
    private SodexoCardInfo sodexoCardInfo;
    private boolean closedLoopWalletPayAvailable;
    private boolean sodexoAvailable;

    public ArrayList<PaymentDetails> getCreditCard() { return creditCard; }

    public void setCreditCard(ArrayList<PaymentDetails> creditCard) { this.creditCard = creditCard; }

    public ArrayList<PaymentDetails> getDebitCard() { return debitCard; }

    public void setDebitCard(ArrayList<PaymentDetails> debitCard) { this.debitCard = debitCard; }

    public ArrayList<PaymentDetails> getNetBanks() { return netBanks; }

    public void setNetBanks(ArrayList<PaymentDetails> netBanks) { this.netBanks = netBanks; }

    public ArrayList<PaymentDetails> getBnpl() { return bnpl; }

    public void setBnpl(ArrayList<PaymentDetails> bnpl) { this.bnpl = bnpl; }

    public ArrayList<PaymentDetails> getCashCard() { return cashCard; }

    public void setCashCard(ArrayList<PaymentDetails> cashCard) { this.cashCard = cashCard; }

    public ArrayList<PaymentDetails> getMealCard() { return mealCard; }

    public Upi getUpi() { return upi; }

    public void setUpi(Upi upi) { this.upi = upi; }

    public TaxSpecification getTaxSpecification() { return taxSpecification; }

    public void setTaxSpecification(TaxSpecification taxSpecification) { this.taxSpecification = taxSpecification; }

    public MerchantInfo getMerchantInfo() { return merchantInfo; }

    public void setMerchantInfo(MerchantInfo merchantInfo) { this.merchantInfo = merchantInfo; }

    public SodexoCardInfo getSodexoCardInfo() { return sodexoCardInfo; }

    public void setSodexoCardInfo(SodexoCardInfo sodexoCardInfo) { this.sodexoCardInfo = sodexoCardInfo; }

    public boolean isClosedLoopWalletPayAvailable() { return closedLoopWalletPayAvailable; }

    public void setClosedLoopWalletPayAvailable(boolean closedLoopWalletPayAvailable) { this.closedLoopWalletPayAvailable = closedLoopWalletPayAvailable; }

    public boolean isSodexoAvailable() { return sodexoAvailable; }

    public void setSodexoAvailable(boolean sodexoAvailable) { this.sodexoAvailable = sodexoAvailable; }
}
