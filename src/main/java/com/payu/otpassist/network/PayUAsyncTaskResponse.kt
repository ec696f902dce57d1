package com.payu.otpassist.network

import okhttp3.Headers

/**
 * response is empty, not null, when the request failed.
 */
interface PayUAsyncTaskResponse {
    /** statusCode is 0 when no HTTP status came back. */
    fun onPayUAsyncTaskResponse(requestType: String, response: String, headers: Headers?, statusCode: Int)
}
