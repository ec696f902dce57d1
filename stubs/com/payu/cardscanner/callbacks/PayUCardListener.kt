// Stand-in for the card scanner library's callback: the camera scan (a device) reports here.
package com.payu.cardscanner.callbacks

import com.payu.cardscanner.model.PUCardRecognizer
import com.payu.cardscanner.model.PUError

interface PayUCardListener {
    fun onSuccess(result: PUCardRecognizer)
    fun onFailure(error: PUError)
}
