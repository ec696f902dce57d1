package com.payu.ui.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.PaymentModel
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.viewmodel.BottomSheetViewModel
import com.payu.ui.viewmodel.UpiViewModel

/**
 * The UPI id field: what the user types is the base handle, and it shows the view model's handle text. Once the id
 * holds '@', the handle suffixes are offered; a whole id ("name@handle") is what Pay pays with the UPI option.
 */
class UpiFragment : Fragment() {
    var viewModel: UpiViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_fragment_upi, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val field = view.findViewById<EditText>(R.id.etUpiId)
        val handles = view.findViewById<ViewGroup>(R.id.llUpiHandles)
        // Scoped to this fragment; viewModel hands the same instance to code that gets only the
        // fragment.
        val model = ViewModelProvider(this).get(UpiViewModel::class.java)
        viewModel = model
        // Scoped to the activity: the same instance the host and the other screens share.
        val sheet = ViewModelProvider(requireActivity()).get(BottomSheetViewModel::class.java)
        // Null when the argument is missing or is not a UPI option; the pay sheet then never opens
        // from here.
        val option = arguments?.getParcelable<PaymentModel>("paymentModel")?.paymentOption as? UPIOption
        resources.getStringArray(R.array.payu_upi_handles).forEach { handle ->
            handles.addView(TextView(requireContext()).apply {
                text = handle
                setPadding(0, 0, 24, 0)
                // A new handler is built for each tap and given this fragment.
                setOnClickListener { UpiHandleSuffixHandler(this@UpiFragment)(handle) }
            })
        }
        // Equal text is skipped, so the cursor stays put and the watcher does not run again for
        // nothing.
        model.handleText.observe(viewLifecycleOwner) { if (it != field.text.toString()) field.setText(it) }
        field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                model.baseHandle = s?.toString()
                // The suffixes replace what follows the id's '@', so none is offered before it.
                handles.visibility = if (s?.contains('@') == true) View.VISIBLE else View.GONE
                // Only one '@' with non-blank text on both sides passes, as in "name@bank";
                // "name@" and "a@b@c" close the sheet. The option itself gets the vpa, so it keeps
                // the last whole id.
                if (option != null && Regex("[^@\\s]+@[^@\\s]+").matches(s.toString())) {
                    sheet.updatePayemntInfo(option.apply { vpa = s.toString() })
                    sheet.openBottomSheet()
                } else {
                    sheet.updatePayemntInfo(null)
                    // Any other text clears the choice and closes the pay sheet.
                    sheet.closeBottomSheet.value = true
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
