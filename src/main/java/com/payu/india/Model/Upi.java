/*
 * Adds one category string to the payment details it extends; getter only.
 */
package com.payu.india.Model;

public class Upi extends PaymentDetails {

    private String category;

    public String getCategory() { return category; }
}
