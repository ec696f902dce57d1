/*
 * Seven string fields, one per mode, exposed only through getters; the class has no setters or
 * constructor, so a field left unfilled reads as null.
 */
package com.payu.india.Model;

/**
 * The GST percentages of each payment mode.
 */
public class TaxSpecification {

    /**
     * The values stay strings, so callers parse them and must handle null.
     */
    private String ccTaxValue;
    private String dcTaxValue;
    private String nbTaxValue;
    private String upiTaxValue;
    private String bnplTaxValue;
    private String cashTaxValue;
    private String mealCardTaxValue;

    public String getCcTaxValue() { return ccTaxValue; }

    public String getDcTaxValue() { return dcTaxValue; }

    public String getNbTaxValue() { return nbTaxValue; }

    public String getUpiTaxValue() { return upiTaxValue; }

    public String getBnplTaxValue() { return bnplTaxValue; }

    public String getCashTaxValue() { return cashTaxValue; }

    public String getMealCardTaxValue() { return mealCardTaxValue; }
}
