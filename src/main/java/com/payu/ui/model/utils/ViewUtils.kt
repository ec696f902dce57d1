package com.payu.ui.model.utils

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer

object ViewUtils {
    private var snackBar: Snackbar? = null
    private var progressDialog: Dialog? = null

    /** The title of a payment: the amount to pay with the option's charge. */
    fun getToolbar(context: Context, additionalCharge: Double?): String = context.getString(R.string.payu_total_amount,
        Utils.getFormattedAmountValue((SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0) + (additionalCharge ?: 0.0)))

    fun openPrivacyUrl(activity: Activity) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.payu_privacy_policy_url))))

    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    fun showSoftKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Shows the message with its icon at the bottom of the activity until dismissed; backgroundColor is a colour resource. */
    fun showSnackBar(message: String?, icon: Int?, activity: Activity?, backgroundColor: Int? = null) {
        // With no activity, nothing is shown and any earlier snackbar stays.
        val root = activity?.findViewById<View>(android.R.id.content) ?: return
        // Indefinite, so it stays until dismissed; a new snackbar shown takes its place.
        snackBar = Snackbar.make(root, message.orEmpty(), Snackbar.LENGTH_INDEFINITE).apply {
            backgroundColor?.let { view.setBackgroundColor(ContextCompat.getColor(activity, it)) }
            // Puts the icon to the left of the message text.
            icon?.let { view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0) }
            show()
        }
    }

    fun dismissSnackBar() {
        snackBar?.dismiss()
        snackBar = null
    }

    fun showProgressDialog(context: Context?) {
        // A dialog still showing is kept, so repeated calls don't stack dialogs. It is
        // indeterminate and the user cannot cancel it.
        if (context != null && progressDialog?.isShowing != true) progressDialog = ProgressDialog.show(context, null, null, true, false)
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * color is a colour string such as "#FF0000". With none, the defaultColor resource is used.
     */
    fun updateBackgroundColor(context: Context, button: Button, color: String?, defaultColor: Int) =
        button.setBackgroundColor(color?.let { Color.parseColor(it) } ?: ContextCompat.getColor(context, defaultColor))

    fun updateButtonTextColor(button: Button, color: String?) {
        color?.let { button.setTextColor(Color.parseColor(it)) }
    }

    /**
     * True only when there is an active network that reports connected; no network gives false.
     */
    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
