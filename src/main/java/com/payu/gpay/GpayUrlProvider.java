package com.payu.gpay;

/** Gives the URL of the transaction that the verify and status posts go to; the caller hands it in. */
public interface GpayUrlProvider {

    /**
     * May return null: the host activity reads it from an optional intent extra.
     */
    String getTransactionUrl();
}
