/*
 * Re-checks the whole card form on every edit, because the fragment watches all four of its
 * fields. Each check rebuilds the EMI plan list for the number's first six digits. It then either
 * hands the pay sheet a filled payment option or clears the selection and closes the sheet.
 * Tapping a plan marks it as EMI, stores it as the chosen plan and runs the same check again.
 * While a plan is chosen, the plan itself is filled with the card details and becomes the payment
 * option in place of a plain card option.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.CardOption
import com.payu.base.models.EMIOption
import com.payu.base.models.PaymentType
import com.payu.cardscanner.PayUCardScanner
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.view.customViews.EmiOptionSelector
import com.payu.ui.viewmodel.BottomSheetViewModel

/**
 * The card form: number, name, expiry (MMYY) and CVV, filled by hand or by a scan, and for EMI the chosen plan, one
 * of those the gateway's payment details give for the card's BIN. A complete card (or its plan) is what Pay pays.
 */
class CardFormFragment : Fragment(), TextWatcher {
    val logTag = "CardFormFragment"
    var numberTextView: TextView? = null
    var expiryTextView: TextView? = null
    var cvvView: View? = null
    var emiOptionSelector: EmiOptionSelector? = null
    var bottomSheetViewModel: BottomSheetViewModel? = null
    private var nameView: TextView? = null
    private var emiPlansView: LinearLayout? = null
    private var emiPlan: EMIOption? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_fragment_card_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        numberTextView = view.findViewById(R.id.etCardNumber)
        expiryTextView = view.findViewById(R.id.etExpiry)
        cvvView = view.findViewById(R.id.etCvv)
        emiOptionSelector = view.findViewById(R.id.emiOptionSelector)
        bottomSheetViewModel = ViewModelProvider(requireActivity()).get(BottomSheetViewModel::class.java)
        nameView = view.findViewById(R.id.etNameOnCard)
        emiPlansView = view.findViewById(R.id.llEmiPlans)
        // Registering the fragment itself on every field means any keystroke in the number, name,
        // expiry or CVV reruns afterTextChanged over the whole form.
        listOf(numberTextView, nameView, expiryTextView, cvvView as TextView).forEach { it?.addTextChangedListener(this) }
        view.findViewById<View>(R.id.btnScanCard).setOnClickListener { PayUCardScanner.start(requireActivity(), CardScanListener(this)) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /** Lists the card's EMI plans and hands the pay sheet the card once it is complete. */
    override fun afterTextChanged(s: Editable?) {
        val number = numberTextView?.text.toString()
        // Plans are keyed by the first six characters of the number; a shorter number is looked up
        // as it stands, and a missing response or key gives an empty list.
        val plans = QuickOptionsState.payuResponse?.emi?.get(number.take(6)).orEmpty()
        // A plan the card no longer has is dropped: its selector hides and the price loses its charge.
        if (emiPlan != null && emiPlan !in plans) EmiSelectionHandler(this)(null, "", "").also { emiPlan = null }
        // The rows are rebuilt from scratch on each edit, so the list always matches the current
        // prefix. Each row shows the bank name and the total including that plan's charge.
        emiPlansView?.removeAllViews()
        plans.forEach { plan ->
            emiPlansView?.addView(TextView(requireContext()).apply {
                text = getString(R.string.payu_emi_plan, plan.bankName, total(plan))
                setOnClickListener { pickEmiPlan(plan) }
            })
        }
        val expiry = expiryTextView?.text.toString()
        val cvv = (cvvView as TextView).text.toString()
        // Complete means at least 12 number characters, an expiry accepted by Utils.isValidExpiry
        // and a CVV of at least 3 characters. For example, "411111111111", "1226" and "123" pass.
        if (number.length >= 12 && Utils.isValidExpiry(expiry) && cvv.length >= 3) {
            // A chosen plan is filled in place and sent. Without a plan, a fresh card option with
            // bank code "CC" is built on every complete check.
            bottomSheetViewModel?.updatePayemntInfo((emiPlan ?: CardOption().apply { paymentType = PaymentType.CARD; bankCode = "CC" }).apply {
                cardNumber = number
                nameOnCard = nameView?.text.toString()
                // Expiry is MMYY: "1226" gives month "12" and, with "20" prefixed to the rest,
                // year "2026".
                expiryMonth = expiry.take(2)
                expiryYear = "20" + expiry.drop(2)
                this.cvv = cvv
            })
            bottomSheetViewModel?.openBottomSheet()
        } else {
            // An incomplete form clears the selection and closes the pay sheet, so a half-typed
            // card is never left as the option to pay.
            bottomSheetViewModel?.updatePayemntInfo(null)
            bottomSheetViewModel?.closeBottomSheet?.value = true
        }
    }

    /**
     * The payment amount plus the plan's additional charge, each taken as 0.0 when missing or
     * unparsable. For example, 1000 + 25.5 gives 1025.5 before formatting.
     */
    private fun total(plan: EMIOption) = getString(R.string.payu_amount_text, Utils.getFormattedAmountValue(
        (SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0) + (plan.additionalCharge ?: 0.0)))

    private fun pickEmiPlan(plan: EMIOption) {
        emiPlan = plan.apply {
            paymentType = PaymentType.EMI
            // The plan's own bank code is copied into otherParams under "bankCode" when the plan
            // is picked.
            otherParams = hashMapOf("bankCode" to bankCode)
        }
        EmiSelectionHandler(this)(plan, plan.bankName.orEmpty(), total(plan))
        // Rerunning the check right away lets a card that is already complete go to the pay sheet
        // with the plan in place of a card option.
        afterTextChanged(null)
    }
}
