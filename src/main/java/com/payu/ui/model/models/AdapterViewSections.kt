package com.payu.ui.model.models

import androidx.fragment.app.FragmentManager
import com.payu.base.models.BeneficiaryDetails
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.model.listeners.OnBankAdapterListener
import com.payu.ui.model.listeners.OnOfferDetailsListener

/** The rows the options list shows above its options. */
sealed class AdapterViewSections {
    class TopBanks(
        paymentType: PaymentType, val topBanks: ArrayList<PaymentOption>, paymentState: PaymentState?,
        fragmentManager: FragmentManager, bankAdapterListener: OnBankAdapterListener, offerDetailsListener: OnOfferDetailsListener
    ) : AdapterViewSections()

    /** A row to pay another way (a UPI id, another currency): its icon, its action icon, and whether it shows the icon and an offer. */
    class AddNewCard(
        val title: String?, val subTitle: String?, isEnabled: Boolean, val isUpiCollect: Boolean, val actionIcon: Int?,
        val icon: Int, val showIcon: Boolean, isCurrency: Boolean, var showOffer: Boolean
    ) : AdapterViewSections()

    class Summary(val text: String) : AdapterViewSections()

    class OTMMessageView(val title: String, val message: String) : AdapterViewSections()

    /**
     * Offer and SearchSection carry no state; each only marks where its row goes.
     */
    class Offer : AdapterViewSections()

    class SearchSection : AdapterViewSections()

    /**
     * Both fields are vars so the section can be updated in place rather than replaced by a new
     * row.
     */
    class LoginSection(var timerString: String?, var phoneNumber: String?) : AdapterViewSections()

    class TpvAccountView(val accounts: ArrayList<BeneficiaryDetails>) : AdapterViewSections()
}
