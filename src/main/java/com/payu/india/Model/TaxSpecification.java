package com.payu.india.Model;

/**
 * The GST percentages of each payment mode.
 */
public class TaxSpecification {

    private String ccTaxValue;
    private String dcTaxValue;
    private String nbTaxValue;
    private String upiTaxValue;
    private String bnplTaxValue;
    private String cashTaxValue;
    private String mealCardTaxValue;

    public String getCcTaxValue() { return ccTaxValue; }

    public void setCcTaxValue(String ccTaxValue) { this.ccTaxValue = ccTaxValue; }

    public String getDcTaxValue() { return dcTaxValue; }

    public void setDcTaxValue(String dcTaxValue) { this.dcTaxValue = dcTaxValue; }

    public String getNbTaxValue() { return nbTaxValue; }

    public void setNbTaxValue(String nbTaxValue) { this.nbTaxValue = nbTaxValue; }

    public String getUpiTaxValue() { return upiTaxValue; }

    public void setUpiTaxValue(String upiTaxValue) { this.upiTaxValue = upiTaxValue; }

    public String getBnplTaxValue() { return bnplTaxValue; }

    public void setBnplTaxValue(String bnplTaxValue) { this.bnplTaxValue = bnplTaxValue; }

    public String getCashTaxValue() { return cashTaxValue; }

    public void setCashTaxValue(String cashTaxValue) { this.cashTaxValue = cashTaxValue; }

    public String getMealCardTaxValue() { return mealCardTaxValue; }

}
