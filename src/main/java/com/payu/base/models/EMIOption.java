package com.payu.base.models;

public class EMIOption extends PaymentOption {

    private CardBinInfo cardBinInfo;

    public CardBinInfo getCardBinInfo() { return cardBinInfo; }

    public void setCardBinInfo(CardBinInfo cardBinInfo) { this.cardBinInfo = cardBinInfo; }
}
