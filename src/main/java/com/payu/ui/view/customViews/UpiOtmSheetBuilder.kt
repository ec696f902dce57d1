/*
 * Wires the one-time-mandate sheet's views when the rounded bottom sheet hands over its inflated
 * layout. The privacy-policy text gets whichever listener is set. The done button runs its
 * listener, if any, and then dismisses the sheet.
 */
package com.payu.ui.view.customViews

import android.view.View
import androidx.fragment.app.FragmentManager
import com.payu.ui.R
import com.payu.ui.model.widgets.RoundedCornerBottomSheet

/** Binds the one-time-mandate details sheet: its privacy-policy link, and its done button, which also closes the sheet. */
class UpiOtmSheetBuilder(val fragmentManager: FragmentManager, val tag: String) : RoundedCornerBottomSheet.OnBottomSheetListener {
    /**
     * Read only in getInflatedView, so it must be set before the sheet inflates; a later
     * assignment never reaches the view.
     */
    var onPrivacyPolicyClicked: View.OnClickListener? = null
    var onDoneButtonClicked: View.OnClickListener? = null

    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {
        view.findViewById<View>(R.id.tvOtmPrivacyPolicy).setOnClickListener(onPrivacyPolicyClicked)
        view.findViewById<View>(R.id.btnOtmDone).setOnClickListener {
            onDoneButtonClicked?.onClick(it)
            roundedCornerBottomSheet.dismiss()
        }
    }

    /**
     * The attach, detach and close callbacks need no work for this sheet.
     */
    override fun bottomSheetAttach() {}

    override fun bottomSheetDetach() {}

    override fun handleBottomSheetClose() {}
}
