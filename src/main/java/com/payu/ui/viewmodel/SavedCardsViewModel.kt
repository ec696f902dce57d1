package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import org.json.JSONObject

/**
 * The saved options ("PayUSavedCards") and the answer to deleting the one at deletePosition, counted
 * as the list shows them (without meal cards and closed-loop wallets).
 */
class SavedCardsViewModel(application: Application, params: HashMap<String, Any>) : AndroidViewModel(application),
    OnDeleteSavedOptionListener {
    /**
     * A hard cast: without "PayUSavedCards" the view model fails when it is built.
     */
    @Suppress("UNCHECKED_CAST")
    private val savedCards = params["PayUSavedCards"] as ArrayList<PaymentMode>
    val savedCardsLiveData = MutableLiveData(savedCards)
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<ErrorResponse>()
    val progressLiveData = MutableLiveData<Event<Boolean>>()
    var deletePosition = -1

    /** Status 1 drops the option and ends loading; any other answer posts the gateway's message. */
    override fun onDeleteSavedOption(response: Any?) {
        val answer = response as? JSONObject
        // An answer that is not JSON counts as a failure, with a null message.
        if (answer?.optInt("status") == 1) {
            // deletePosition counts only the shown rows, so the same filter maps it back; an
            // out-of-range position, -1 included, deletes nothing.
            savedCards.filter { it.type != PaymentType.SODEXO && it.type != PaymentType.CLOSED_LOOP_WALLET }
                .getOrNull(deletePosition)?.let { savedCards.remove(it) }
            // The same list object is set again, and setValue still notifies the observers.
            savedCardsLiveData.value = savedCards
            loadingLiveData.value = false
        } else errorLiveData.value = ErrorResponse(answer?.optString("msg"))
    }
}
