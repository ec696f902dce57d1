package com.payu.base.models

/**
 * One offer, as the user chose it; SKU offers name their SKU.
 */
class OfferInfo(var offerKey: String? = null, var isSkuOffer: Boolean = false, var sku: Sku? = null)

/**
 * skuId may be null for an offer that names no SKU.
 */
class Sku(var skuId: String? = null)
