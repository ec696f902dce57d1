/*
 * An error's numeric code and message, both nullable and unset by default.
 */
package com.payu.otpassist.models

class ErrorModel {
    var code: Int? = null
    var message: String? = null
}
