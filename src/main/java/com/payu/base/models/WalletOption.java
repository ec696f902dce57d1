/*
 * A wallet option that carries a gateway app version as text.
 */
package com.payu.base.models;

public class WalletOption extends PaymentOption {

    private String pgAppVersion;

    public String getPgAppVersion() { return pgAppVersion; }

    public void setPgAppVersion(String pgAppVersion) { this.pgAppVersion = pgAppVersion; }
}
