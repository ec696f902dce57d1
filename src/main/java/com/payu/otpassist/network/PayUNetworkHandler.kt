/*
 * executeApi blocks the thread it is called on, so it belongs off the main thread. After an
 * IOException the listener still gets a call, with an empty body, null headers and status 0.
 */
package com.payu.otpassist.network

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.Headers

/**
 * Sends a request on the calling thread and hands the answer to the main thread.
 */
class PayUNetworkHandler {

    fun executeApi(payUNetworkData: PayUNetworkData, payUAsyncTaskResponse: PayUAsyncTaskResponse) {
        var response = ""
        var headers: Headers? = null
        var statusCode = 0
        try {
            val connection = URL(payUNetworkData.url).openConnection() as HttpURLConnection
            connection.requestMethod = payUNetworkData.requestType
            // timeOut is in seconds, so 30 gives 30000 ms, used for both connect and read; 0 means
            // no timeout at all.
            connection.connectTimeout = (payUNetworkData.timeOut * 1000).toInt()
            connection.readTimeout = connection.connectTimeout
            connection.setRequestProperty("Content-Type", payUNetworkData.contentType)
            payUNetworkData.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            connection.doOutput = true
            connection.outputStream.use { it.write(payUNetworkData.request.toByteArray()) }
            val code = connection.responseCode
            // Statuses of 400 and above read the error stream, so error bodies reach the listener;
            // a null stream gives an empty string.
            response = (if (code >= 400) connection.errorStream else connection.inputStream)
                ?.bufferedReader()?.use { it.readText() } ?: ""
            headers = Headers.Builder().apply {
                // The status line sits under a null key in headerFields and is skipped.
                connection.headerFields.forEach { (name, values) -> if (name != null) values.forEach { add(name, it) } }
            }.build()
            // Set last, so a failure while reading leaves it 0.
            statusCode = code
        } catch (e: IOException) {
            response = ""
        }
        Handler(Looper.getMainLooper()).post {
            payUAsyncTaskResponse.onPayUAsyncTaskResponse(payUNetworkData.requestType, response, headers, statusCode)
        }
    }
}
