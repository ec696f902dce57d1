package com.payu.ui

import com.payu.base.models.BaseApiLayer

/**
 * The payment screens' api layer, set when the checkout opens.
 */
object SdkUiInitializer {
    @JvmField
    var apiLayer: BaseApiLayer? = null

    fun getApiLayer(): BaseApiLayer? = apiLayer
}
