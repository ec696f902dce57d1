package com.payu.ui.viewmodel

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.BeneficiaryDetails
import com.payu.base.models.InternalConfig
import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SelectedOfferInfo
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.models.EnterMPinData
import com.payu.ui.model.models.SetMPinData
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.view.fragments.EnterMPinFragment
import com.payu.ui.view.fragments.NetBankingFragment
import com.payu.ui.view.fragments.SetMPinFragment

/**
 * The checkout's state shared by its host activity and its screens.
 */
class BottomSheetViewModel(application: Application) : AndroidViewModel(application) {
    /** The screen the host shows next, with its tag. */
    val fragmentEvent = MutableLiveData<Event<Pair<Fragment, String>>>()
    /** The convenience fee and its GST added to the amount. */
    val charges = MutableLiveData<Pair<Double, Double>>()
    /** The amount before charges once a price is shown: the payment's amount less the offer's instant discount. */
    var totalAmount: Double? = null
    /** Set true when a screen's flow ends and it asks to be closed. */
    val dismissLiveData = MutableLiveData<Boolean>()
    /** False while the pay sheet (the pay button under the price) is open. */
    val closeBottomSheet = MutableLiveData(true)
    val settingsEvent = MutableLiveData<Event<Boolean>>()
    val isL3BankEMI = MutableLiveData<Boolean>()
    val screenName = MutableLiveData<String>()
    /**
     * Read once at creation; later offer changes do not update it.
     */
    val showOfferSection = MutableLiveData(InternalConfig.getSelectedOfferInfo() != null)
    val showValidateOfferBottomSheet = MutableLiveData<Boolean>()
    val refreshEmiOffers = MutableLiveData(!InternalConfig.getNoCostEmi().isNullOrEmpty() || !InternalConfig.getOfferBankListEmi().isNullOrEmpty())
    val showTpvAccountView = MutableLiveData(!InternalConfig.getUserAccountInfoList().isNullOrEmpty())
    /**
     * The login section shows only when a phone number is stored.
     */
    val showLoginSection = MutableLiveData(getLastLoggedPhoneNumber() != null)
    val paymentOptionError = MutableLiveData<PaymentOption?>()
    val refreshOffer = MutableLiveData<Boolean>()
    /** The login's countdown text. */
    val loginTimer = MutableLiveData<String>()
    var selectedPaymentOption: PaymentOption? = null

    fun setFragment(fragment: Fragment, tag: String, paymentType: PaymentType) {
        // The type is pushed before the screen is posted, so every opened screen adds one entry,
        // the M-PIN screens included.
        OfferFilterManager.getPaymentStack().push(paymentType)
        // Wrapped in an Event so the host opens the screen only once, even when it observes again.
        fragmentEvent.value = Event(fragment to tag)
    }

    /** The next level: a list of the options' sub-options. */
    fun openL3(optionList: ArrayList<PaymentOption>, paymentType: PaymentType) = setFragment(NetBankingFragment().apply {
        arguments = Bundle().apply {
            putParcelableArrayList("allBanksList", optionList)
            putSerializable("paymentType", paymentType)
        }
    }, "L3 " + paymentType.name, paymentType)

    /** With a GST percentage the fee includes its GST (flat, or worked out from the percentage), as in the offer dialog. */
    fun updateCharges(convenienceFeeAmount: Double?, convenienceGstAmount: Double, convenienceGstPercentage: Double, isButtonEnabled: Boolean) {
        // A missing fee counts as 0.
        val fee = convenienceFeeAmount ?: 0.0
        // With no percentage, the GST amount is added on top: fee 100 and GST 18 give 100 and 18.
        // When a GST amount is given, it is taken out of the fee: 118 and 18 give 100 and 18. With
        // a percentage alone, the fee holds its GST: 118 at 18% gives 118 / 1.18 = 100 and 18.
        val base = when {
            convenienceGstPercentage == 0.0 -> fee
            convenienceGstAmount != 0.0 -> fee - convenienceGstAmount
            else -> fee / (convenienceGstPercentage / 100 + 1)
        }
        charges.value = base to if (convenienceGstPercentage == 0.0) convenienceGstAmount else fee - base
    }

