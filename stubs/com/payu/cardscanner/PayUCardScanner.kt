// Stand-in for the card scanner library's entry: the camera scan is a device, so a scan hands the listener the card
// a run or test gave it to read, else the error of a device with no camera.
package com.payu.cardscanner

import android.app.Activity
import com.payu.cardscanner.callbacks.PayUCardListener
import com.payu.cardscanner.model.PUCardRecognizer
import com.payu.cardscanner.model.PUError

object PayUCardScanner {
    /** The card the next scan reads; only runs and tests set it. */
    var cardToRead: PUCardRecognizer? = null

    fun start(activity: Activity, listener: PayUCardListener) {
        val card = cardToRead.also { cardToRead = null }
        if (card != null) listener.onSuccess(card) else listener.onFailure(PUError("No camera on this device"))
    }
}
