package com.payu.checkoutpro.utils

import com.payu.base.models.CardScheme

object ParamExtractor {

    /**
     * Null for a null map, a missing key, or a key mapped to null; these cannot be told apart.
     */
    fun extractValue(key: String, map: HashMap<String, Any?>?): Any? = map?.get(key)

    /** The scheme named by the code, ignoring case; null when none matches. */
    fun getCardScheme(ibiboCode: String?): CardScheme? = CardScheme.values().firstOrNull { it.name.equals(ibiboCode, true) }

    /** The other params of an option of the given payment type ("cc" for cards): its bank code and bank name. */
    fun extractOtherParams(type: String, bankName: String?): Any? =
        hashMapOf<String, Any?>("bankCode" to type.uppercase(), "bankName" to bankName)
}
