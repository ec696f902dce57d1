package com.payu.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The UPI id being entered: baseHandle is what the field holds, handleText what it should show.
 */
class UpiViewModel : ViewModel() {
    /**
     * Set by the field's watcher on every change, including changes that handleText caused.
     */
    var baseHandle: String? = null
    val handleText = MutableLiveData<String>()
}
