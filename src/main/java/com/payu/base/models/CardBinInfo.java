/*
 * Holds the BIN lookup's view of a card, which CardOption carries: credit or debit, scheme,
 * category and a flat GST amount. It is Serializable so it parcels with its card, since
 * PaymentOption parcels through Java serialization.
 */
package com.payu.base.models;

public class CardBinInfo implements java.io.Serializable {

    private CardType cardType;
    private CardScheme cardScheme;
    private String binNumber;
    private String cardCategory;
    private Double gstFlatValue;

    public CardType getCardType() { return cardType; }

    public void setCardType(CardType cardType) { this.cardType = cardType; }

    public CardScheme getCardScheme() { return cardScheme; }

    public void setCardScheme(CardScheme cardScheme) { this.cardScheme = cardScheme; }

    public void setBinNumber(String binNumber) { this.binNumber = binNumber; }

    public String getCardCategory() { return cardCategory; }

    public Double getGstFlatValue() { return gstFlatValue; }
}
