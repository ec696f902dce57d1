package com.payu.otpassist.network

/**
 * One request: requestType is the HTTP method, timeOut is in seconds.
 */
class PayUNetworkData {
    var url: String = ""
    var request: String = ""
    /**
     * A timeOut of 0 gives connect and read timeouts of 0, which HttpURLConnection treats as no
     * limit.
     */
    var timeOut: Long = 0
    var contentType: String = ""
    var requestType: String = ""
    var headers: HashMap<String, String> = hashMapOf()
}
