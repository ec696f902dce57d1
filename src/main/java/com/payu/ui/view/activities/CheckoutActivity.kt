package com.payu.ui.view.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.PaymentStatusPageData
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.fragments.CardFormFragment
import com.payu.ui.view.fragments.NetBankingFragment
import com.payu.ui.view.fragments.SavedOptionsFragment
import com.payu.ui.viewmodel.BottomSheetViewModel
import com.payu.ui.viewmodel.DelayScheduler
import com.payu.ui.viewmodel.ViewModelFactory
import org.json.JSONObject

/**
 * Hosts the payment screens: shows the screen the shared view model asks for, starting with the
 * options list of the payment type it is opened for (else the card form, with the saved options over
 * it when given), the amount to pay with the charges of the chosen option, and the pay sheet's button.
 */
class CheckoutActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payu_activity_checkout)
        // The API layer holds this activity until onDestroy clears it.
        SdkUiInitializer.apiLayer?.hostActivity = this
        val amountView = findViewById<TextView>(R.id.tvPayuAmount)
        val payButton = findViewById<View>(R.id.btnPayuPay)
        val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0
        // Made here, before any screen asks for it, so it holds this activity's application.
        val viewModel = ViewModelProvider(this, ViewModelFactory(application, HashMap())).get(BottomSheetViewModel::class.java)
        // getContentIfNotHandled hands each event out once, so an event already acted on is not
        // acted on again when observed anew.
        viewModel.fragmentEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { (fragment, tag) ->
                supportFragmentManager.beginTransaction().replace(R.id.payuFragmentContainer, fragment, tag).addToBackStack(tag).commit()
            }
        }
        // Shown before any charges arrive; the observer below replaces it.
        amountView.text = getString(R.string.payu_total_amount, Utils.getFormattedAmountValue(amount))
        viewModel.charges.observe(this) { (fee, gst) ->
            amountView.text = getString(R.string.payu_total_amount, Utils.getFormattedAmountValue((viewModel.totalAmount ?: amount) + fee + gst))
        }
        viewModel.dismissLiveData.observe(this) {
            // Reset to false after popping, so the same true value is not acted on again when it
            // is redelivered.
            if (it) supportFragmentManager.popBackStack().also { viewModel.dismissLiveData.value = false }
        }
        viewModel.closeBottomSheet.observe(this) { payButton.visibility = if (it) View.GONE else View.VISIBLE }
        // Nothing happens while no option is selected.
        payButton.setOnClickListener { viewModel.selectedPaymentOption?.let(viewModel::processUserSelectedMethod) }
        viewModel.settingsEvent.observe(this) { event -> event.getContentIfNotHandled()?.let { showLoginSettings(viewModel) } }
        // Runs only on first creation; after recreation, the fragment manager restores the screens
        // itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.payuFragmentContainer,
                if (intent.hasExtra(PAYMENT_TYPE)) NetBankingFragment().apply { arguments = intent.extras } else CardFormFragment()).commit()
            if (intent.hasExtra(SAVED_OPTIONS))
                // Goes through the view model so it is stacked above the card form, and back
                // returns to the form.
                viewModel.setFragment(SavedOptionsFragment().apply { arguments = intent.extras }, "SavedOptionsFragment", PaymentType.CARD)
        }
    }

    override fun onDestroy() {
        // Cleared only if it is still this activity, so a newer host set meanwhile is kept.
        SdkUiInitializer.apiLayer?.takeIf { it.hostActivity == this }?.hostActivity = null
        super.onDestroy()
    }

    /**
     * The payment's status page: the gateway's answer (successful, pending or failed, with its message) for the amount
     * and the transaction; it closes itself after its interval, and its action closes the checkout.
     */
    fun showPaymentStatus(answer: Any?) {
        // Showing a sheet after the state is saved would throw, so the status is not shown then.
        if (supportFragmentManager.isStateSaved) return
        // The answer may be a JSONObject holding "status" or the status string itself; anything
        // else counts as failed.
        val status = (answer as? JSONObject)?.optString("status") ?: answer as? String
        val params = SdkUiInitializer.apiLayer?.payUPaymentParams
        val data = PaymentStatusPageData(
            when (status) { "success" -> R.drawable.ic_success_icon; "pending" -> R.drawable.payu_payment_pending; else -> R.drawable.payu_error },
            getString(when (status) { "success" -> R.string.payu_payment_successful; "pending" -> R.string.payu_payment_pending; else -> R.string.payu_payment_failed }),
            getString(R.string.payu_amount_text, Utils.formatAmount(params?.amount)), getString(R.string.payu_transaction_id, params?.transactionId),
            (answer as? JSONObject)?.optString("msg")?.takeIf { it.isNotEmpty() }, getString(R.string.payu_done),
            getString(R.string.payu_closes_in, STATUS_SECONDS), STATUS_SECONDS * 1000L, true
        )
        RoundedCornerBottomSheet.newInstance(R.layout.payu_layout_payment_status).apply {
            setListener(object : RoundedCornerBottomSheet.OnBottomSheetListener {
                override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
                    view.findViewById<ImageView>(R.id.ivStatusIcon).setImageResource(data.statusIcon)
                    view.findViewById<TextView>(R.id.tvStatusTitle).text = data.title
                    view.findViewById<TextView>(R.id.tvStatusMessage).text = data.message
                    view.findViewById<View>(R.id.llStatusNote).visibility = if (data.showNote) View.VISIBLE else View.GONE
                    view.findViewById<TextView>(R.id.tvStatusNote1).text = data.noteMessage1
                    view.findViewById<TextView>(R.id.tvStatusNote2).text = data.noteMessage2
                    view.findViewById<TextView>(R.id.tvStatusFooter).text = data.footerInfo
                    val action = view.findViewById<TextView>(R.id.btnStatusAction)
                    action.text = data.actionText
                    // The action closes the whole checkout, not just the sheet.
                    action.setOnClickListener { finish() }
                    // The sheet may already be gone when the delay ends, and the delay may end
                    // after the state is saved; hence isAdded and dismissAllowingStateLoss.
                    DelayScheduler.schedule(data.dismissInterval) { if (isAdded) dismissAllowingStateLoss() }
                }

                override fun bottomSheetAttach() {}

                override fun bottomSheetDetach() {}

                override fun handleBottomSheetClose() {}
            })
        }.show(supportFragmentManager, "paymentStatus")
    }

    /** The signed-in user's number, with a button to sign out. */
    private fun showLoginSettings(viewModel: BottomSheetViewModel) = RoundedCornerBottomSheet.newInstance(R.layout.payu_login_settings).apply {
        setListener(object : RoundedCornerBottomSheet.OnBottomSheetListener {
            override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
                view.findViewById<TextView>(R.id.tvSettingsPhoneNumber).text = viewModel.getLastLoggedPhoneNumber()
                view.findViewById<View>(R.id.btnLogout).setOnClickListener {
                    // Clearing the vault signs the user out, and the login section is hidden to
                    // match.
                    Utils.clearGlobalVaultStoredUserToken(this@CheckoutActivity)
                    viewModel.showLoginSection.value = false
                    dismiss()
                }
            }

            override fun bottomSheetAttach() {}

            override fun bottomSheetDetach() {}

            override fun handleBottomSheetClose() {}
        })
    }.show(supportFragmentManager, "loginSettings")

    companion object {
        private const val STATUS_SECONDS = 5
        /** The user's saved options; with them the host opens the saved-options screen over the card form. */
        const val SAVED_OPTIONS = "PayUSavedCards"
        /** The payment type (with its options, "allBanksList") whose options list is the first screen. */
        const val PAYMENT_TYPE = "paymentType"
    }
}
