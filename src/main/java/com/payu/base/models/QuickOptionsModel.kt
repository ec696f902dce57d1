/*
 * Holds a list of quick payment modes, null until one is set.
 */
package com.payu.base.models

class QuickOptionsModel {
    var quickOptionsList: ArrayList<PaymentMode>? = null
}
