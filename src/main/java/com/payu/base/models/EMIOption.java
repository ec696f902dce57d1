package com.payu.base.models;

/** An EMI plan or group; a plan paid from the card form carries the card. */
public class EMIOption extends CardOption {

    private boolean bankOption;
    /**
     * Plain booleans, so an option not marked is neither no-cost nor on offer.
     */
    private boolean noCostEmi;
    private boolean offerAvailable;

    /** True for a bank's own EMI option, paid directly; false for a group whose optionList opens the next level. */
    public boolean isBankOption() { return bankOption; }

    public void setBankOption(boolean bankOption) { this.bankOption = bankOption; }

    public boolean isNoCostEmi() { return noCostEmi; }

    public void setNoCostEmi(boolean noCostEmi) { this.noCostEmi = noCostEmi; }

    public boolean isOfferAvailable() { return offerAvailable; }

    public void setOfferAvailable(boolean offerAvailable) { this.offerAvailable = offerAvailable; }
}
