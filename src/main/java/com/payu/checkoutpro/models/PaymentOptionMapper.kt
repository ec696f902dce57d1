package com.payu.checkoutpro.models

import com.payu.base.models.PaymentType

/**
 * The branch of the payment params builder for each payment type, by ordinal (0: the card branch).
 */
object PaymentOptionMapper {
    val paymentTypeMap = IntArray(PaymentType.values().size).apply {
        this[PaymentType.NB.ordinal] = 1
        this[PaymentType.UPI_INTENT.ordinal] = 2
        this[PaymentType.WALLET.ordinal] = 4
        this[PaymentType.CARD.ordinal] = 5
        this[PaymentType.UPI.ordinal] = 6
        this[PaymentType.EMI.ordinal] = 7
        this[PaymentType.SODEXO.ordinal] = 8
        this[PaymentType.CLOSED_LOOP_WALLET.ordinal] = 9
        this[PaymentType.BNPL.ordinal] = 10
        this[PaymentType.OPEN_LOOP_WALLET.ordinal] = 11
    }
}
