package com.payu.base.models

/**
 * The convenience fee charges of a payment mode.
 */
class FeeCombinations(var convenienceFeeCharges: ArrayList<ConvenienceFeeCharge>? = null) : java.io.Serializable

/**
 * Both amounts default to 0.0, not null; Serializable because fee data rides inside a parcelled
 * PaymentOption.
 */
class ConvenienceFeeCharge(var baseFee: Double = 0.0, var taxAmount: Double = 0.0) : java.io.Serializable
