package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils

/**
 * The options list of one screen, from its parameters: offers ("offersList", "isSkuOffer") or the options
 * of a payment type ("paymentType", "allBanksList"), the rows that go with them, and the check of the
 * selected offer for the chosen option through the api layer.
 */
@Suppress("UNCHECKED_CAST")
class NetBankingViewModel(application: Application, params: HashMap<String, Any>) : AndroidViewModel(application) {
    /**
     * A missing or mistyped parameter reads as null instead of throwing.
     */
    private val paymentType = params["paymentType"] as? PaymentType
    private val offers = params["offersList"] as? ArrayList<PaymentOption>
    /**
     * Only a Boolean true counts; a missing flag means plain offers.
     */
    private val isSkuOffer = params["isSkuOffer"] == true
    private val isUpi = paymentType == PaymentType.UPI
    var paymentOptionList = params["allBanksList"] as? ArrayList<PaymentOption>
    /**
     * An empty list when none was passed; otherwise Utils.optionList is set to this same list
     * instance.
     */
    private val options = (paymentOptionList ?: ArrayList()).also { Utils.optionList = it }
    var isNetBankingSelected = false
    var isNBOPSelected = false
    var selectedPaymentOption: PaymentOption? = null
    /** Opened with neither options nor offers: its list is still to come. */
    val isFetchingPaymentInfo = paymentOptionList == null && offers == null

    val resetBankSelection = MutableLiveData<Boolean>()
    /**
     * Only net banking shows the all-banks label and icon; on other screens both are null.
     */
    val allBanksTextToShow = MutableLiveData(application.getString(R.string.payu_all_banks).takeIf { paymentType == PaymentType.NB })
    val allBanksIcon = MutableLiveData(R.drawable.payu_netbanking.takeIf { paymentType == PaymentType.NB })
    /**
     * Only on UPI screens, and only when the options hold a collect option.
     */
    val addNewCardView = MutableLiveData(isUpi && Utils.getUpiCollectPaymentOption(options) != null)
    val showTezOmniView = MutableLiveData(isUpi && Utils.isPaymentOptionAvailable(options, "TEZOMNI"))
    val showOfferViewInUpiCollect = MutableLiveData(isUpi && InternalConfig.getSelectedOfferInfo() != null)
    val addNewCurrencyView = MutableLiveData<Boolean>()
    /**
     * When no list came, this is left unset rather than set to null.
     */
    val allBanksListToShow = MutableLiveData<ArrayList<PaymentOption>?>().apply { paymentOptionList?.let { value = it } }
    /**
     * Each batch of offers goes into exactly one of the two lists, decided by isSkuOffer.
     */
    val offerList = MutableLiveData(offers.takeIf { !isSkuOffer })
    val skuOfferList = MutableLiveData(offers.takeIf { isSkuOffer })
    /**
     * Based on the list given at creation: there is no search when there is nothing to search.
     */
    val hideSearchView = MutableLiveData(options.isEmpty())
    /** False shows the search: net banking lists are long. */
    val refreshSearchSection = MutableLiveData(paymentType != PaymentType.NB)
    val summaryViewText = MutableLiveData<String?>()
    /** A pre-authorised mandate is set up with this payment. */
    val showOtmMessage = MutableLiveData(SdkUiInitializer.getApiLayer()?.payUPaymentParams?.payUSIParams?.isPreAuthTxn == true)
    val displayTopBanks = MutableLiveData(paymentType == PaymentType.NB)
    val showChangeOfferEvent = MutableLiveData<Event<Boolean>>()
    val offerValidatedEvent = MutableLiveData<Event<Boolean>>()
    val removeOfferView = MutableLiveData<Boolean>()
    val offerSnackBar = MutableLiveData<Pair<Event<Boolean>, String?>>()
    val loadingObserver = MutableLiveData<Boolean>()
    val progressDialogEvent = MutableLiveData<Event<Boolean>>()
    val updatePriceStrip = MutableLiveData<PaymentOption?>()

    fun handleNoPaymentOptions() {
        summaryViewText.value = getApplication<Application>().getString(R.string.payu_no_payment_options)
    }

    fun updatePaymentOptions(paymentType: PaymentType) {
        // Posts the current list again, null included.
        allBanksListToShow.value = paymentOptionList
    }

    /** Gives the list again, for the options to be picked anew. */
    fun getEmiOptionSelected(paymentType: PaymentType) = updatePaymentOptions(paymentType)

    /**
     * Checks the selected offer for the chosen option. Valid: its discount is taken and the price
     * recomputed; refused: its reason is kept and shown unless skipSnackBar.
     */
    fun validateOffer(skipSnackBar: Boolean?) {
        // Without an option, an offer or an api layer nothing happens, and no loading shows.
        val option = selectedPaymentOption ?: return
        val offer = InternalConfig.getSelectedOfferInfo() ?: return
        val apiLayer = SdkUiInitializer.getApiLayer() ?: return
        // Loading shows before the call and ends when its answer arrives.
        loadingObserver.value = true
        apiLayer.validateOffer(option) { discount, reason ->
            loadingObserver.value = false
            // Every answer replaces the stored reason, while a refusal keeps the earlier discount.
            offer.failureReason = reason
            if (discount != null) offer.totalInstantDiscount = discount
            offerValidatedEvent.value = Event(discount != null)
            // Only a valid offer changes the price; a refusal shows its reason unless skipSnackBar
            // is true.
            if (discount != null) updatePriceStrip.value = option
            else if (skipSnackBar != true) offerSnackBar.value = Event(true) to reason
        }
    }
}