    /** The price of the chosen option: a convenience fee and its tax when given, else its charge and GST; showBottomSheet opens the pay sheet. */
    fun updatePriceStripInfo(
        totalAmount: Double?, additionalCharge: Double?, gst: Double?, gstPercentage: Double?, isEnach: Boolean,
        convenienceFee: Double?, convenienceFeeTax: Double?, showBottomSheet: Boolean
    ) {
        // A null total makes price() fall back to the payment's amount.
        this.totalAmount = totalAmount
        // A given fee wins, and the option's charge and GST are then ignored.
        if (convenienceFee != null) charges.value = convenienceFee to (convenienceFeeTax ?: 0.0)
        else updateCharges(additionalCharge, gst ?: 0.0, gstPercentage ?: 0.0, showBottomSheet)
        // The charges are set first, so the price is current when the sheet opens.
        if (showBottomSheet) openBottomSheet()
    }

    fun selectMandatePlan(isSelected: Boolean) {
    }

    fun updatePayemntInfo(paymentOption: PaymentOption?) {
        selectedPaymentOption = paymentOption
        // Tells the shared config whether any option is chosen.
        InternalConfig.paymentOptionSelected = paymentOption != null
    }

    /**
     * The signed-in user's wallet balance: covering the price keeps the pay sheet open (and clears an earlier
     * shortfall), else the option shows the shortfall and the pay sheet closes, unless the wallet is an open-loop one,
     * whose M-PIN entry offers the top-up.
     */
    fun validateUserBalance(context: Context) {
        // Captured now because the balance comes back later: the error lands on this option even
        // if another one has been chosen since.
        val option = selectedPaymentOption
        // A missing balance counts as 0, so it falls short unless the price is 0.
        SdkUiInitializer.getApiLayer()?.fetchBalance { balance, _ ->
            if ((balance ?: 0.0) >= price()) {
                // An empty error clears an earlier shortfall message.
                paymentOptionError.value = option?.apply { error = "" }
                openBottomSheet()
            } else {
                // An open-loop wallet keeps the sheet, because its M-PIN entry offers the top-up.
                if (option !is OlwPaymentOption) closeBottomSheet.value = true
                paymentOptionError.value = option?.apply { error = context.getString(R.string.payu_insufficient_balance) }
            }
        }
    }

    /** The amount to pay with the chosen option's charges. */
    private fun price() = (totalAmount ?: SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0) +
        (charges.value?.let { it.first + it.second } ?: 0.0)

    fun openBottomSheet() {
        closeBottomSheet.value = false
    }

    /** Nothing is chosen: the pay sheet closes and the price loses the option's charges (and the discount, unless one is instant). */
    fun hideBottomSheet(isEnach: Boolean, hasInstantDiscount: Boolean) {
        closeBottomSheet.value = true
        // An instant discount stays in the total; otherwise price() falls back to the payment's
        // amount.
        if (!hasInstantDiscount) totalAmount = null
        // Set to zeros, not null, so observers see the charges removed.
        charges.value = 0.0 to 0.0
    }

    fun openSettings() {
        settingsEvent.value = Event(true)
    }

    /** Pays with the option through the api layer; an open-loop wallet is paid by M-PIN. */
    fun processUserSelectedMethod(paymentOption: PaymentOption) {
        if (paymentOption is OlwPaymentOption) payByMPin(paymentOption) else pay(paymentOption)
    }

    /**
     * The toolbar shows the option's additional charge.
     */
    fun pay(paymentOption: PaymentOption) = SdkUiInitializer.getApiLayer()?.updatePaymentState(
        Utils.getPaymentModel(paymentOption, PaymentFlowState()), ViewUtils.getToolbar(getApplication(), paymentOption.additionalCharge)
    )

