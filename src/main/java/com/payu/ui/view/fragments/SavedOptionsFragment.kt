/*
 * Lists a user's saved payment modes and lets them delete one through a confirmation bottom sheet.
 * Saved modes arrive in the fragment arguments and are handed to a fragment-scoped
 * SavedCardsViewModel, whose LiveData drive the list, the progress dialog, errors and dismissal. A
 * delete click stores the option and its position, then opens the sheet, which this fragment fills
 * with the option's details as its listener. Confirming while online calls the API layer's
 * deleteSavedOption with the view model. An activity-scoped BottomSheetViewModel carries the
 * dismiss signal to the host.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.BnplOption
import com.payu.base.models.CardOption
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.SavedOptionsListAdapter
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.viewmodel.BottomSheetViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.SavedCardsViewModel
import com.payu.ui.viewmodel.ViewModelFactory

class SavedOptionsFragment : Fragment(), RoundedCornerBottomSheet.OnBottomSheetListener,
    SavedOptionsListAdapter.SavedOptionsListener {

    private var recyclerView: RecyclerView? = null
    /**
     * The option whose delete was last requested; it is read when the sheet is inflated and when
     * the deletion is confirmed.
     */
    private var selectedOption: PaymentOption? = null
    private var bottomSheet: RoundedCornerBottomSheet? = null
    /**
     * Replaced in onCreate by the arguments' list, which may be null; the view model and the list
     * are both built from it.
     */
    private var savedCards: ArrayList<PaymentMode>? = arrayListOf()

    /**
     * Scoped to the activity, so its dismissLiveData reaches the host and any other fragment that
     * shares it.
     */
    private var sharedViewModel: BottomSheetViewModel? = null
    /**
     * Stays null when savedCards is null or the activity is finishing or destroyed; then no
     * observers are attached and the delete call is skipped.
     */
    private var viewModel: SavedCardsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            savedCards = it.getParcelableArrayList("PayUSavedCards")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.layout_saved_options, container, false)
    }

    /**
     * Relies on onCreate having already read savedCards. With no activity attached it throws
     * Exception("Invalid Activity").
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rcvSavedOptions)
        activity?.let {
            sharedViewModel = ViewModelProvider(it).get(BottomSheetViewModel::class.java)
            if (!it.isFinishing && !it.isDestroyed) {
                savedCards?.let { items ->
                    val dataMap: HashMap<String, Any> = hashMapOf()
                    dataMap["PayUSavedCards"] = items
                    // The factory receives the saved modes under the same "PayUSavedCards" key
                    // that the arguments use.
                    val factory = ViewModelFactory(it.application, dataMap)
                    viewModel = ViewModelProvider(
                        this,
                        factory
                    ).get(SavedCardsViewModel::class.java)
                }
            }
        } ?: run {
            throw Exception("Invalid Activity")
        }
        // Observers bind to viewLifecycleOwner, so they stop when the view is destroyed and are
        // bound again on the next onViewCreated.
        observeViewModels()
    }

    private fun observeViewModels() {

        viewModel?.savedCardsLiveData?.observe(viewLifecycleOwner) {
            setupSavedCardsList(it)
        }

        viewModel?.loadingLiveData?.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }

        viewModel?.errorLiveData?.observe(viewLifecycleOwner) {
            showError(it)
        }

        viewModel?.progressLiveData?.observe(viewLifecycleOwner) {
            onProgressEvent(it)
        }

    }

    /**
     * Builds the adapter from savedCards, dropping SODEXO and CLOSED_LOOP_WALLET entries and
     * keeping the rest in order. For example, three saved modes that include one Sodexo card show
     * two rows.
     */
    private fun setupSavedCardsList(items: ArrayList<PaymentMode>?) {
        recyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val filteredCardsList: ArrayList<PaymentMode> = arrayListOf()
        savedCards?.let {
            for (payUSavedCard in it)
                if (payUSavedCard.type != PaymentType.SODEXO && payUSavedCard.type != PaymentType.CLOSED_LOOP_WALLET) filteredCardsList.add(
                    payUSavedCard
                )
        }
        val adapter = SavedOptionsListAdapter(filteredCardsList, this)
        recyclerView?.adapter = adapter
    }

    /**
     * The position goes to the view model's deletePosition. The sheet is tagged
     * "savedCardBottomSheet" and has this fragment registered as its listener.
     */
    override fun onDeleteClicked(position: Int, savedCardOption: PaymentOption) {
        selectedOption = savedCardOption
        bottomSheet = RoundedCornerBottomSheet.newInstance(R.layout.layout_delete_saved_option)
        bottomSheet?.show(requireActivity().supportFragmentManager, "savedCardBottomSheet")
        bottomSheet?.setListener(this)
        viewModel?.deletePosition = position
    }

    /**
     * Fills the delete sheet for selectedOption. The No button takes the configured primary and
     * text colours, falling back to one_payu_colorPrimary. Each payment type then sets the two
     * text lines and an icon request.
     */
    override fun getInflatedView(view: View, roundedCornerBottomSheet: RoundedCornerBottomSheet) {

        val hdrBtnYes = view.findViewById<TextView>(R.id.tvYes)
        val hdrBtnNo = view.findViewById<Button>(R.id.btnNo)
        val imgBankIssuer = view.findViewById<ImageView>(R.id.ivCardIssuerIcon)
        val bankNameText = view.findViewById<TextView>(R.id.tvBankName)
        val cardNumberText = view.findViewById<TextView>(R.id.tvCardNumber)

        ViewUtils.updateBackgroundColor(
            requireContext(),
            hdrBtnNo,
            SdkUiInitializer.apiLayer?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )
        ViewUtils.updateButtonTextColor(
            hdrBtnNo,
            SdkUiInitializer.apiLayer?.config?.baseTextColor
        )

        var paymentModeIconParam: ImageParam? = null

        // Only cards build the ImageParam with its flag set to true and a card placeholder. UPI,
        // netbanking and wallet use their own drawables, and BNPL reuses the wallet one. Unlisted
        // types leave both lines and the icon untouched.
        when (selectedOption?.paymentType) {
            PaymentType.CARD -> {
                val option = selectedOption as? CardOption
                // The bank line is skipped when bankName is the text "null" in any letter case.
                if (!"null".equals(option?.bankName, true)) {
                    bankNameText.setText("${option?.bankName} ${option?.cardBinInfo?.cardType?.typeName}")
                }
                cardNumberText.setText(option?.cardNumber)

                option?.let {
                    paymentModeIconParam = ImageParam(
                        it,
                        true,
                        R.drawable.payu_cards_placeholder
                    )
                }
            }

            PaymentType.UPI, PaymentType.UPI_INTENT -> {
                val option = selectedOption as UPIOption
                cardNumberText.text = option.vpa
                bankNameText.text = option.bankName
                option.let {
                    paymentModeIconParam = ImageParam(
                        option,
                        false,
                        R.drawable.payu_upi
                    )
                }
            }

            PaymentType.NB -> {
                cardNumberText.setText(requireContext().getString(R.string.payu_pay_using_nb_text))
                bankNameText.setText(selectedOption?.bankName + " " + requireContext().getString(R.string.payu_netbanking))
                selectedOption?.let {
                    paymentModeIconParam = ImageParam(
                        it,
                        false,
                        R.drawable.payu_netbanking
                    )
                }
            }

            PaymentType.WALLET -> {
                cardNumberText.setText(requireContext().getString(R.string.pay_using_wallet_text))
                bankNameText.setText(selectedOption?.bankName + " " + requireContext().getString(R.string.payu_wallet))
                selectedOption?.let {
                    paymentModeIconParam = ImageParam(
                        it,
                        false,
                        R.drawable.payu_wallet
                    )
                }
            }

            PaymentType.BNPL -> {
                val bnplOption = selectedOption as BnplOption
                cardNumberText.text = bnplOption.phoneNumber
                bankNameText.text = bnplOption.bankName
                bnplOption.let {
                    paymentModeIconParam = ImageParam(
                        bnplOption,
                        false,
                        R.drawable.payu_wallet
                    )
                }
            }

            else -> {}
        }

        // The icon is requested only when a branch built a parameter; SavedOptionImageListener
        // receives the ImageView to fill.
        paymentModeIconParam?.let {
            SdkUiInitializer.apiLayer?.getImageForPaymentOption(it, SavedOptionImageListener(imgBankIssuer))
        }

        // Yes passes the sheet this method received to onDeleteConfirmed. No dismisses the sheet
        // stored by onDeleteClicked.
        hdrBtnYes.setOnClickListener {
            onDeleteConfirmed(roundedCornerBottomSheet, it)
        }

        hdrBtnNo.setOnClickListener {
            onDeleteCancelled(it)
        }
    }

    /**
     * Attach, detach and close events of the sheet need no handling here.
     */
    override fun bottomSheetAttach() {
        //no-implementation
    }

    override fun bottomSheetDetach() {}

    override fun handleBottomSheetClose() {}

    /**
     * Runs on each loadingLiveData emission. It hides the progress dialog, then, when a shared
     * view model exists, posts true to dismissLiveData and pops the top entry of
     * OfferFilterManager's payment stack.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        ViewUtils.hideProgressDialog()
        sharedViewModel?.let {
            it.dismissLiveData.value = true
            OfferFilterManager.getPaymentStack().pop()
        }
    }

    private fun showError(response: ErrorResponse) {
        ViewUtils.showSnackBar(
            response.errorMessage,
            R.drawable.payu_error,
            activity
        )
    }

    /**
     * The dialog shows only when getContentIfNotHandled returns true; false or null hides it.
     */
    private fun onProgressEvent(event: Event<Boolean>) {
        if (event.getContentIfNotHandled() == true) {
            ViewUtils.showProgressDialog(context)
        } else {
            ViewUtils.hideProgressDialog()
        }
    }

    /**
     * When online, any snackbar is dismissed and the delete goes to the API layer with the view
     * model as its second argument. When offline, NetworkManager registers a receiver on the
     * application context and a no-internet snackbar appears. In both cases the sheet closes.
     */
    private fun onDeleteConfirmed(sheet: RoundedCornerBottomSheet, clickedView: View?) {
        if (ViewUtils.isInternetAvailable(requireContext())) {
            ViewUtils.dismissSnackBar()
            selectedOption?.let { option ->
                val authenticationPair =
                    Utils.getGlobalVaultStoredUserToken(requireActivity().applicationContext)
                // The second value of the stored global-vault token pair becomes the option's
                // phoneNumber before the delete is sent, or an empty string when that value is
                // null.
                selectedOption?.phoneNumber = authenticationPair.second ?: ""
                viewModel?.let { SdkUiInitializer.apiLayer?.deleteSavedOption(option, it) }
            }
        } else {
            NetworkManager.registerReceiver(requireContext().applicationContext)
            ViewUtils.showSnackBar(
                resources.getString(R.string.payu_no_internet_connection),
                R.drawable.payu_no_internet,
                activity
            )
        }
        sheet.dismiss()
    }

    private fun onDeleteCancelled(view: View) {
        bottomSheet?.dismiss()
    }

}
