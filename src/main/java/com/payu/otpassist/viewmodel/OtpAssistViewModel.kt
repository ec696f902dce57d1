package com.payu.otpassist.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.payu.otpassist.apis.StatusPollTask
import com.payu.otpassist.apis.TxnStatusChecker
import java.util.Timer

class OtpAssistViewModel : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val isTxnPending = MutableLiveData<Boolean>()
    var pendingCheckEnabled = false

    /**
     * Polls the status of the transaction in OtpAssistStore.config once a second, until a result,
     * an error or the timeout. Each call starts a new session: a fresh timer in place of the last
     * one, no polls and no hash yet.
     */
    fun checkTxnStatus() {
        TxnStatusChecker.viewModel = this
        // Cancelling first stops the previous session's polling before its timer is replaced.
        TxnStatusChecker.timer?.cancel()
        TxnStatusChecker.timer = Timer()
        TxnStatusChecker.pollCount = 0
        TxnStatusChecker.hashRetryCount = 0
        TxnStatusChecker.hash = null
        // This runs before scheduling, so the request is prepared before the first poll at delay
        // 0.
        TxnStatusChecker.prepareTxnStatusRequest()
        TxnStatusChecker.timer?.schedule(StatusPollTask(), 0L, 1000L)
    }

    fun logApiRequest(url: String, request: String, requestType: String) {
        Log.d(TAG, "$requestType $url $request")
    }

    fun logEvent(key: String, value: String) {
        Log.d(TAG, "$key: $value")
    }

    /** The session has ended: "" on an error, else the transaction's result JSON. */
    fun handleTxnResult(result: String) {
        // postValue, not setValue, because this may be called off the main thread.
        isLoading.postValue(false)
        logEvent("txn_result", result)
    }

    companion object {
        private const val TAG = "OtpAssistViewModel"
    }
}
