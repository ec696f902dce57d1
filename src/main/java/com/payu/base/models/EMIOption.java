package com.payu.base.models;

public class EMIOption extends PaymentOption {

    private CardBinInfo cardBinInfo;
    private boolean bankOption;
    private boolean noCostEmi;
    private boolean offerAvailable;

    /** True for a bank's own EMI option, paid directly; false for a group whose optionList opens the next level. */
    public boolean isBankOption() { return bankOption; }

    public void setBankOption(boolean bankOption) { this.bankOption = bankOption; }

    public boolean isNoCostEmi() { return noCostEmi; }

    public void setNoCostEmi(boolean noCostEmi) { this.noCostEmi = noCostEmi; }

    public boolean isOfferAvailable() { return offerAvailable; }

    public void setOfferAvailable(boolean offerAvailable) { this.offerAvailable = offerAvailable; }

    public CardBinInfo getCardBinInfo() { return cardBinInfo; }

    public void setCardBinInfo(CardBinInfo cardBinInfo) { this.cardBinInfo = cardBinInfo; }
}
