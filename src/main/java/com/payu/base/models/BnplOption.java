/*
 * A buy-now-pay-later option that adds no fields to PaymentOption.
 */
package com.payu.base.models;

public class BnplOption extends PaymentOption {
}
