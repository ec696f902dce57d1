/*
 * Builds and shows a modal dialog that sums up the applied offer for a chosen payment option. The
 * single method reads shared offer state from InternalConfig and the order amount from
 * SdkUiInitializer's api layer. It adds any convenience fee and GST taken from the option to that
 * amount. It then fills the text views by whether the offer carries cashback, instant discount,
 * both or neither, and clears InternalConfig.userSelectedOfferInfo when the user's chosen offer is
 * missing from the offer map. Last, it shows the dialog with a close button and a timed dismissal.
 */
package com.payu.ui.view.customViews

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.SelectedOfferInfo
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

class OfferAppliedDialog(private val context: Context) {

    fun showOfferAppliedDialog(option: PaymentOption?) {
        val selectedOfferInfo: SelectedOfferInfo? = InternalConfig.selectedOfferInfo
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.offer_applied_layout)
        val displayMetrics = context.resources.displayMetrics
        // The dialog takes 95% of the screen width, so a 1080 px wide screen gives 1026 px.
        val width = (displayMetrics.widthPixels * 0.95).toInt()

        // The width is set only when the window has attributes, and the height already in those
        // attributes is kept.
        dialog.window?.attributes?.let {
            dialog.window?.setLayout(width, it.height)
        }
        dialog.window?.setBackgroundDrawable(
            ViewUtils.getDrawable(
                context, R.drawable.payu_rounded_corner_white_inset
            )
        )

        val bestOffer: TextView = dialog.findViewById(R.id.tvBestOffer)
        val payableNow: TextView = dialog.findViewById(R.id.tvPayableNow)
        val discountedAmt: TextView = dialog.findViewById(R.id.tvDiscountedAmt)
        val payableAmount: TextView = dialog.findViewById(R.id.tvPayableAmount)
        val bestOfferDiscount: TextView = dialog.findViewById(R.id.tvBestOfferDiscount)
        val bestOfferDiscountWithCashBack: TextView = dialog.findViewById(R.id.tvBestOfferDiscountWithCashBack)
        val closeIcon = dialog.findViewById<ImageView>(R.id.ivCloseIcon)
        val tvtOfferNotApplied: TextView = dialog.findViewById(R.id.tvtOfferNotApplied)


        // The heading becomes the apply text for a SKU offer with exactly one offerMap entry, or
        // for any offer that is not auto-applied. A null selectedOfferInfo keeps the layout's own
        // heading.
        if (selectedOfferInfo?.isSkuOffer == true && selectedOfferInfo.offerMap?.size == 1) {
            bestOffer.text = context.getString(R.string.payu_offer_apply)
        } else if ((selectedOfferInfo != null) && !(selectedOfferInfo.isAutoApply)) {
            bestOffer.text = context.getString(R.string.payu_offer_apply)
        }

