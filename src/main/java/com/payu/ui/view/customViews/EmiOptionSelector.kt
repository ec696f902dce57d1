package com.payu.ui.view.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.payu.base.models.EMIOption
import com.payu.ui.R

/**
 * Shows the chosen EMI plan, its tenure and total; hidden until a plan is chosen.
 */
class EmiOptionSelector(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    var selectedOption: EMIOption? = null

    fun select(emiOption: EMIOption?, tenureText: String, totalAmountText: String) {
        selectedOption = emiOption
        text = context.getString(R.string.payu_emi_plan, tenureText, totalAmountText)
        visibility = VISIBLE
    }
}
