package com.payu.base.models

/**
 * The EMI offer applied: the principal after the offer.
 */
class EmiOfferInfo(var revisedPrincipalAmount: Double? = null)
