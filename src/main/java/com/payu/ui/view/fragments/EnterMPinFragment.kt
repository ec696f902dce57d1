/*
 * Fills the M-PIN entry from its data: wallet name, icon, balance, insufficient tag, hint and
 * maximum M-PIN length. Pay sends the typed M-PIN to the api layer and pays the data's option only
 * when no error comes back. When a top-up must be confirmed, Pay stays disabled until the checkbox
 * is ticked. Ticking also writes the formatted shortfall into the option's load amount. The
 * re-action opens the reset flow, and the secondary button asks the host to close.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.MPinAction
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.EnterMPinData
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.BottomSheetViewModel

/**
 * The M-PIN entry of a wallet payment, filled from its data: the wallet and its balance and, when the balance is
 * short, the insufficient tag and the top-up to confirm, which the payment then loads. The gateway checks the M-PIN
 * and the payment goes out; a wrong one shows the gateway's message. The re-action resets a forgotten M-PIN.
 */
class EnterMPinFragment : Fragment() {
    var data: EnterMPinData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_fragment_enter_mpin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without data nothing is bound or wired, and the layout stays as inflated.
        val data = data ?: return
        val viewModel = ViewModelProvider(requireActivity()).get(BottomSheetViewModel::class.java)
        val option = data.paymentOption
        // The icon is shown only when the data carries one; otherwise the view keeps its inflated
        // visibility.
        data.bankIcon?.let { view.findViewById<ImageView>(R.id.ivWalletIcon).apply { setImageResource(it) }.visibility = View.VISIBLE }
        view.findViewById<TextView>(R.id.tvWalletName).text = data.bankName
        view.findViewById<TextView>(R.id.tvWalletBalance).text = getString(R.string.payu_balance, Utils.getFormattedAmountValue(data.currentBalance))
        view.findViewById<View>(R.id.tvInsufficientTag).visibility = if (data.showInsufficientTag) View.VISIBLE else View.GONE
        val mPin = view.findViewById<EditText>(R.id.pvMPin)
        mPin.hint = data.mPinHint
        // Typing stops at mPinLength characters.
        mPin.filters = arrayOf(InputFilter.LengthFilter(data.mPinLength))
        view.findViewById<TextView>(R.id.tvReActionDesc).text = data.reActionDescText
        val reAction = view.findViewById<TextView>(R.id.tvReAction)
        reAction.text = data.reActionText
        // Opens the M-PIN reset screen for the same option with the balance shown here.
        reAction.setOnClickListener { viewModel.openSetMPin(option, data.currentBalance, MPinAction.RESET) }
        val action = view.findViewById<Button>(R.id.btnMPinAction)
        action.text = data.actionText
        // When a top-up must be confirmed, Pay starts disabled, and only the checkbox below turns
        // it on.
        action.isEnabled = !data.showTopUpAmountConfirmation
        val topUp = view.findViewById<CheckBox>(R.id.cbTopUp)
        topUp.text = getString(R.string.payu_add_to_wallet, Utils.getFormattedAmountValue(data.topUpAmountNeeded))
        topUp.visibility = if (data.showTopUpAmountConfirmation) View.VISIBLE else View.GONE
        topUp.setOnCheckedChangeListener { _, checked ->
            option.loadAmount = Utils.getFormattedAmountValue(data.topUpAmountNeeded).takeIf { checked }
            action.isEnabled = checked
        }
        val secondary = view.findViewById<View>(R.id.btnMPinSecondary)
        secondary.visibility = if (data.showSecondaryButton) View.VISIBLE else View.GONE
        // Asks the host to close through the shared view model rather than dismissing anything
        // here.
        secondary.setOnClickListener { viewModel.dismissLiveData.value = true }
        action.setOnClickListener {
            // A null error means the M-PIN was accepted, and the option is paid with any load
            // amount set above. Otherwise the error text shows in a snackbar with the error icon.
            SdkUiInitializer.getApiLayer()?.verifyMPin(mPin.text.toString()) { error ->
                if (error == null) viewModel.pay(option) else ViewUtils.showSnackBar(error, R.drawable.payu_error, activity)
            }
        }
    }
}
