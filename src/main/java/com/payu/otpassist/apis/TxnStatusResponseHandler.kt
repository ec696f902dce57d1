/*
 * Turns each reply to the status POST into a final merchant callback or a silent retry. The body
 * is parsed into a CheckTxnStatusModel. A status of 0 becomes onError; otherwise the first result
 * entry's own status chooses between pending, success and failure. Final outcomes cancel and null
 * the timer shared through TxnStatusChecker, which stops further polls, while pending leaves the
 * timer running.
 */
package com.payu.otpassist.apis

import com.payu.otpassist.OtpAssistStore
import com.payu.otpassist.listeners.OtpCommandListener
import com.payu.otpassist.models.CheckTxnStatusModel
import com.payu.otpassist.network.PayUAsyncTaskResponse
import java.net.HttpURLConnection
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

internal class TxnStatusResponseHandler : PayUAsyncTaskResponse {

    /**
     * Typed as OtpCommandListener but cast back to TxnStatusChecker below to reach its timer and
     * state.
     */
    val listener: OtpCommandListener = TxnStatusChecker

    override fun onPayUAsyncTaskResponse(
        requestType: String,
        response: String,
        headers: Headers?,
        statusCode: Int
    ) {
        val viewModel = TxnStatusChecker.viewModel
        viewModel?.logEvent("api", "Response: $response")
        // Status 0 or 504 returns before parsing, as does a body that is not JSON (a server error
        // page). No callback fires and the timer keeps running, so the next poll retries.
        if (statusCode == 0 || statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) return

        val jsonResponse = try { JSONObject(response) } catch (e: JSONException) { return }
        val checkTxnStatusModel = CheckTxnStatusModel()
        checkTxnStatusModel.status = jsonResponse.optInt("status")
        checkTxnStatusModel.message = jsonResponse.optString("message")
        val resultArr = jsonResponse.optJSONArray("result")
        // Only the first result entry is kept, as a string. A missing or empty result array gives
        // null, so a non-zero status reports nothing and the next poll retries.
        checkTxnStatusModel.result = resultArr?.opt(0)?.toString()

        (listener as? TxnStatusChecker)?.run {
            // A status of 0 is reported to the merchant as an error
            if (checkTxnStatusModel.status == 0) {
                // Sits inside timer?.let, so a reply arriving after the run has ended or been
                // aborted sends no second callback. The status reaches the merchant as the string
                // "0".
                timer?.let {
                    it.cancel()
                    TxnStatusChecker.timer = null
                    OtpAssistStore.callback?.onError(
                        checkTxnStatusModel.status.toString(),
                        checkTxnStatusModel.message
                    )
                }
            } else {
                checkTxnStatusModel.result?.let {
                    val jsonObject = JSONObject(it)
                    // Clears the loading state for any parsed result, before its status is read.
                    viewModel?.isLoading?.value = false
                    val txnStatus = jsonObject.getString("status")
                    when {
                        txnStatus == "pending" -> {
                            viewModel?.run {
                                // A pending result shows the pending state only when the view
                                // model enables it. The timer keeps running, so later polls report
                                // the final status.
                                if (this.pendingCheckEnabled) {
                                    this@TxnStatusResponseHandler.let {
                                        this.isTxnPending.value = true
                                    }
                                }
                            }
                        }
                        txnStatus == "success" -> {
                            viewModel?.run {
                                // handleTxnResult runs even when the timer is already gone, but
                                // the merchant's callback fires only once. The same result string
                                // is passed as both arguments.
                                this.handleTxnResult(checkTxnStatusModel.result ?: "")
                            }
                            timer?.let {
                                it.cancel()
                                TxnStatusChecker.timer = null
                                OtpAssistStore.callback?.onPaymentSuccess(
                                    checkTxnStatusModel.result,
                                    checkTxnStatusModel.result
                                )
                            }
                        }
                        else -> {
                            // Any status other than pending or success, including an unrecognised
                            // value, is reported as a payment failure.
                            viewModel?.run {
                                this.handleTxnResult(checkTxnStatusModel.result ?: "")
                            }
                            timer?.let {
                                it.cancel()
                                TxnStatusChecker.timer = null
                                OtpAssistStore.callback?.onPaymentFailure(
                                    checkTxnStatusModel.result,
                                    checkTxnStatusModel.result
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
