/*
 * Shows a status bottom sheet filled from the fields of data (title, message, icon drawable,
 * background color) and closes it after a delay. The caller sets data before the view is created.
 * onViewCreated reads data once, fills the inflated layout, then passes dismissInterval and a
 * StatusDismissCallback holding this fragment and the data to DelayScheduler. The view model is
 * taken from the host activity, so an activity must be attached.
 */
package com.payu.ui.view.fragments.statussheet

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.ui.R
import com.payu.ui.model.models.SimpleStatusBottomSheetData
import com.payu.ui.viewmodel.BottomSheetViewModel
import com.payu.ui.viewmodel.DelayScheduler

internal class StatusBottomSheetFragment: BottomSheetDialogFragment() {

    private var viewModel: BottomSheetViewModel? = null

    /**
     * Must be assigned before onViewCreated runs; when it is null, the views keep their layout
     * defaults, no auto-dismiss is scheduled and the sheet stays cancelable.
     */
    var data: SimpleStatusBottomSheetData? = null

    private var headerIcon: ImageView? = null
    private var header: TextView? = null
    private var subheader: TextView? = null
    private var statusInfoContainer: LinearLayout? = null

    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun getTheme(): Int = R.style.PayU_BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing theme makes the dialog use the style returned by getTheme.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.payu_layout_mpin_set_status_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // Scoped to the activity, so the activity and its other fragments get the same view
            // model instance; with no activity attached, the fragment throws.
            viewModel = ViewModelProvider(it).get(BottomSheetViewModel::class.java)
                ?: throw Exception("Invalid Activity")
        } ?: throw Exception("Invalid Activity")
        data?.run {
            headerIcon = getView()?.findViewById(R.id.ivHeaderIcon)
            header = getView()?.findViewById(R.id.tvHeader)
            subheader = getView()?.findViewById(R.id.tvSubheader)
            statusInfoContainer =  getView()?.findViewById(R.id.llStatusInfoContainer)

            header?.text = title
            subheader?.text = message
            headerIcon?.background = ContextCompat.getDrawable(requireContext(),statusIcon)
            statusInfoContainer?.backgroundTintList = ContextCompat.getColor(requireContext(),bgColor)?.let {
                ColorStateList.valueOf(it)
            }
        }
        // sets the delay to automatically close the bottomsheet
        data?.apply {
            if (viewModel != null)
                DelayScheduler.schedule(dismissInterval, StatusDismissCallback(this@StatusBottomSheetFragment, this))
            // Blocks dismissal by back press or outside tap, leaving the scheduled callback to
            // close the sheet.
            isCancelable = false
        }

    }
}
