package com.payu.ui.model.widgets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.ui.R

/**
 * A bottom sheet with rounded top corners showing the layout it is made with; its listener binds the
 * view when it is created, so it may be set after show.
 */
class RoundedCornerBottomSheet : BottomSheetDialogFragment() {
    private var listener: OnBottomSheetListener? = null

    fun setListener(listener: OnBottomSheetListener) {
        this.listener = listener
    }

    override fun getTheme() = R.style.PayU_RoundedBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt(LAYOUT), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after every inflate, so the listener binds each new view.
        listener?.getInflatedView(view, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener?.bottomSheetAttach()
    }

    override fun onDetach() {
        super.onDetach()
        listener?.bottomSheetDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on any dismissal, whether by the user or by code.
        listener?.handleBottomSheetClose()
    }

    interface OnBottomSheetListener {
        fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet)
        fun bottomSheetAttach()
        fun bottomSheetDetach()
        fun handleBottomSheetClose()
    }

    companion object {
        private const val LAYOUT = "layout"

        /**
         * The layout goes in the arguments so it survives recreation.
         */
        fun newInstance(layoutRes: Int) = RoundedCornerBottomSheet().apply { arguments = Bundle().apply { putInt(LAYOUT, layoutRes) } }
    }
}
