/*
 * Adds a saved card's token, alias and lookup id, plus its bank-down and token-transaction flags,
 * to the inherited card fields.
 */
package com.payu.base.models;

/**
 * A card saved as a token; networkToken is empty unless the card holds one.
 */
public class SavedCardOption extends CardOption {

    private String cardToken;
    private String cardAlias;
    private String lookupId;
    /**
     * Starts as an empty string rather than null, and this class offers no setter for it.
     */
    private String networkToken = "";
    private boolean bankDown;
    private boolean tokenTxn;

    public String getCardToken() { return cardToken; }

    public void setCardToken(String cardToken) { this.cardToken = cardToken; }

    public String getCardAlias() { return cardAlias; }

    public String getLookupId() { return lookupId; }

    public String getNetworkToken() { return networkToken; }

    public void setBankDown(boolean bankDown) { this.bankDown = bankDown; }

    public boolean isTokenTxn() { return tokenTxn; }

    public void setTokenTxn(boolean tokenTxn) { this.tokenTxn = tokenTxn; }
}
