package com.payu.ui.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.ui.R
import com.payu.ui.viewmodel.UpiViewModel

/**
 * The UPI id field: what the user types is the base handle, and it shows the view model's handle text.
 */
class UpiFragment : Fragment() {
    var viewModel: UpiViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(requireContext()).apply { setHint(R.string.payu_upi_id) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val field = view as EditText
        val model = ViewModelProvider(this).get(UpiViewModel::class.java)
        viewModel = model
        model.handleText.observe(viewLifecycleOwner) { if (it != field.text.toString()) field.setText(it) }
        field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { model.baseHandle = s?.toString() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
