/*
 * Feeds card-scanner callbacks into a CardFormFragment's views. A failure shows its error
 * description as a long toast, but only while an activity is attached. A success fills the card
 * number and then the expiry.
 */
package com.payu.ui.view.fragments

import android.util.Log
import android.widget.Toast
import com.payu.cardscanner.callbacks.PayUCardListener
import com.payu.cardscanner.model.PUCardRecognizer
import com.payu.cardscanner.model.PUError
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

class CardScanListener(private val fragment: CardFormFragment) : PayUCardListener {
    override fun onFailure(error: PUError) {
        fragment.activity?.let {
            Toast.makeText(
                it.applicationContext,
                error.errorDescription.toString(),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onSuccess(result: PUCardRecognizer) {
        Log.d(fragment.logTag, "Card scan success")

        fragment.numberTextView?.text = result.number?.text.toString()

        // Month "08" and year "27" join to "0827". Only an expiry that Utils.isValidExpiry accepts
        // is written, and then focus and the keyboard move to the CVV field.
        val expiry = "${result.expiryMonth?.text}${result.expiryYear?.text}"

        if (Utils.isValidExpiry(expiry)) {
            fragment.expiryTextView?.text = expiry
            fragment.cvvView?.requestFocus()
            fragment.cvvView?.let { ViewUtils.showSoftKeyboard(it) }
        }
    }

}
