package com.payu.base.models

/**
 * An answer on its way to the listener that asked for it.
 */
class PayUApiResponse(var listener: ((Any?) -> Unit)?, isError: Boolean, val response: Any?)
