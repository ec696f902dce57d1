/*
 * Shows one payment type's list of options (banks, UPI apps, wallets, EMI plans and similar)
 * through a NetBankingAdapter, and acts as that adapter's listener for selection, offer and login
 * callbacks. Launch arguments read in onCreate become the parameters of a fragment-scoped
 * NetBankingViewModel built in onViewCreated. A BottomSheetViewModel shared with the activity
 * carries selection, price strip, offer and login state. Updates arrive through LiveData
 * observers, each of which adds, replaces or removes an AdapterViewSections entry both in the
 * local sections list and in the adapter, keeping the two in step. User picks go out through
 * itemSelected and the other callbacks to the shared view model and the API layer, so the adapter
 * and both view models must exist before the observers are registered.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.NetBankingAdapter
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.OnBankAdapterListener
import com.payu.ui.model.listeners.OnNetBankingAdapterListener
import com.payu.ui.model.listeners.OnOfferDetailsListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.models.AdapterViewSections
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.OfferAppliedDialog
import com.payu.ui.view.customViews.UpiOtmSheetBuilder
import com.payu.ui.viewmodel.BottomSheetViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.NetBankingViewModel
import com.payu.ui.viewmodel.ViewModelFactory
import org.json.JSONObject

/**
 * The same instance is handed to the NetBankingAdapter constructor three times, once for each
 * listener role the adapter takes, so every adapter callback lands in one of the overrides below.
 */
class NetBankingFragment : Fragment(), OnBankAdapterListener, OnOfferDetailsListener, OfferApplyListener, OnNetBankingAdapterListener {

    /**
     * Set to null in onDestroyView so the fragment does not keep the old view tree once its view
     * is torn down.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Full option list from the arguments; addNewCard reads it with a non-null assertion, so the
     * argument must have been supplied before that callback can fire.
     */
    private var allBanksList: ArrayList<PaymentOption>? = null
    private var paymentType: PaymentType? = null
    private var paymentState: PaymentState? = null
    /**
     * When non-empty, the view model is built from these offers instead of from the bank list, as
     * set up in onViewCreated.
     */
    private var offersList: ArrayList<PaymentOption>? = null
    private var isSkuOffer: Boolean = false
    /**
     * Added to the base amount when the currency section shows the equivalent amount.
     */
    private var additionalCharge: Double = 0.0
    /**
     * Created in onViewCreated; every observer and adapter callback touching it relies on that
     * having run first.
     */
    private lateinit var netBankingAdapter: NetBankingAdapter
    private var activityViewModel: BottomSheetViewModel? = null
    private var mViewModel: NetBankingViewModel? = null
    /**
     * Local record of the sections given to the adapter, searched by type so an existing section
     * of a kind can be found and removed before a replacement is added.
     */
    private val sections = ArrayList<AdapterViewSections>()
    /**
     * Only addLoginSectionIfNeeded checks this flag; the timer handlers can still add a login
     * section when it is false.
     */
    private var showLoginView = false
    /**
     * Kept from validateOffer until validateOrRemoveOfferObserver reports success, and cleared in
     * onDestroy.
     */
    private var validateOfferListener: ValidateOfferResultListener? = null
    /**
     * Used as the fragment tag when the UPI OTM sheet is shown.
     */
    private val TAG = "j"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read once per fragment instance; missing keys leave the defaults (null
        // lists and types, false flags, 0.0 charge).
        arguments?.let { bundle ->
            bundle.getParcelableArrayList<PaymentOption>("savedBanksList")
            allBanksList = bundle.getParcelableArrayList("allBanksList")
            offersList = bundle.getParcelableArrayList("offersList")
            // A stored value of any other type becomes null through the safe cast instead of
            // throwing.
            paymentType = bundle["paymentType"] as? PaymentType
            paymentState = bundle["paymentState"] as? PaymentState
            additionalCharge = bundle.getDouble("additionalCharge")
            isSkuOffer = bundle.getBoolean("isSkuOffer")
            showLoginView = bundle.getBoolean("showLoginView")
        }
    }

    /**
     * The search field is looked up in the whole activity by id; the callback runs only when the
     * field exists and actually had focus, so an unfocused or missing field changes nothing.
     */
    override fun clearFocus(setSearchNotAvailable: (() -> Unit)?) {
        val searcEditText = requireActivity().findViewById<EditText>(R.id.search_src_text)
        if (searcEditText != null && searcEditText.hasFocus()) {
            searcEditText.clearFocus()
            setSearchNotAvailable?.invoke()
        }
    }

    override fun getCurrentFocus(): View? {
        return requireActivity().currentFocus
    }

