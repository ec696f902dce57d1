/*
 * One saved-option entry with its category; QuickPaySavedOption is a subtype of it.
 */
package com.payu.india.Model;

public class PaymentProductDetails {

    private String category;

    public String getCategory() { return category; }
}
