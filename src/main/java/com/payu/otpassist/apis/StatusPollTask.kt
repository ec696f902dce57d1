/*
 * Runs one status poll per timer tick against the shared state held in TxnStatusChecker. Each tick
 * counts itself and gives up after 90 ticks. When a hash is present, it sends a signed POST of the
 * prepared txnJson and hands the reply to TxnStatusResponseHandler. While no hash is present, a
 * tick only counts a retry, and after five such ticks the run aborts. On a schedule the hash is
 * cleared and requested again so the signed date stays fresh, and ticks fall into the retry branch
 * until the merchant's listener supplies the new hash.
 */
package com.payu.otpassist.apis

import android.os.Handler
import android.os.Looper
import com.payu.otpassist.OtpAssistStore
import com.payu.otpassist.models.BaseUrl
import com.payu.otpassist.models.ErrorModel
import com.payu.otpassist.models.UrlType
import com.payu.otpassist.network.PayUNetworkData
import com.payu.otpassist.network.PayUNetworkHandler
import java.util.StringTokenizer
import java.util.TimerTask

class StatusPollTask : TimerTask() {

    companion object {
        /**
         * Clears the hash before asking for a new one, so polls between this request and
         * onHashGenerated skip the network call. It also zeroes the retry count so those polls get
         * five fresh chances.
         */
        fun resetAndPoll() {
            TxnStatusChecker.apply {
                hashRetryCount = 0
                hash = null
                requestHash(txnJson)
            }
        }
    }

    override fun run() {
        with(TxnStatusChecker) {
            // Every 23rd poll, request a fresh hash with a new date
            pollCount.takeIf { pollCount != 0 && pollCount % 23 == 0 }?.run {
                // The reset is skipped while no hash is held, because a hash request is then still
                // pending or has failed. The check reads pollCount before the increment below, so
                // it fires on counts 23, 46 and 69. The 500 ms delay on the main looper lets this
                // tick still send with the current hash.
                hash.takeIf { it.isNullOrEmpty().not() }?.run {
                    Handler(Looper.getMainLooper()).postDelayed({
                        resetAndPoll()
                    }, 500L)
                }
            }
            pollCount++
            when {
                // 60 * 1.5 is 90, so the tick that raises the count to 91 aborts with 1005.
                pollCount > 60 * 1.5 -> abort(1005, "Api is timed-out")
                hash.isNullOrEmpty().not() -> {

                    val postData = OtpAssistStore.config?.postData ?: ""

                    var txnMap = hashMapOf<String, String>()
                    // Splits the form-encoded post data on & and then on =, keeping only the text
                    // between the first and second =. For "key=K1&txnid=T9&flag" the map is
                    // key→K1, txnid→T9 and flag→"". A repeated name keeps its last value.
                    val stringTokenizer = StringTokenizer(postData, "&")
                    while (stringTokenizer.hasMoreTokens()) {
                        val next = stringTokenizer.nextToken()
                        val keyValue = next.split("=")
                        if (keyValue.isNotEmpty()) {
                            val key = keyValue[0]
                            val value = if (keyValue.size > 1) keyValue[1] else ""
                            txnMap[key] = value
                        }
                    }

                    var errorModel: ErrorModel? = null
                    // The key is checked before the txnid, so post data missing both aborts with
                    // 1002.
                    if (txnMap["key"].isNullOrEmpty()) {
                        errorModel = ErrorModel()
                        errorModel.code = 1002
                        errorModel.message = "Merchant key is null or empty, please verify."
                    } else if (txnMap["txnid"].isNullOrEmpty()) {
                        errorModel = ErrorModel()
                        errorModel.code = 1003
                        errorModel.message = "TxnId is null or empty, please verify."
                    }

                    if (errorModel != null) {
                        abort(errorModel.code!!, errorModel.message!!)
                    } else {
                        OtpAssistStore.config?.let {
                            val payUNetworkData = PayUNetworkData()

                            val baseUrl: String = run {
                                val baseUrl =
                                    BaseUrl.INFO
                                val urlType =
                                    UrlType.CHECK_SECURE_TXN
                                // baseUrl is fixed to BaseUrl.INFO here, so production requests go
                                // to info.payu.in and any other config goes to the test host.
                                if (OtpAssistStore.config?.isProduction == true) {
                                    when (baseUrl) {
                                        BaseUrl.SECURE -> "https://secure.payu.in/"
                                        else -> "https://info.payu.in/"
                                    }
                                } else {
                                    "https://test.payu.in/"
                                }
                            }
                            payUNetworkData.url = "${baseUrl}sdk/transaction"
                            payUNetworkData.request = txnJson ?: ""
                            payUNetworkData.timeOut = 5.toLong()
                            payUNetworkData.contentType = "application/json"
                            payUNetworkData.requestType = "POST"

                            // The signature is the hash of txnJson and date built in requestHash,
                            // and the date header carries that same date string. Both therefore
                            // come from the last requestHash call.
                            val authorization =
                                "hmac username=\"${TxnStatusChecker.merchantKey}\", algorithm=\"sha512\", headers=\"date\", signature=\"${TxnStatusChecker.hash}\""
                            payUNetworkData.headers = hashMapOf(
                                "date" to (TxnStatusChecker.date ?: ""),
                                "authorization" to authorization
                            )

                            PayUNetworkHandler().also {
                                // The reply is handled by TxnStatusResponseHandler, which cancels
                                // the shared timer on a final result and leaves it running
                                // otherwise.
                                viewModel?.logApiRequest(payUNetworkData.url, payUNetworkData.request, payUNetworkData.requestType)
                                it.executeApi(
                                    payUNetworkData,
                                    TxnStatusResponseHandler()
                                )
                            }
                        }
                    }
                }
                else -> {
                    // Counts ticks spent without a hash since the last resetAndPoll. Once five
                    // increments have happened, the next such tick aborts with 1001.
                    if (hashRetryCount < 5)
                        hashRetryCount += 1
                    else
                        abort(1001, "Hash is null or empty, please verify.")
                }
            }
        }
    }
}
