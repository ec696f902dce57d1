/*
 * Holds the shared state of one OTP-assist status check and links it to the merchant's hash
 * callback. prepareTxnStatusRequest reads the merchant key and txnid from the config's post data,
 * builds txnJson and asks for a hash. onHashGenerated stores that hash, which lets StatusPollTask
 * start sending. abort and the response handler end the run by cancelling and nulling timer.
 */
package com.payu.otpassist.apis

import android.os.Handler
import android.os.Looper
import com.payu.otpassist.OtpAssistStore
import com.payu.otpassist.listeners.OtpCommandListener
import com.payu.otpassist.listeners.PayUHashGenerationListener
import com.payu.otpassist.viewmodel.OtpAssistViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.StringTokenizer
import java.util.TimeZone
import java.util.Timer

internal object TxnStatusChecker : OtpCommandListener, PayUHashGenerationListener  {
    var viewModel: OtpAssistViewModel? = null

    var hashRetryCount = 0
    var pollCount = 0
    var hash: String? = null
    var merchantKey: String? = null
    var date: String? = null
    var txnJson: String? = null
    /**
     * A null timer marks the run as over. Every ending path cancels and nulls it inside
     * timer?.let, so only the first ending reaches the merchant's callback.
     */
    var timer: Timer? = Timer()

    fun notifyError(errorCode: Int, errorMessage: String) {
        OtpAssistStore.callback?.onError(errorCode.toString(), errorMessage)
    }

    override fun prepareTxnStatusRequest() {
        // For post data "key=K1&txnid=T9" this gives merchantKey K1 and txnJson {"txnId":["T9"]}.
        // A missing key or txnid becomes an empty string rather than null.
        txnJson = when ("check_secure_txn_status") {
            "check_secure_txn_status" -> {
                val postData = OtpAssistStore.config?.postData ?: ""
                val requestMap = hashMapOf<String, String>()
                val stringTokenizer = StringTokenizer(postData, "&")
                while (stringTokenizer.hasMoreTokens()) {
                    val next = stringTokenizer.nextToken()
                    val keyValue = next.split("=").toTypedArray()
                    if (keyValue.isNotEmpty()) {
                        val key = keyValue[0]
                        val value = if (keyValue.size > 1) keyValue[1] else ""
                        requestMap[key] = value
                    }
                }

                this@TxnStatusChecker.merchantKey = if (requestMap.containsKey("key")) {
                    requestMap["key"].toString()
                } else {
                    ""
                }

                val txnId = if (requestMap.containsKey("txnid")) {
                    requestMap["txnid"].toString()
                } else {
                    ""
                }

                "{\"txnId\":[\"$txnId\"]}"
            }
            else -> null
        }
        requestHash(txnJson)
    }

    override fun onHashGenerated(map: HashMap<String, String>) {
        // An empty or missing hash ends the run at once with 1001 instead of leaving polls to
        // retry.
        val generatedHash = map["check_secure_txn_status"]
        if (generatedHash.isNullOrEmpty()) {
            abort(1001, "Hash is null or empty, please verify.")
        } else {
            hash = generatedHash
        }
    }

    /**
     * Builds the string the merchant must hash: txnJson, a pipe, the formatted GMT date and a
     * trailing pipe. The date is kept in the field so the poll's date header matches what was
     * hashed. A null jsonString is hashed as an empty string.
     */
    fun requestHash(jsonString: String?) {
        val params = jsonString ?: ""
        val hashMap = hashMapOf<String, String>()
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.timeInMillis = System.currentTimeMillis()
        // The clock is taken 330 minutes back and written at +05:30, which gives the time in GMT
        // whatever the device's zone, with English day and month names whatever its locale.
        calendar.add(Calendar.MINUTE, -330)
        date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT+05:30") }.format(calendar.time)
        hashMap["hashString"] = "$params|${date}|"
        hashMap["hashName"] = "check_secure_txn_status"
        OtpAssistStore.callback?.generateHash(hashMap, this)
    }

    /**
     * Calls handleTxnResult with an empty result and logs the error on every call. It cancels the
     * timer and posts notifyError to the main thread only on the first call made while the timer
     * is still set.
     */
    fun abort(errorCode: Int, errorMessage: String) {
        viewModel?.run {
            this.handleTxnResult("")
        }
        timer?.let {
            it.cancel()
            timer = null
            Handler(Looper.getMainLooper()).post{
                TxnStatusChecker.notifyError(errorCode, errorMessage)
            }
        }
        viewModel?.logEvent("otp_assist_event", "error")
    }
}
