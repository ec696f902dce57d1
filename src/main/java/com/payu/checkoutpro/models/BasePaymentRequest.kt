package com.payu.checkoutpro.models

import org.json.JSONObject
import java.net.URLEncoder

/**
 * A call to the gateway: the fields posted to its path, and what is done with the parsed answer.
 */
abstract class BasePaymentRequest {
    open val path = "/merchant/postservice.php?form=2"

    /**
     * Null values are allowed; postData drops them, so an optional field can map to null instead
     * of being left out.
     */
    open fun fields(): Map<String, Any?> = emptyMap()

    open fun onAnswer(answer: JSONObject) {}

    /** The fields as a form body; null fields are left out. */
    fun postData(fields: Map<String, Any?> = fields()) = fields.filterValues { it != null }.entries
        .joinToString("&") { it.key + "=" + URLEncoder.encode(it.value.toString(), "UTF-8") }
}
