/*
 * Binds a login section row: shows the item's timer text and phone number, hides the settings icon
 * when there is no phone number, and sends taps on the phone number or settings icon to the
 * listener's showLoginSettings. Call bind before any tap, since it stores the listener that
 * onClick uses.
 */
package com.payu.ui.model.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.ui.R
import com.payu.ui.model.listeners.OnNetBankingAdapterListener
import com.payu.ui.model.models.AdapterViewSections

class LoginSectionViewHolder(itemView:View): RecyclerView.ViewHolder(itemView),View.OnClickListener {
    /**
     * Stays null until bind runs, so a tap before binding does nothing because onClick uses a safe
     * call.
     */
    private var onNetBankingAdapterListener: OnNetBankingAdapterListener? = null
    private val tvLoggedInPhoneNumber: TextView = itemView.findViewById(R.id.tvGlobalVaultPhoneNumber)
    private val ivLoginSettings = itemView.findViewById<ImageView>(R.id.ivGvSettings)
    private val tvTimer = itemView.findViewById<TextView>(R.id.tvTimer)
    fun bind(
        item: AdapterViewSections.LoginSection,
        onNetBankingAdapterListener: OnNetBankingAdapterListener
    ) {
        // Set the text for tvTimer
        tvTimer.text = item.timerString
        // Kept in a field because the holder itself is the click listener; each rebind replaces
        // the previous listener.
        this.onNetBankingAdapterListener = onNetBankingAdapterListener
        // Set the logged-in phone number
        tvLoggedInPhoneNumber.text = item.phoneNumber


        // A null or empty number hides the icon; for example, "" gives GONE.
        ivLoginSettings.visibility = if(item.phoneNumber.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Set the click listeners
        tvLoggedInPhoneNumber.setOnClickListener(this)

        ivLoginSettings.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvTimer, R.id.tvGlobalVaultPhoneNumber, R.id.ivGvSettings -> {
                onNetBankingAdapterListener?.showLoginSettings()
            }
        }
    }
}
