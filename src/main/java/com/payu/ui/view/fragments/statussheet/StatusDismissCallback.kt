package com.payu.ui.view.fragments.statussheet

import com.payu.ui.model.models.SimpleStatusBottomSheetData

/**
 * Closes the status sheet when its time is up, then runs the data's postDelayAction.
 */
internal class StatusDismissCallback(
    private val fragment: StatusBottomSheetFragment,
    private val data: SimpleStatusBottomSheetData
) : Runnable {
    override fun run() {
        // A sheet that is already gone is skipped, and its next step with it.
        if (!fragment.isAdded) return
        // State loss is allowed because the timer can fire after the state was saved.
        fragment.dismissAllowingStateLoss()
        data.postDelayAction?.invoke()
    }
}