        val cFandTaxAmount = option?.feeCombinations?.let {
            CFManager.getCFandTaxAmountFromFeeComb(
                option?.feeCombinations
            )
        }
        var amount =
            SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()
        val additionalCharge = option?.additionalCharge
        val gstValue = option?.gstValue
        val gstPercentageValue = option?.gstPercentageValue
        // Fee handling runs when the fee combination yields both a convenience fee and a tax, or
        // when the option has a nonzero additional charge.
        if ((cFandTaxAmount?.first != null && cFandTaxAmount.second != null) || (additionalCharge != null && additionalCharge != 0.0)) {
            var cf = additionalCharge.toString()
            // With a GST percentage, the base fee is the charge minus gstValue, or the charge
            // divided by (1 + percentage/100) when gstValue is absent or zero. For example, 118 at
            // 18% gives 100.0. Without a percentage, the whole charge is the base.
            var baseAmount =
                if (gstPercentageValue != null && gstPercentageValue != 0.0) {
                    (if (gstValue != null && gstValue != 0.0) {
                        additionalCharge?.minus(gstValue)
                    } else {
                        (additionalCharge ?: 0.0) / (gstPercentageValue / 100 + 1)
                    })?.toString() ?: "0.0"
                } else {
                    additionalCharge.toString()
                }
            // With a percentage, GST is the charge minus the base, so 118 - 100.0 = 18.0.
            // Otherwise gstValue is used, or "0.0" when it is null.
            var gstAmount =
                if (gstPercentageValue != null && gstPercentageValue != 0.0) {
                    additionalCharge?.minus(baseAmount.toDouble()).toString()
                } else {
                    gstValue?.toString() ?: "0.0"
                }
            // The fee combination pair holds the fee first and the tax second, and each defaults
            // to "0.0" when missing.
            val cfAmount = (cFandTaxAmount?.first ?: "0.0").toString()
            val tax = (cFandTaxAmount?.second ?: "0.0").toString()

            // without an additional charge, the fee combination's amounts are used
            if (additionalCharge == null || additionalCharge == 0.0) {
                baseAmount = cfAmount
                gstAmount = tax
            }

            // convenience fee including tax
            if (gstPercentageValue != 0.0) {
                // A null percentage also passes the check above. cf becomes base plus GST and
                // falls back to the raw charge string only when the base does not parse.
                cf = baseAmount.toDoubleOrNull()?.let {
                    (it + (gstAmount.toDoubleOrNull() ?: 0.0)).toString()
                } ?: additionalCharge.toString()
            }

            // The payable amount grows by base plus GST, so 1000 with a 118 charge at 18% becomes
            // 1000 + 100 + 18 = 1118. cf is used only when the base string is not numeric.
            amount = amount?.plus(baseAmount.toDoubleOrNull() ?: cf.toDouble())?.plus(gstAmount.toDouble())
        }
        val totalCashbackDiscount = selectedOfferInfo?.totalCashbackDiscount ?: 0.0
        // This branch runs only when both the cashback and the instant discount are nonzero, and
        // it shows both figures together.
        if (totalCashbackDiscount != 0.0 && (selectedOfferInfo?.totalInstantDiscount ?: 0.0) != 0.0) {
            bestOfferDiscountWithCashBack.text =  context.getString(R.string.payu_cashback_with_instant_text, Utils.getFormattedAmountValue(selectedOfferInfo?.totalInstantDiscount), Utils.getFormattedAmountValue(selectedOfferInfo?.totalCashbackDiscount))

            // The struck-through price is the order amount as entered, without the fees added
            // above.
            payableAmount.text =  context.getString(R.string.payu_amount_text, Utils.getFormattedAmountValue(SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()))

            // An EMI revised principal that is present and nonzero is shown as a raw number
            // without the amount format. Otherwise the fee-adjusted amount minus the instant
            // discount is shown, so 1118 - 100 gives 1018.
            discountedAmt.text = if (InternalConfig.emiOfferInfo != null && InternalConfig.emiOfferInfo?.revisedPrincipalAmount != 0.0) {
                InternalConfig.emiOfferInfo?.revisedPrincipalAmount.toString()
            } else {
                context.getString(R.string.payu_amount_text, Utils.getFormattedAmountValue(amount?.minus(InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)))
            }

            payableAmount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            bestOfferDiscountWithCashBack.visibility = View.VISIBLE
            discountedAmt.visibility = View.VISIBLE

            payableAmount.visibility = View.VISIBLE
        } else {
            // These cases are reached only when cashback or instant discount is zero. The first
            // case therefore means cashback only, the second means instant discount only, and the
            // third always matches when neither applies.
            when {
                (selectedOfferInfo?.totalCashbackDiscount ?: 0.0) != 0.0 -> {
                    payableNow.text = context.getString(R.string.payu_cashback_received)
                    // If the font fails to load, the failure is logged and the view keeps its
                    // previous typeface, so the dialog still opens.
                    try {
                        payableAmount.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                    } catch (e: Exception) {
                        Log.d("OfferAppliedDialog", "Exception " + e.message)
                    }
                    payableAmount.visibility = View.VISIBLE
                    payableAmount.text =  context.getString(R.string.payu_amount_text, Utils.getFormattedAmountValue(selectedOfferInfo?.totalCashbackDiscount) )

                    bestOfferDiscount.visibility = View.VISIBLE
                    bestOfferDiscount.text = context.getString(R.string.payu_offer_discount_text, Utils.getFormattedAmountValue(selectedOfferInfo?.totalCashbackDiscount))
                }

                (selectedOfferInfo?.totalInstantDiscount ?: 0.0) != 0.0 -> {
                    bestOfferDiscount.visibility = View.VISIBLE
                    discountedAmt.visibility = View.VISIBLE
                    payableAmount.visibility = View.VISIBLE
                    bestOfferDiscount.text = context.getString(R.string.payu_offer_discount_text, Utils.getFormattedAmountValue(selectedOfferInfo?.totalInstantDiscount))
                    payableAmount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG

                    payableAmount.text = context.getString(R.string.payu_amount_text, Utils.getFormattedAmountValue(SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()))

                    discountedAmt.text = if (InternalConfig.emiOfferInfo != null && InternalConfig.emiOfferInfo?.revisedPrincipalAmount != 0.0) {
                        InternalConfig.emiOfferInfo?.revisedPrincipalAmount.toString()
                    } else {
                        context.getString(R.string.payu_amount_text, Utils.getFormattedAmountValue(amount?.minus(InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)))
                    }

                }

                (selectedOfferInfo?.totalCashbackDiscount ?: 0.0) == 0.0 -> {
                    // The bank name comes from the option and may be null when no option is given.
                    payableNow.text = context.getString(R.string.you_will_get_best_cashback_on, option?.bankName)
                    try {
                        payableAmount.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                    } catch (e: Exception) {
                        Log.d("OfferAppliedDialog", "Exception " + e.message)
                    }
                    payableAmount.visibility = View.GONE
                    bestOfferDiscount.visibility = View.GONE
                }
            }
        }
        // A SKU offer's map key is its offer key followed by its SKU id, and any other offer is
        // looked up by its offer key alone.
        val key: String? = if (InternalConfig.userSelectedOfferInfo?.isSkuOffer == true) {
            InternalConfig.userSelectedOfferInfo?.offerKey + InternalConfig.userSelectedOfferInfo?.sku?.skuId
        } else {
            InternalConfig.userSelectedOfferInfo?.offerKey
        }
        val offerinfo = selectedOfferInfo?.offerMap?.get(key)
        // When the user's chosen offer is missing from the map, the shared selection is cleared
        // for every later reader of InternalConfig. A not-applied notice is also shown, and the
        // heading is replaced by the better-offer text.
        if (InternalConfig.userSelectedOfferInfo != null) {
            if (offerinfo == null) {
                InternalConfig.userSelectedOfferInfo = null
                tvtOfferNotApplied.visibility = View.VISIBLE
                bestOffer.text = context.getText(R.string.payu_better_offer_found)
            }
        }


        dialog.show()

        // A tap on the close icon dismisses the dialog before the timed dismissal fires.
        closeIcon.setOnClickListener{
            dismissOnClick(dialog,it)
        }
        // dismiss automatically after 15 seconds
        bestOffer.postDelayed({ dismissDialog(dialog) }, 15000)
    }
    /**
     * The timed dismissal is not cancelled on a manual close, so dismissDialog can run on a dialog
     * that is already dismissed.
     */
    companion object{
        private fun dismissOnClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        private fun dismissDialog(dialog: Dialog) {
            dialog.dismiss()
        }
    }

}
