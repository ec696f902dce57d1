/*
 * Holds a card balance as the text it was given; nothing parses it.
 */
package com.payu.india.Model;

public class SodexoCardInfo {

    private String cardBalance;

    public String getCardBalance() { return cardBalance; }

    public void setCardBalance(String cardBalance) { this.cardBalance = cardBalance; }
}
