/*
 * A mutable status reply where status defaults to 0, message to empty, and result to null.
 */
package com.payu.otpassist.models

class CheckTxnStatusModel {
    var status: Int = 0
    var message: String = ""
    var result: String? = null
}
