package com.payu.ui.view.activities

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.view.fragments.CardFormFragment
import com.payu.ui.view.fragments.SavedOptionsFragment
import com.payu.ui.viewmodel.BottomSheetViewModel

/**
 * Hosts the payment screens: shows the screen the shared view model asks for, starting with the
 * card form (and the saved options over it when given), and the amount to pay with the charges of the chosen option.
 */
class CheckoutActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payu_activity_checkout)
        val amountView = findViewById<TextView>(R.id.tvPayuAmount)
        val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0
        val viewModel = ViewModelProvider(this).get(BottomSheetViewModel::class.java)
        viewModel.fragmentEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { (fragment, tag) ->
                supportFragmentManager.beginTransaction().replace(R.id.payuFragmentContainer, fragment, tag).addToBackStack(tag).commit()
            }
        }
        amountView.text = getString(R.string.payu_total_amount, Utils.getFormattedAmountValue(amount))
        viewModel.charges.observe(this) { (fee, gst) ->
            amountView.text = getString(R.string.payu_total_amount, Utils.getFormattedAmountValue(amount + fee + gst))
        }
        viewModel.dismissLiveData.observe(this) {
            if (it) supportFragmentManager.popBackStack().also { viewModel.dismissLiveData.value = false }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.payuFragmentContainer, CardFormFragment()).commit()
            if (intent.hasExtra(SAVED_OPTIONS))
                viewModel.setFragment(SavedOptionsFragment().apply { arguments = intent.extras }, "SavedOptionsFragment", PaymentType.CARD)
        }
    }

    companion object {
        /** The user's saved options; with them the host opens the saved-options screen over the card form. */
        const val SAVED_OPTIONS = "PayUSavedCards"
    }
}
