package com.payu.india.Model;

public class Upi extends PaymentDetails {

    private String category;

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }
}
