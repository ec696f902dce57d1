package com.payu.ui.model.listeners

import android.view.View

/** What the options list asks of the screen showing it. */
interface OnNetBankingAdapterListener {
    fun clearFocus(setSearchNotAvailable: (() -> Unit)?)
    fun getCurrentFocus(): View?
    fun isActivityAlive(): Boolean
    fun hideBottomSheet()
    fun showLoginSettings()
    fun addNewCard()
    /**
     * Any of message, icon and backgroundColor may be null.
     */
    fun showSnackBar(message: String?, icon: Int?, backgroundColor: Int?)
}
