package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.ui.R
import com.payu.ui.view.customViews.EmiOptionSelector
import com.payu.ui.viewmodel.BottomSheetViewModel

/**
 * The card form: number, expiry (MMYY) and CVV, and for EMI the chosen plan.
 */
class CardFormFragment : Fragment() {
    val logTag = "CardFormFragment"
    var numberTextView: TextView? = null
    var expiryTextView: TextView? = null
    var cvvView: View? = null
    var emiOptionSelector: EmiOptionSelector? = null
    var bottomSheetViewModel: BottomSheetViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_fragment_card_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        numberTextView = view.findViewById(R.id.etCardNumber)
        expiryTextView = view.findViewById(R.id.etExpiry)
        cvvView = view.findViewById(R.id.etCvv)
        emiOptionSelector = view.findViewById(R.id.emiOptionSelector)
        bottomSheetViewModel = ViewModelProvider(requireActivity()).get(BottomSheetViewModel::class.java)
    }
}
