/*
 * Updates the cached payment modes with a fetched Sodexo card balance and pushes the refreshed
 * quick-options list to the given callback through the shared dispatcher. It reads and writes
 * global state in QuickOptionsState and ResponseDispatcher, so the modes must be cached before the
 * response arrives; otherwise nothing happens and the callback is never called.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.PayUApiResponse
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.checkoutpro.utils.ResponseDispatcher
import com.payu.india.Model.PayuResponse

/**
 * Handles a Sodexo balance response:
 * - Sets the balance and fetch status on the closed-loop wallet's Sodexo option
 * - Replaces it in the payment modes list
 * - Dispatches the updated list via the global [ResponseDispatcher]
 */
class SodexoBalanceCallback(
    private val callback: (Any?) -> Unit
) : (PayuResponse?) -> Unit {

    override fun invoke(response: PayuResponse?) {
        // Only the first CLOSED_LOOP_WALLET entry is handled, because the return inside the inline
        // forEachIndexed exits invoke.
        QuickOptionsState.paymentModes?.let { modes ->
            if (modes.isNotEmpty()) {
                modes.forEachIndexed { index, paymentMode ->
                    if (paymentMode.type == PaymentType.CLOSED_LOOP_WALLET) {
                        // The first option detail is reused if it is a SodexoCardOption; a null or
                        // empty list, or another type, yields a new SodexoCardOption.
                        val sodexoOpt = paymentMode.optionDetail
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { it[0] as? SodexoCardOption }
                            ?: SodexoCardOption()
                        QuickOptionsState.sodexoOption = sodexoOpt
                        // The status starts at 0 and becomes 1 only when a balance is stored.
                        QuickOptionsState.sodexoOption.fetchedStatus = 0

                        // The balance must be non-empty and parse as a double: "250.50" is stored
                        // with status 1, while "abc" or a null response keeps the old balance with
                        // status 0.
                        if (response?.sodexoCardInfo?.cardBalance.orEmpty().isNotEmpty() &&
                            response?.sodexoCardInfo?.cardBalance?.toDoubleOrNull() != null
                        ) {
                            QuickOptionsState.sodexoOption.balance =
                                response!!.sodexoCardInfo!!.cardBalance
                            QuickOptionsState.sodexoOption.fetchedStatus = 1
                        }
                        // The mode's detail list is replaced by a one-element list holding the
                        // updated option.
                        paymentMode.optionDetail = arrayListOf(QuickOptionsState.sodexoOption)
                        QuickOptionsState.paymentModes?.set(index, paymentMode)

                        val quickOptionsModel = QuickOptionsModel().apply {
                            quickOptionsList = QuickOptionsState.paymentModes
                        }
                        val payUApiResponse = PayUApiResponse(
                            callback,
                            false,
                            quickOptionsModel
                        )
                        ResponseDispatcher.quickOptionsResponse = payUApiResponse
                        // The listener is set, called with the quick-options model, then cleared
                        // straight after the call.
                        ResponseDispatcher.pendingListener = payUApiResponse.listener
                        ResponseDispatcher.pendingListener?.invoke(payUApiResponse.response)
                        ResponseDispatcher.pendingListener = null
                        return
                    }
                }
            }
        }
    }
}