    /**
     * Opens the M-PIN entry with the wallet's balance, and when it is short of the price, the top-up it needs; a user
     * without an M-PIN sets one first, and comes back to the entry.
     */
    private fun payByMPin(option: OlwPaymentOption) = SdkUiInitializer.getApiLayer()?.fetchBalance { fetched, mPinSet ->
        val app = getApplication<Application>()
        // The entry has its own action, so the pay sheet closes.
        closeBottomSheet.value = true
        // A missing balance counts as 0, so the whole price becomes the top-up.
        val balance = fetched ?: 0.0
        val short = balance < price()
        setFragment(EnterMPinFragment().apply {
            // A balance of 320 against a price of 500 gives a top-up of 180; a balance at or above
            // the price gives 0. The last three flags are all the same shortfall.
            data = EnterMPinData(option.bankName.orEmpty(), balance, null, app.getString(R.string.payu_enter_mpin, M_PIN_LENGTH), M_PIN_LENGTH,
                app.getString(R.string.payu_forgot_mpin), app.getString(R.string.payu_reset_mpin), app.getString(R.string.payu_pay),
                (price() - balance).coerceAtLeast(0.0), short, short, short, option)
        }, "EnterMPinFragment", PaymentType.OPEN_LOOP_WALLET)
        // Pushed after the entry, so the set screen lies on top of it and closing it leaves the
        // entry.
        if (!mPinSet) openSetMPin(option, balance, MPinAction.SET)
    }

    /** The screen that sets (or resets) the M-PIN with an OTP sent to the signed-in user's mobile; once set, it closes. */
    fun openSetMPin(option: OlwPaymentOption, balance: Double, action: MPinAction) {
        val app = getApplication<Application>()
        // With no stored number, an empty one goes into both the text and the OTP request.
        val mobile = getLastLoggedPhoneNumber().orEmpty()
        // Once the M-PIN is set, the next step sets dismissLiveData, which closes this flow's
        // screen.
        setFragment(SetMPinFragment().apply {
            data = SetMPinData(option.bankName.orEmpty(), balance, app.getString(R.string.payu_otp_sent_to, mobile), mobile, OTP_LENGTH, M_PIN_LENGTH,
                app.getString(R.string.payu_no_otp), app.getString(R.string.payu_resend_otp), app.getString(R.string.payu_set_mpin),
                app.getString(if (action == MPinAction.SET) R.string.payu_set_your_mpin else R.string.payu_reset_your_mpin), action, option
            ) { dismissLiveData.value = true }
        }, "SetMPinFragment", PaymentType.OPEN_LOOP_WALLET)
    }

    fun showChangeOfferView(showBottomSheet: Boolean, updateOfferList: Boolean = false) {
    }

    /** The offer the user chose becomes the selected one again. */
    fun updateSelectedOfferForUserSelected() {
        // The user's offer replaces the whole selection on its own, keyed by its offer key; with
        // no user choice the selection is left as it is.
        InternalConfig.getUserSelectedOfferInfo()?.let { InternalConfig.selectedOfferInfo = SelectedOfferInfo(it.isSkuOffer, false, hashMapOf(it.offerKey.orEmpty() to it)) }
    }

    /** The screens check the selected offer again for the chosen option. */
    fun validateOrRemoveOffer() {
        refreshOffer.value = true
    }

    /**
     * The phone number is the second part of the stored user token.
     */
    fun getLastLoggedPhoneNumber(): String? = Utils.getGlobalVaultStoredUserToken(getApplication()).second

    fun getTpvAccountList(): ArrayList<BeneficiaryDetails>? = InternalConfig.getUserAccountInfoList()

    /**
     * Both M-PIN screens get these lengths: the OTP field holds 6 and the M-PIN field 4.
     */
    private companion object {
        const val M_PIN_LENGTH = 4
        const val OTP_LENGTH = 6
    }
}
