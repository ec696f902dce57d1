/*
 * The kinds of payment. The checkout branches on them, e.g. only UPI payments get pending-status
 * polling.
 */
package com.payu.base.models

enum class PaymentType {
    CARD, NB, UPI, UPI_INTENT, WALLET, EMI, BNPL, SODEXO, CLOSED_LOOP_WALLET, OPEN_LOOP_WALLET
}
