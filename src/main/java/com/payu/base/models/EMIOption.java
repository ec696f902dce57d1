package com.payu.base.models;

public class EMIOption extends PaymentOption {
}
