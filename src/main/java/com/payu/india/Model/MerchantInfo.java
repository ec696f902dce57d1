package com.payu.india.Model;

public class MerchantInfo {

    private String walletIdentifier;

    public String getWalletIdentifier() { return walletIdentifier; }

    public void setWalletIdentifier(String walletIdentifier) { this.walletIdentifier = walletIdentifier; }
}
