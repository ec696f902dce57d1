/*
 * Returns a view model for the requested class, built with the shared application and, for the
 * saved-cards and options screens, the parameter map; any other class throws
 * IllegalArgumentException.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the screens' view models from their parameters. */
class ViewModelFactory(private val application: Application, private val params: HashMap<String, Any>) : ViewModelProvider.Factory {
    /**
     * The cast to T holds because each branch builds the same class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        SavedCardsViewModel::class.java -> SavedCardsViewModel(application, params)
        NetBankingViewModel::class.java -> NetBankingViewModel(application, params)
        BottomSheetViewModel::class.java -> BottomSheetViewModel(application)
        else -> throw IllegalArgumentException("No view model " + modelClass.name)
    } as T
}
