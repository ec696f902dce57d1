/*
 * Replaces the first SODEXO entry in the cached payment modes with one converted from the
 * response, then dispatches the whole updated list to the given callback.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.PayUApiResponse
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.checkoutpro.utils.ResponseDispatcher
import com.payu.india.Model.PayuResponse

/**
 * Handles a Sodexo response.
 * Replaces the Sodexo payment mode entry and dispatches the updated list.
 */
class SodexoWalletCallback(
    private val callback: (Any?) -> Unit
) : (PayuResponse?) -> Unit {

    override fun invoke(response: PayuResponse?) {
        // With no cached modes, an empty list or no SODEXO entry, nothing is dispatched and the
        // callback is never called.
        QuickOptionsState.paymentModes?.let { modes ->
            if (modes.isNotEmpty()) {
                modes.forEachIndexed { index, mode ->
                    if (mode.type == PaymentType.SODEXO) {
                        QuickOptionsState.paymentModes?.set(index, QuickOptionsState.toPaymentMode(response))
                        val quickOptionsModel = QuickOptionsModel().apply {
                            quickOptionsList = QuickOptionsState.paymentModes
                        }
                        ResponseDispatcher.dispatch(
                            PayUApiResponse(callback, false, quickOptionsModel)
                        )
                        // Exits invoke, so at most one SODEXO entry is replaced per response.
                        return
                    }
                }
            }
        }
    }
}
