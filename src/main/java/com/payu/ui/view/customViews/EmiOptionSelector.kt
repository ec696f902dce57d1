package com.payu.ui.view.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.payu.base.models.EMIOption
import com.payu.ui.R

/**
 * Shows the chosen EMI plan, its tenure and total; hidden while no plan is chosen.
 */
class EmiOptionSelector(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun select(emiOption: EMIOption?, tenureText: String, totalAmountText: String) {
        text = context.getString(R.string.payu_emi_plan, tenureText, totalAmountText)
        // The text is set even for null; the selector is only hidden then.
        visibility = if (emiOption == null) GONE else VISIBLE
    }
}
