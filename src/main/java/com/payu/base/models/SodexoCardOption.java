/*
 * Adds what a meal card or closed-loop wallet needs to the card fields: whether it is new and
 * should be saved, its wallet URN, a load amount, and its balance with the fetch status.
 */
package com.payu.base.models;

/**
 * A meal card or closed-loop wallet. fetchedStatus: -1 balance not fetched yet, 0 fetch failed, 1 balance read.
 */
public class SodexoCardOption extends CardOption {

    private boolean newCard;
    private boolean shouldSaveCard;
    private String walletUrn;
    private String loadAmount;
    /**
     * Java starts this int at 0 until the setter runs, so a new option reads as a failed fetch.
     */
    private int fetchedStatus;
    private String balance;

    public boolean isNewCard() { return newCard; }

    public void setNewCard(boolean newCard) { this.newCard = newCard; }

    public boolean getShouldSaveCard() { return shouldSaveCard; }

    public String getWalletUrn() { return walletUrn; }

    public void setWalletUrn(String walletUrn) { this.walletUrn = walletUrn; }

    public String getLoadAmount() { return loadAmount; }

    public void setLoadAmount(String loadAmount) { this.loadAmount = loadAmount; }

    public int getFetchedStatus() { return fetchedStatus; }

    public void setFetchedStatus(int fetchedStatus) { this.fetchedStatus = fetchedStatus; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }
}