    /**
     * False once the activity is finishing or destroyed; requireActivity throws if the fragment is
     * detached, so callers must ask while it is attached.
     */
    override fun isActivityAlive(): Boolean = !(requireActivity().isFinishing || requireActivity().isDestroyed)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_net_banking, container, false)
    }

    /**
     * Acts only on options that have a child list and are EMIOption instances. A bank-level EMI
     * option pushes a new payment state to the API layer, built from this option and this
     * fragment's paymentState; any other EMI option opens the next level with its children.
     */
    override fun emiSelected(paymentOption: PaymentOption, isUserInitiated: Boolean) {
        paymentOption.optionList?.let {
            (paymentOption as? EMIOption)?.also { emiOption ->
                if (emiOption.isBankOption()) {
                    // Taken before the API call so its application context can build the toolbar
                    // from the option's additional charge.
                    val activityref = requireActivity()
                    // Only a user tap flags the L3 bank EMI and pops the top of the offer filter
                    // payment stack; a programmatic selection leaves both as they are.
                    if (isUserInitiated)
                        activityViewModel?.also { viewModel ->
                            viewModel.isL3BankEMI.value = true
                            OfferFilterManager.getPaymentStack().pop()
                        }
                    SdkUiInitializer.getApiLayer()?.also { apiLayer ->
                        val paymentModel = Utils.getPaymentModel(
                            paymentOption,
                            PaymentFlowState().apply {
                                this.paymentState = this@NetBankingFragment.paymentState
                            }
                        )
                        apiLayer.updatePaymentState(paymentModel, ViewUtils.getToolbar(activityref.applicationContext, paymentOption.additionalCharge))
                    }
                } else activityViewModel?.openL3(it, PaymentType.EMI)
            }
        }
    }

    /**
     * Records the pick, updates the price strip, then branches on the option's payment type for
     * the type-specific follow-up.
     */
    override fun itemSelected(paymentOption: PaymentOption, isSelected: Boolean, isUpiIntent: Boolean) {
        // The picked option is the one Pay pays.
        activityViewModel?.updatePayemntInfo(paymentOption)
        // Two flags track the intent list and the other list separately; itemUnSelected clears the
        // selection only when both are false.
        if (isUpiIntent) mViewModel?.isNetBankingSelected = true else mViewModel?.isNBOPSelected = true
        // The bank code comes from otherParams only when that is a HashMap; a null code is looked
        // up as an empty string.
        val bankCode = (paymentOption.otherParams as? HashMap<*, *>)?.let { Utils.getBankCodeFromMap(it) }
        val bankDetails = CFManager.getCFandTaxAmount(bankCode ?: "")
        // Two price strip paths: when CFManager has fee and tax for the bank code and the option's
        // mode is pricing-enabled, the strip shows those two amounts with no additional charge or
        // GST; otherwise it shows the option's own additional charge, GST value and GST
        // percentage, each 0.0 when null.
        if (bankDetails != null && InternalConfig.getPricingEnabledModes()
                ?.contains(CFManager.getPaymentModeNameForCF(paymentOption)) == true
        ) {
            activityViewModel?.also {
                // Payable amount is the base amount minus the selected offer's instant discount,
                // for example amount "1000" with a discount of 50.0 gives 950.0; with no API layer
                // or amount it is null.
                val totalAmount: Double? = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let { amount ->
                    amount.toDouble() - (InternalConfig.getSelectedOfferInfo()?.totalInstantDiscount ?: 0.0)
                }
                it.updatePriceStripInfo(
                    totalAmount, null, null, null, Utils.isEnachPayment(paymentOption.paymentType),
                    bankDetails.first.toDouble(), bankDetails.second.toDouble(), true
                )
            }
        } else {
            activityViewModel?.also {
                val totalAmount: Double? = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let { amount ->
                    amount.toDouble() - (InternalConfig.getSelectedOfferInfo()?.totalInstantDiscount ?: 0.0)
                }
                it.updatePriceStripInfo(
                    totalAmount, paymentOption.additionalCharge ?: 0.0, paymentOption.gstValue ?: 0.0,
                    paymentOption.gstPercentageValue ?: 0.0, Utils.isEnachPayment(paymentOption.paymentType),
                    null, null, true
                )
            }
        }
        // This code decides both the INTENT handling in the OTM sheet and the mandate-plan check
        // below.
        val code = Utils.getValueFromPaymentOption(
            "bankCode",
            paymentOption.otherParams as? HashMap<*, *>
        ).toString()
        when (paymentOption.paymentType) {
            PaymentType.UPI, PaymentType.UPI_INTENT -> {
                // A UPI option opens the OTM details sheet only for a pre-auth transaction.
                if (SdkUiInitializer.getApiLayer()?.payUPaymentParams?.payUSIParams?.isPreAuthTxn == true) {
                    // The builder carries the child fragment manager, the tag and both click
                    // handlers; the sheet only hosts it.
                    val sheetBuilder = UpiOtmSheetBuilder(childFragmentManager, TAG).apply {
                        onPrivacyPolicyClicked = View.OnClickListener {
                            onUpiOtmPrivacyClicked(it)
                        }
                        onDoneButtonClicked = View.OnClickListener {
                            // Submitting the sheet processes this same option with the code read
                            // above.
                            onUpiOtmDetailsSubmit(code, paymentOption, it)
                        }
                    }
                    // The sheet is inflated from the OTM layout, given the builder as its listener
                    // and shown with the builder's manager and tag.
                    val sheet = RoundedCornerBottomSheet.newInstance(R.layout.upi_otm_details_bottom_sheet)
                    sheet.setListener(sheetBuilder)
                    sheet.show(sheetBuilder.fragmentManager, sheetBuilder.tag)
                }
                // For these two codes, the mandate plan is selected or cleared along with the
                // item's isSelected flag.
                if (code == "TWID" || code == "OLAM") {
                    activityViewModel?.selectMandatePlan(isSelected)
                }
            }

            PaymentType.WALLET -> {
                activityViewModel?.updatePayemntInfo(paymentOption)
                // A user counts as logged in when the first value of the stored vault token is
                // non-empty; logged-in users get a balance check, others get the bottom sheet.
                val isUserLoggedIn =
                    !Utils.getGlobalVaultStoredUserToken(requireContext()).first.isNullOrEmpty()
                if (isUserLoggedIn)
                    activityViewModel?.validateUserBalance(requireContext())
                else activityViewModel?.openBottomSheet()
                // Logs the wallet name and the login state for each wallet tap.
                AnalyticsUtils.logKibanaInfoEvent(requireContext(), "olw_item_click", JSONObject().apply {
                    put("wallet_name", paymentOption.bankName)
                    put("isUserAlreadyLoggedIn", isUserLoggedIn)
                })
            }

            // The balance arrives in a callback; a reply that is not a QuickOptionsModel, or has
            // no entry of this option's type, posts null, which updateAllBanksList handles as an
            // empty list.
            PaymentType.SODEXO, PaymentType.CLOSED_LOOP_WALLET -> SdkUiInitializer.getApiLayer()?.checkBalance(paymentOption.paymentType) { quickOptions ->
                // The list shows the option with the balance the gateway gave.
                mViewModel?.allBanksListToShow?.value = (quickOptions as? QuickOptionsModel)?.quickOptionsList
                    ?.firstOrNull { it.type == paymentOption.paymentType }?.optionDetail
            }

            else -> {}
        }
    }

    /**
     * Clears only the flag for the list that sent the event. For example, deselecting a UPI intent
     * while a net banking option stays selected keeps isNBOPSelected true, so nothing else is
     * cleared.
     */
    override fun itemUnSelected(isUpiIntent: Boolean) {
        if (isUpiIntent) mViewModel?.isNetBankingSelected = false else mViewModel?.isNBOPSelected = false
        if (mViewModel?.isNetBankingSelected == false && mViewModel?.isNBOPSelected == false) {
            mViewModel?.selectedPaymentOption = null
            activityViewModel?.updatePayemntInfo(null)
            // Passes whether this is an eNACH payment and whether an instant discount is present.
            activityViewModel?.hideBottomSheet(
                Utils.isEnachPayment(paymentType), InternalConfig.getSelectedOfferInfo()?.totalInstantDiscount != null
            )
        }
    }

    override fun showSkuBottomSheet(isSkuSelected: Boolean) {
        activityViewModel?.selectMandatePlan(isSkuSelected)
    }

    override fun hideBottomSheet() {
        // Posts to the shared view model instead of closing the sheet here; observers of
        // closeBottomSheet do the closing.
        activityViewModel?.closeBottomSheet?.value = true
    }

    override fun showLoginSettings() {
        activityViewModel?.openSettings()
    }

    /**
     * Order matters: the adapter first, then the shared view model that addLoginSectionIfNeeded
     * reads, then the fragment view model, and observers last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.nbRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        netBankingAdapter = NetBankingAdapter(paymentState, this, this, this)
        recyclerView?.adapter = netBankingAdapter
        // Scoped to the activity, so every fragment of that activity sees the same instance and
        // state.
        activityViewModel = ViewModelProvider(requireActivity()).get(BottomSheetViewModel::class.java)
            ?: throw Exception("Invalid Activity")
        // Runs before observeTimer, so that method finds this login section and updates it in
        // place instead of adding a second one.
        addLoginSectionIfNeeded()
        val parameters = hashMapOf<String, Any>()
        // Offers take precedence: with a non-empty offers list only offersList and isSkuOffer are
        // passed, and the state, type and bank list are left out; null fields are never put in the
        // map.
        if (offersList?.isNotEmpty() == true) {
            parameters["offersList"] = offersList!!
            parameters["isSkuOffer"] = isSkuOffer
        } else {
            paymentState?.let { parameters["paymentState"] = it }
            paymentType?.let { parameters["paymentType"] = it }
            allBanksList?.let { parameters["allBanksList"] = it }
        }
        // Scoped to this fragment; the factory and its parameters apply only when no instance
        // exists yet, so a retained view model keeps its first parameters.
        mViewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, parameters))
            .get(NetBankingViewModel::class.java)
        // Names the screen by level and type, for example "L3 NB" while payment info is being
        // fetched for net banking and "L2 NB" otherwise.
        if (mViewModel?.isFetchingPaymentInfo == true) {
            activityViewModel?.screenName?.value = "L3 " + paymentType?.name
        } else {
            activityViewModel?.screenName?.value = "L2 " + paymentType?.name
        }
        observeViewModels()
    }

    override fun onDestroy() {
        validateOfferListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    /**
     * Registered with viewLifecycleOwner, so observers stop with the view and are set up again for
     * a new view; LiveData hands each observer its current value once the view lifecycle is
     * active, so handlers may run with values set earlier.
     */
    private fun observeViewModels() {
        mViewModel?.resetBankSelection?.observe(viewLifecycleOwner, ::netBankingResetBanksObserver)
        mViewModel?.allBanksTextToShow?.observe(viewLifecycleOwner, ::updateAllBanksText)
        mViewModel?.allBanksIcon?.observe(viewLifecycleOwner, ::updateAllBanksIcon)
        mViewModel?.addNewCardView?.observe(viewLifecycleOwner, ::updateAddNewCardView)
        mViewModel?.showTezOmniView?.observe(viewLifecycleOwner, ::updateTezOmniView)
        mViewModel?.showOfferViewInUpiCollect?.observe(viewLifecycleOwner, ::updateOfferViewInUpiCollect)
        mViewModel?.addNewCurrencyView?.observe(viewLifecycleOwner, ::updateAddNewCurrencyView)
        mViewModel?.allBanksListToShow?.observe(viewLifecycleOwner, ::updateAllBanksList)
        mViewModel?.offerList?.observe(viewLifecycleOwner, ::updateOfferList)
        mViewModel?.skuOfferList?.observe(viewLifecycleOwner, ::updateSkuOfferList)
        mViewModel?.hideSearchView?.observe(viewLifecycleOwner, ::updateShowSearchView)
        mViewModel?.refreshSearchSection?.observe(viewLifecycleOwner, ::updateSearchSection)
        mViewModel?.summaryViewText?.observe(viewLifecycleOwner, ::updateSummaryView)
        mViewModel?.showOtmMessage?.observe(viewLifecycleOwner, ::showOtmMessageView)
        activityViewModel?.showOfferSection?.observe(viewLifecycleOwner, ::updateOfferSection)
        activityViewModel?.showValidateOfferBottomSheet?.observe(viewLifecycleOwner, ::showValidateBottomSheet)
        mViewModel?.displayTopBanks?.observe(viewLifecycleOwner, ::updateDisplayTopBanks)
        mViewModel?.showChangeOfferEvent?.observe(viewLifecycleOwner, ::onShowChangeOfferEvent)
        mViewModel?.offerValidatedEvent?.observe(viewLifecycleOwner, ::validateOrRemoveOfferObserver)
        mViewModel?.removeOfferView?.observe(viewLifecycleOwner, ::onRemoveOfferView)
        mViewModel?.offerSnackBar?.observe(viewLifecycleOwner, ::showOfferSnackBar)
        mViewModel?.loadingObserver?.observe(viewLifecycleOwner, ::showProgressBar)
        mViewModel?.progressDialogEvent?.observe(viewLifecycleOwner, ::showProgressDialogEvent)
        activityViewModel?.refreshEmiOffers?.observe(viewLifecycleOwner, ::updateEmiOffers)
        activityViewModel?.showTpvAccountView?.observe(viewLifecycleOwner, ::showTpvList)
        activityViewModel?.showLoginSection?.observe(viewLifecycleOwner, ::updateLoginSection)
        activityViewModel?.paymentOptionError?.observe(viewLifecycleOwner, ::updateBankErrorView)
        mViewModel?.updatePriceStrip?.observe(viewLifecycleOwner, ::applyOfferCharges)
        activityViewModel?.refreshOffer?.observe(viewLifecycleOwner, ::refreshPaymentOption)
        // The timer is handled separately because it also applies the current timer value straight
        // away.
        observeTimer()
    }

    /**
     * Does nothing when the fragment has no context; the UPI analytics user agent is attached only
     * for the INTENT code before the option is processed.
     */
    private fun onUpiOtmDetailsSubmit(bankCode: String, paymentOption: PaymentOption, view: View) {
        context?.also {
            if (bankCode == "INTENT") paymentOption.userAgent = Utils.getUpiAnalyticsString(it)
            activityViewModel?.processUserSelectedMethod(paymentOption)
        }
    }

    private fun onUpiOtmPrivacyClicked(view: View) {
        ViewUtils.openPrivacyUrl(requireActivity())
    }

    /**
     * Needs a UPI collect option in the full list; without one a snackbar asks for another payment
     * method. Eligibility follows the list: UPI plus TEZOMNI gives VpaAndMobileEligibility, UPI
     * alone VPAEligibility, and anything else, including TEZOMNI alone, MobileEligibility.
     */
    override fun addNewCard() {
        val upiCollectPaymentOption = Utils.getUpiCollectPaymentOption(allBanksList!!)
        if (upiCollectPaymentOption is UPIOption) {
            val paymentFlowState = PaymentFlowState()
            allBanksList?.let { list ->
                val containsUPI = Utils.isPaymentOptionAvailable(list, "UPI")
                val containsUpiTezOmni = Utils.isPaymentOptionAvailable(list, "TEZOMNI")
                paymentFlowState.paymentState = if (containsUPI && containsUpiTezOmni)
                    PaymentState.VpaAndMobileEligibility
                else if (containsUPI)
                    PaymentState.VPAEligibility
                else
                    PaymentState.MobileEligibility
                val paymentModel: PaymentModel = Utils.getPaymentModel(upiCollectPaymentOption, paymentFlowState)
                // The UPI screen receives the payment model through its arguments and is shown by
                // the shared view model under the tag "WalletFragment".
                val fragment = UpiFragment().apply {
                    arguments = Bundle().apply { putParcelable("paymentModel", paymentModel) }
                }
                activityViewModel?.setFragment(
                    fragment, "WalletFragment", PaymentType.UPI
                )
            }
            // The click is logged as an L2 UPI event labelled "Other" only on the path that opens
            // the UPI screen.
            AnalyticsUtils.logL2ClickEvents(requireContext(), PaymentType.UPI, "Other")
        } else {
            ViewUtils.showSnackBar(context?.getString(R.string.payu_please_try_another_payment), R.drawable.payu_upi, requireActivity())
        }
    }

    /**
     * Three paths: a non-empty list with stored user account info goes straight to the adapter
     * with no top banks; another non-empty list is filtered by payment type; a null or empty list
     * runs the no-options handling and resets selection.
     */
    private fun updateAllBanksList(allBanksList: ArrayList<PaymentOption>?) {
        if (!allBanksList.isNullOrEmpty() && !InternalConfig.getUserAccountInfoList().isNullOrEmpty()) {
            netBankingAdapter.setBankListData(allBanksList)
            return
        }
        if (!allBanksList.isNullOrEmpty()) {
            // Only net banking has top banks; every other type starts with an empty top bank list.
            val topBankList = if (paymentType == PaymentType.NB) Utils.getTopBankList() else ArrayList()
            var otherBankList: ArrayList<PaymentOption> = allBanksList
            var topBanks: AdapterViewSections.TopBanks? = null
            if (paymentType == PaymentType.NB) {
                // For net banking the incoming list is replaced by the other-banks list from
                // Utils, and the top banks become their own section.
                otherBankList = Utils.getOtherBanksList()
                if (topBankList.isNotEmpty() && paymentType != null) {
                    topBanks = AdapterViewSections.TopBanks(
                        paymentType!!, topBankList, paymentState, childFragmentManager, this,
                        this
                    )
                }
            }
            // UPI shows the UPI intent list instead of the incoming list; other types keep the
            // list chosen above.
            val banksFilteredList =
                if (paymentType == PaymentType.UPI) Utils.getUpiIntentList() else otherBankList
            // When the collect or TezOmni view is on and UPI has no intent apps to show, the UPI
            // collect screen opens directly and the method returns before touching the adapter
            // list.
            if (mViewModel?.addNewCardView?.value == true || mViewModel?.showTezOmniView?.value == true) {
                if (paymentType == PaymentType.UPI && banksFilteredList.isEmpty()) {
                    addNewCard()
                    return
                }
            }

            // The empty path can never have top banks, because topBanks needs a non-empty topBankList.
            if (topBankList.isEmpty() && banksFilteredList.isEmpty()) {
                // Signals that nothing can be shown, resets any bank selection and posts a
                // change-offer event of false.
                mViewModel?.handleNoPaymentOptions()
                mViewModel?.apply {
                    resetBankSelection.value = true
                    showChangeOfferEvent.value = Event(false)
                }
            } else
                netBankingAdapter.setBankListData(banksFilteredList)
            // The top banks section is recorded locally and given to the adapter after the bank
            // list data.
            topBanks?.also {
                sections.add(it)
                netBankingAdapter.updateTopBanks(it)
            }
        } else {
            mViewModel?.handleNoPaymentOptions()
            mViewModel?.apply {
                resetBankSelection.value = true
                showChangeOfferEvent.value = Event(false)
            }
        }
    }

    /**
     * Forwards the flag to the adapter, which decides how top banks are shown.
     */
    private fun updateDisplayTopBanks(displayTopBanks: Boolean) {
        netBankingAdapter.setDisplayTopBanks(displayTopBanks)
    }

    private fun updateShowSearchView(hideSearchView: Boolean) {
        netBankingAdapter.setHideSearchView(hideSearchView)
    }

    private fun showProgressBar(show: Boolean) {
        if (show)
            ViewUtils.showProgressDialog(context)
        else
            ViewUtils.hideProgressDialog()
    }

    /**
     * Shows the dialog only for an unhandled event whose content is true; a false value or an
     * already consumed event hides it.
     */
    private fun showProgressDialogEvent(event: Event<Boolean>) {
        if (event.getContentIfNotHandled() == true)
            ViewUtils.showProgressDialog(context)
        else
            ViewUtils.hideProgressDialog()
    }

    /**
     * The shown amount is the base amount plus additionalCharge, for example "500" with 20.0 gives
     * 520.0; a missing or non-numeric amount gives null.
     */
    private fun updateAddNewCurrencyView(showAddNewCurrency: Boolean) {
        val amount = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.toDoubleOrNull()?.plus(additionalCharge)
        if (showAddNewCurrency) {
            // Any existing add-new card section is removed first so only one is shown; a false
            // flag only removes it.
            val section = sections.firstOrNull { it is AdapterViewSections.AddNewCard }
            if (section != null) {
                netBankingAdapter.removeSections(section)
                sections.remove(section)
            }
            val newCard = AdapterViewSections.AddNewCard(
                context?.getString(R.string.payu_choose_currency_to_pay),
                context?.getString(R.string.payu_equivalent_to_amount, Utils.formatAmount(amount?.toString())),
                true, false, null, R.drawable.payu_all_currencies, true, true, false
            )
            sections.add(newCard)
            netBankingAdapter.addSection(newCard)
        } else {
            val section = sections.firstOrNull { it is AdapterViewSections.AddNewCard }
            if (section != null) {
                netBankingAdapter.removeSections(section)
                sections.remove(section)
            }
        }
    }

    /**
     * Both this handler and the currency one look for AddNewCard sections, so showing the UPI
     * collect card removes a currency card added earlier; the new card goes to setUpiCollectView
     * and is not tracked in sections. A false flag does nothing.
     */
    private fun updateAddNewCardView(showAddNewCard: Boolean) {
        if (showAddNewCard) {
            val section = sections.firstOrNull { it is AdapterViewSections.AddNewCard }
            if (section != null) {
                netBankingAdapter.removeSections(section)
                sections.remove(section)
            }
            val newCard = AdapterViewSections.AddNewCard(
                context?.getString(R.string.payu_pay_by_upi_id),
                context?.getString(R.string.payu_or_phone_number),
                true, true,
                R.drawable.payu_add_icon, R.drawable.payu_upi, true,
                false, false
            )
            netBankingAdapter.setUpiCollectView(newCard)
        }
    }

    // Marks EMI options whose bank codes carry no-cost EMI or offers, then refreshes the list
    private fun updateEmiOffers(refreshEmiOffers: Boolean) {
        // Walks EMI options, then banks, then tenures. A tenure's bank code in the no-cost list
        // flags all three levels as no-cost EMI, and one in the offer list flags the EMI and bank
        // levels; banks without tenures use their own code. Flags are only ever set to true, and
        // the casts require EMIOption items and String-to-String maps.
        if (refreshEmiOffers && paymentType == PaymentType.EMI) {
            mViewModel?.also { viewModel ->
                viewModel.paymentOptionList?.let { emiList ->
                    for (emiOption in emiList) {
                        emiOption.optionList?.forEach { bankOption ->
                            if (!bankOption.optionList.isNullOrEmpty()) {
                                bankOption.optionList?.forEach { tenureOption ->
                                    val bankCode = (tenureOption.otherParams as HashMap<String, String>)["bankCode"]
                                    if (InternalConfig.getNoCostEmi()?.contains(bankCode) == true) {
                                        (emiOption as EMIOption).isNoCostEmi = true
                                        (bankOption as EMIOption).isNoCostEmi = true
                                        (tenureOption as EMIOption).isNoCostEmi = true
                                    }
                                    if (InternalConfig.getOfferBankListEmi()?.contains(bankCode) == true) {
                                        (emiOption as EMIOption).isOfferAvailable = true
                                        (bankOption as EMIOption).isOfferAvailable = true
                                    }
                                }
                            } else {
                                val bankCode = (bankOption.otherParams as HashMap<String, String>)["bankCode"]
                                if (InternalConfig.getNoCostEmi()?.contains(bankCode) == true) {
                                    (emiOption as EMIOption).isNoCostEmi = true
                                    (bankOption as EMIOption).isNoCostEmi = true
                                }
                                if (InternalConfig.getOfferBankListEmi()?.contains(bankCode) == true) {
                                    (emiOption as EMIOption).isOfferAvailable = true
                                    (bankOption as EMIOption).isOfferAvailable = true
                                }
                            }
                        }
                    }
                    // The marked list is put back on the view model, EMI options are rebuilt even
                    // when the list is null, and the adapter redraws every row.
                    viewModel.paymentOptionList = emiList
                }
                viewModel.updatePaymentOptions(PaymentType.EMI)
            }
            netBankingAdapter.notifyDataSetChanged()
        }
    }

    private fun netBankingResetBanksObserver(resetViews: Boolean) {
        if (resetViews) {
            netBankingAdapter.setResetBankSelection()
        }
    }

    /**
     * For EMI the selected option is always requested again, whatever the flag, including null;
     * for other types this happens only when the flag is true. A selected offer that is not
     * auto-applied first clears the adapter's bank selection and marks the offer as updated.
     */
    private fun showValidateBottomSheet(showValidateOfferBottomSheet: Boolean?) {
        if (paymentType == PaymentType.EMI) {
            paymentType?.also { mViewModel?.getEmiOptionSelected(it) }
        } else if (showValidateOfferBottomSheet == true) {
            paymentType?.also { paymentType ->
                InternalConfig.getSelectedOfferInfo()?.also { offerInfo ->
                    if (!offerInfo.isAutoApply) {
                        netBankingAdapter.setClearBankAdapter()
                        netBankingAdapter.setOfferUpdated(true)
                    }
                }
                mViewModel?.getEmiOptionSelected(
                    paymentType
                )
            }
        }
    }

    /**
     * Null or empty text is ignored; otherwise the previous summary section is replaced by a new
     * one.
     */
    private fun updateSummaryView(summaryText: String?) {
        summaryText?.also {
            if (it.isNotEmpty()) {
                val summary = sections.firstOrNull { section -> section is AdapterViewSections.Summary }
                if (summary != null) {
                    netBankingAdapter.removeSections(summary)
                    sections.remove(summary)
                }
                val summarySection = AdapterViewSections.Summary(it)
                sections.add(summarySection)
                netBankingAdapter.addSection(summarySection)
            }
        }
    }

    /**
     * A false flag does nothing; an already shown message stays.
     */
    private fun showOtmMessageView(showOtmMessage: Boolean) {
        if (showOtmMessage) {
            val otmMessageView = AdapterViewSections.OTMMessageView(
                getString(R.string.payu_setup_otm),
                getString(R.string.payu_setup_otm_message)
            )
            sections.add(otmMessageView)
            netBankingAdapter.addSection(otmMessageView)
        }
    }

    /**
     * Any offer section is always removed first; one is added back only when the flag is true and
     * this fragment has no offers list, so an offer-based screen never shows it.
     */
    private fun updateOfferSection(showOfferSection: Boolean?) {
        val section = sections.firstOrNull { it is AdapterViewSections.Offer }
        if (section != null) {
            netBankingAdapter.removeSections(section)
            sections.remove(section)
        }
        if (showOfferSection == true && offersList.isNullOrEmpty()) {
            val offer = AdapterViewSections.Offer()
            sections.add(offer)
            netBankingAdapter.addSection(offer)
        }
    }

    private fun updateAllBanksIcon(showAllBanks: Int?) {
        netBankingAdapter.setAllBanksIcon(showAllBanks)
    }

    private fun updateAllBanksText(allBanksText: String?) {
        // A null value is ignored, so the adapter keeps its previous text.
        allBanksText?.let { netBankingAdapter.setAllBanksText(it) }
    }

    private fun updateOfferList(list: ArrayList<PaymentOption>?) {
        list?.let { netBankingAdapter.setOfferListData(it) }
    }

    private fun updateSkuOfferList(list: ArrayList<PaymentOption>?) {
        list?.let { netBankingAdapter.setSkuOfferListData(it) }
    }

    /**
     * Revalidates the offer only when a refresh is requested and the shared view model has a
     * selected option.
     */
    private fun refreshPaymentOption(refreshPayment: Boolean) {
        if (refreshPayment) if (activityViewModel?.selectedPaymentOption != null) {
            mViewModel?.validateOffer(null)
        }
    }

    /**
     * The flag works inversely: false adds a fresh search section, true only removes the existing
     * one.
     */
    private fun updateSearchSection(refreshSearchSection: Boolean) {
        val section = sections.firstOrNull { it is AdapterViewSections.SearchSection }
        if (section != null) {
            netBankingAdapter.removeSections(section)
            sections.remove(section)
        }
        if (!refreshSearchSection) {
            val searchSection = AdapterViewSections.SearchSection()
            sections.add(searchSection)
            netBankingAdapter.addSection(searchSection)
        }
    }

    /**
     * Acts only for an auto-applied offer while no payment option is selected: a previous
     * user-chosen offer is restored and the change-offer view shown; otherwise the view is hidden
     * and the selected option is requested again for this type.
     */
    override fun removeOffer() {
        val offerInfo = InternalConfig.getSelectedOfferInfo()
        if (offerInfo?.isAutoApply == true && !InternalConfig.isPaymentOptionSelected()) {
            if (InternalConfig.getUserSelectedOfferInfo() != null) {
                activityViewModel?.updateSelectedOfferForUserSelected()
                activityViewModel?.showChangeOfferView(true)
            } else {
                activityViewModel?.showChangeOfferView(false)
                paymentType?.also { mViewModel?.getEmiOptionSelected(it) }
            }
        }
    }

    /**
     * Resets the bank selection and posts a change-offer event that is the inverse of the skip
     * flag, which onShowChangeOfferEvent then handles.
     */
    override fun removeOffer(skipChangeOfferView: Boolean) {
        mViewModel?.apply {
            resetBankSelection.value = true
            showChangeOfferEvent.value = Event(!skipChangeOfferView)
        }
    }

    /**
     * Marks the adapter's offer as updated, drops the user-chosen offer, hides the change-offer
     * view without refreshing its list, then revalidates with true.
     */
    override fun removeOffers() {
        netBankingAdapter.setOfferUpdated(true)
        InternalConfig.setUserSelectedOfferInfo(null)
        activityViewModel?.showChangeOfferView(false, false)
        mViewModel?.validateOffer(true)
    }

    private fun onRemoveOfferView(clearSelectedOffer: Boolean) {
        if (clearSelectedOffer) {
            removeOffers()
        }
    }

    /**
     * Each event is handled once. A false event with a user-chosen offer restores that offer and
     * shows the view; otherwise the value is passed on, for example a false event with no
     * user-chosen offer hides the view.
     */
    private fun onShowChangeOfferEvent(event: Event<Boolean>) {
        event.getContentIfNotHandled()?.let { showOfferView ->
            if (!showOfferView && InternalConfig.getUserSelectedOfferInfo() != null) {
                activityViewModel?.updateSelectedOfferForUserSelected()
                activityViewModel?.showChangeOfferView(true)
            } else {
                activityViewModel?.showChangeOfferView(showOfferView)
            }
        }
    }

    override fun updateOffer() {
        activityViewModel?.validateOrRemoveOffer()
    }

    override fun updateSelectedOfferForUserSelected() {
        activityViewModel?.updateSelectedOfferForUserSelected()
    }

    /**
     * Stores the listener, sets the option as selected in both view models, then revalidates; the
     * result comes back through offerValidatedEvent.
     */
    override fun validateOffer(paymentOption: PaymentOption, validateOfferListener: ValidateOfferResultListener) {
        this.validateOfferListener = validateOfferListener
        mViewModel?.selectedPaymentOption = paymentOption
        activityViewModel?.updatePayemntInfo(paymentOption)
        mViewModel?.validateOffer(null)
    }

    override fun showSnackBar(message: String?, icon: Int?, backgroundColor: Int?) {
        ViewUtils.showSnackBar(message, icon, requireActivity())
    }

    /**
     * Acts once, and only on a true event. With a selected offer the message is its failure reason
     * or a default text; without one the pair's own text is used, and null shows nothing.
     */
    private fun showOfferSnackBar(snackBarText: Pair<Event<Boolean>, String?>) {
        if (snackBarText.first.getContentIfNotHandled() == true) {
            if (InternalConfig.getSelectedOfferInfo() != null) {
                val text = InternalConfig.getSelectedOfferInfo()?.failureReason ?: requireContext().getString(
                    R.string.payu_offer_not_applicable_on_this
                )
                ViewUtils.showSnackBar(text, R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9)
            } else {
                snackBarText.second?.let {
                    ViewUtils.showSnackBar(it, R.drawable.verification, requireActivity(), R.color.payu_color_FCE9E9)
                }
            }
        }
    }

    /**
     * A null error is ignored; otherwise the adapter marks the matching bank item.
     */
    private fun updateBankErrorView(bankError: PaymentOption?) {
        bankError?.also {
            netBankingAdapter.setErrorOnBankListItem(it)
        }
    }

    override fun showChangeOfferView(showBottomSheet: Boolean, updateOfferList: Boolean) {
        activityViewModel?.showChangeOfferView(showBottomSheet, updateOfferList)
    }

    private fun updateOfferViewInUpiCollect(showOfferView: Boolean) {
        netBankingAdapter.setShowOfferViewInUPICollect(showOfferView)
    }

    private fun updateTezOmniView(showTezOmniView: Boolean) {
        netBankingAdapter.setShowTezOmniView(showTezOmniView)
    }

    /**
     * Two cases update the strip: fee combinations with no or zero additional charge use the fee
     * and tax from those combinations; otherwise a non-zero additional charge with non-zero GST
     * uses the option's values. For example charge 10.0 with GST 0.0 leaves the strip as it is.
     * The last argument is true only while an offer is selected.
     */
    private fun applyOfferCharges(paymentOption: PaymentOption?) {
        paymentOption?.also {
            val totalAmount: Double? = SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.let { amount ->
                amount.toDouble() - (InternalConfig.getSelectedOfferInfo()?.totalInstantDiscount ?: 0.0)
            }
            if ((paymentOption.feeCombinations != null && (paymentOption.additionalCharge == null || paymentOption.additionalCharge == 0.0))) {
                val value = CFManager.getCFandTaxAmountFromFeeComb(paymentOption.feeCombinations)
                activityViewModel?.also { viewModel ->
                    viewModel.updatePriceStripInfo(
                        totalAmount, null, null, null, false,
                        value?.first, value?.second, InternalConfig.getSelectedOfferInfo() != null
                    )
                }
            } else if (paymentOption.additionalCharge != null && paymentOption.additionalCharge != 0.0 &&
                paymentOption.gstValue != null && paymentOption.gstValue != 0.0
            ) {
                activityViewModel?.also { viewModel ->
                    viewModel.updatePriceStripInfo(
                        totalAmount, paymentOption.additionalCharge, paymentOption.gstValue, paymentOption.gstPercentageValue, false,
                        null, null, InternalConfig.getSelectedOfferInfo() != null
                    )
                }
            }
        }
    }

    /**
     * Only a true event while a payment option is selected reports success to the stored listener
     * and then shows the offer-applied dialog; every other case does nothing.
     */
    private fun validateOrRemoveOfferObserver(event: Event<Boolean>) {
        event.getContentIfNotHandled()?.also {
            if (it && InternalConfig.isPaymentOptionSelected()) {
                validateOfferListener?.onValidateOfferResponse(true)
                OfferAppliedDialog(requireContext()).showOfferAppliedDialog(activityViewModel?.selectedPaymentOption)
            }
        }
    }

    /**
     * When hiding, a login section with a running timer is kept and only its phone number
     * refreshed; without a timer it is removed. Showing goes through addLoginSectionIfNeeded.
     */
    private fun updateLoginSection(showLoginSection: Boolean) {
        if (!showLoginSection) {
            val section = sections.firstOrNull { it is AdapterViewSections.LoginSection }
            if (section != null) {
                if (!activityViewModel?.loginTimer?.value.isNullOrEmpty()) {
                    val lastLoggedNumberSharedPrefs = activityViewModel?.getLastLoggedPhoneNumber()
                    (section as? AdapterViewSections.LoginSection)?.phoneNumber = lastLoggedNumberSharedPrefs
                    val index = netBankingAdapter.findIndexOfSection(section)
                    if (index != -1) {
                        netBankingAdapter.updateSection(index, section)
                        netBankingAdapter.notifyItemChanged(index, "NO_ANIM")
                    }
                } else {
                    netBankingAdapter.removeSections(section)
                    sections.remove(section)
                }
            }
            activityViewModel?.also {
                // apply returns the selected option itself, so that same object, with its error
                // set to an empty string, is posted again; with nothing selected null is posted.
                it.paymentOptionError.value = it.selectedPaymentOption?.apply { error = "" }
            }
            return
        }
        addLoginSectionIfNeeded()
    }

    /**
     * Updates an existing login section in place with the new timer text and stored phone number,
     * or adds one when there is none and either value is present.
     */
    private fun updateLoginTimer(timerText: String?) {
        val section = sections.firstOrNull { it is AdapterViewSections.LoginSection }
        val lastLoggedNumberSharedPrefs = activityViewModel?.getLastLoggedPhoneNumber()
        var added = false
        if (section != null) {
            added = true
            (section as? AdapterViewSections.LoginSection)?.apply {
                timerString = timerText
                phoneNumber = lastLoggedNumberSharedPrefs
                netBankingAdapter.findIndexOfSection(this).takeIf { it != -1 }?.also {
                    netBankingAdapter.updateSection(it, this)
                    // The "NO_ANIM" payload goes with the change so the adapter can tell this
                    // rebind apart from a full one.
                    netBankingAdapter.notifyItemChanged(it, "NO_ANIM")
                }
            }
        }
        // For example, with no timer text but a stored phone number and no section yet, a login
        // section is added with a null timer.
        if ((!timerText.isNullOrEmpty() || lastLoggedNumberSharedPrefs != null) && !added) {
            val loginSection = AdapterViewSections.LoginSection(
                timerString = timerText,
                phoneNumber = lastLoggedNumberSharedPrefs
            )
            sections.add(loginSection)
            netBankingAdapter.addSection(loginSection)
        }
    }

    private fun addLoginSectionIfNeeded() {
        // Any earlier login section is removed from the adapter and the list before one is added again.
        if (!showLoginView) return
        sections.firstOrNull { it is AdapterViewSections.LoginSection }?.also { netBankingAdapter.removeSections(it); sections.remove(it) }
        val lastLoggedNumberSharedPrefs = activityViewModel?.getLastLoggedPhoneNumber()
        val timerText = activityViewModel?.loginTimer?.value
        if (timerText.isNullOrEmpty().not() || lastLoggedNumberSharedPrefs != null) {
            AdapterViewSections.LoginSection(timerString = timerText, phoneNumber = lastLoggedNumberSharedPrefs).let {
                sections.add(it)
                netBankingAdapter.addSection(it)
            }
        }
    }

    /**
     * The observer receives values only once the view lifecycle is active, so the current
     * non-empty timer value is also applied directly here, updating an existing login section or
     * adding a new one.
     */
    private fun observeTimer() {
        activityViewModel?.loginTimer?.observe(viewLifecycleOwner, ::updateLoginTimer)
        activityViewModel?.loginTimer?.also {
            val timerValue = it.value
            if (timerValue.isNullOrEmpty().not()) {
                val sectionLogin = sections.firstOrNull { section -> section is AdapterViewSections.LoginSection }
                val lastLoggedInPhoneNumber = activityViewModel?.getLastLoggedPhoneNumber()
                if (sectionLogin != null) {
                    (sectionLogin as? AdapterViewSections.LoginSection)?.apply {
                        timerString = timerValue
                        phoneNumber = lastLoggedInPhoneNumber
                        netBankingAdapter.findIndexOfSection(this).takeIf { index -> index != -1 }?.let { index ->
                            netBankingAdapter.updateSection(index, this)
                            netBankingAdapter.notifyItemChanged(index, "NO_ANIM")
                        }
                    }
                } else {
                    val loginSection = AdapterViewSections.LoginSection(
                        timerString = timerValue,
                        phoneNumber = lastLoggedInPhoneNumber
                    )
                    sections.add(loginSection)
                    netBankingAdapter.addSection(loginSection)
                }
            }
        }
    }

    /**
     * A false flag does nothing; the account list defaults to empty, and both UPI flags are true
     * only for UPI.
     */
    private fun showTpvList(showTpvAccountView: Boolean) {
        if (showTpvAccountView) {
            val tpvAccountviewSection = AdapterViewSections.TpvAccountView(activityViewModel?.getTpvAccountList() ?: ArrayList())
            val shouldShowTpvTextBottomSheet = if (paymentType == PaymentType.UPI) true else false
            netBankingAdapter.setTpvAccountInfoView(tpvAccountviewSection, paymentType == PaymentType.UPI, shouldShowTpvTextBottomSheet)
        }
    }
}
