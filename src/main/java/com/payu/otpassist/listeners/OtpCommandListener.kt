/*
 * Lets a caller ask for the transaction-status request to be prepared.
 */
package com.payu.otpassist.listeners

interface OtpCommandListener {
    fun prepareTxnStatusRequest()
}
