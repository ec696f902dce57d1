/*
 * Carries an error message, which may be null.
 */
package com.payu.base.models

class ErrorResponse(var errorMessage: String? = null)
