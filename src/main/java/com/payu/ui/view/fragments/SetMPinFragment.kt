/*
 * Fills the set or reset M-PIN screen from its data and requests an OTP for the data's mobile
 * number as soon as the view is built. The re-action requests another OTP. The action sends the
 * mobile, typed OTP and new M-PIN to the api layer together. Success opens the status sheet, which
 * carries the data's payment option and postSuccessNavigation. Any error text shows in a snackbar.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.SetMPinData
import com.payu.ui.model.models.SimpleStatusBottomSheetData
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.fragments.statussheet.StatusBottomSheetFragment

/**
 * Sets (or resets) the wallet's M-PIN, filled from its data: the gateway sends an OTP to the user's mobile (again on
 * the re-action), and the OTP with the new M-PIN sets it; the status sheet then says so and, once it closes, the
 * data's next step runs. A wrong OTP shows the gateway's message.
 */
class SetMPinFragment : Fragment() {
    var data: SetMPinData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_fragment_set_mpin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = data ?: return
        // A null error is ignored, so a successful OTP send shows nothing.
        val showError: (String?) -> Unit = { error -> error?.let { ViewUtils.showSnackBar(it, R.drawable.payu_error, activity) } }
        // The same request serves the first send at startup and every resend from the re-action.
        val sendOtp = { SdkUiInitializer.getApiLayer()?.sendMPinOtp(data.mobileNumber, showError) }
        view.findViewById<TextView>(R.id.tvSetMPinHeader).text = data.setMPinText
        view.findViewById<TextView>(R.id.tvSetMPinSubheader).text = data.subHeader
        view.findViewById<TextView>(R.id.tvWalletName).text = data.bankName
        view.findViewById<TextView>(R.id.tvWalletBalance).text = getString(R.string.payu_balance, Utils.getFormattedAmountValue(data.currentBalance))
        val otp = view.findViewById<EditText>(R.id.pvOtp)
        // OTP and M-PIN inputs are capped at the lengths the data gives.
        otp.filters = arrayOf(InputFilter.LengthFilter(data.otpLength))
        val mPin = view.findViewById<EditText>(R.id.pvMPin)
        mPin.filters = arrayOf(InputFilter.LengthFilter(data.mPinLength))
        view.findViewById<TextView>(R.id.tvReActionDesc).text = data.reActionDescText
        val reAction = view.findViewById<TextView>(R.id.tvReAction)
        reAction.text = data.reActionText
        reAction.setOnClickListener { sendOtp() }
        val action = view.findViewById<TextView>(R.id.btnMPinAction)
        action.text = data.actionText
        action.setOnClickListener {
            // The OTP and new M-PIN are read at tap time and sent in one request; nothing is
            // checked locally first.
            SdkUiInitializer.getApiLayer()?.setMPin(data.mobileNumber, otp.text.toString(), mPin.text.toString()) { error ->
                if (error != null) showError(error) else StatusBottomSheetFragment().also {
                    // Builds the success status from the payu_mpin_set strings, the success icon
                    // and 3000. It also passes the data's payment option and
                    // postSuccessNavigation, so the next step travels with the sheet.
                    it.data = SimpleStatusBottomSheetData(getString(R.string.payu_mpin_set), getString(R.string.payu_mpin_set_message),
                        R.drawable.ic_success_icon, R.color.payu_row_selected, 3000, true, data.paymentOption, data.postSuccessNavigation)
                }.show(parentFragmentManager, "mPinStatus")
            }
        }
        // Sent once the listeners are wired, so the user never has to ask for the first OTP.
        sendOtp()
    }
}
