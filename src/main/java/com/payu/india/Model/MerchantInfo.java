/*
 * Holds the merchant's wallet identifier, which becomes the closed-loop wallet's bank code.
 */
package com.payu.india.Model;

public class MerchantInfo {

    private String walletIdentifier;

    public String getWalletIdentifier() { return walletIdentifier; }
}
