package com.payu.ui.model.utils

import android.content.Context
import android.os.Build
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.handlers.isIntentCategory
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.ui.SdkUiInitializer
import java.util.Calendar
import java.util.Locale

object Utils {
    private const val GLOBAL_VAULT = "payu_global_vault"
    /**
     * Only these codes make a top bank. Every other code, including a null one, falls to the other
     * banks.
     */
    private val TOP_BANK_CODES = listOf("SBIB", "HDFB", "ICIB", "AXIB", "KKBK", "YESB")

    /** The options of the list being shown; the top-bank, other-bank and UPI intent lists are taken from them. */
    var optionList: List<PaymentOption> = emptyList()

    /** The amount with two decimals, e.g. 1118.00; null for null. */
    fun getFormattedAmountValue(amount: Double?): String? = amount?.let { String.format(Locale.US, "%.2f", it) }

    /**
     * A string that is not a number gives null, the same as a null.
     */
    fun formatAmount(amount: String?): String? = getFormattedAmountValue(amount?.toDoubleOrNull())

    /** True for an expiry written MMYY that is this month or later. */
    fun isValidExpiry(expiry: String): Boolean {
        // Needs exactly four digits with a month from 01 to 12; "1399" or "123" fails.
        val (month, year) = Regex("(0[1-9]|1[0-2])(\\d{2})").matchEntire(expiry)?.destructured ?: return false
        val now = Calendar.getInstance()
        // Both sides count months from year 0, so one comparison covers month and year.
        // Calendar.MONTH is 0-based, hence the +1, and years are read as 20YY.
        return (2000 + year.toInt()) * 12 + month.toInt() >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
    }

    /** The signed-in user's token and phone number that the global vault login stored; nulls when nobody is signed in. */
    fun getGlobalVaultStoredUserToken(context: Context): Pair<String?, String?> =
        context.getSharedPreferences(GLOBAL_VAULT, Context.MODE_PRIVATE).let { it.getString("userToken", null) to it.getString("phoneNumber", null) }

    /**
     * Clears the whole vault file, the token and the phone number alike.
     */
    fun clearGlobalVaultStoredUserToken(context: Context) = context.getSharedPreferences(GLOBAL_VAULT, Context.MODE_PRIVATE).edit().clear().apply()

    fun getPaymentModel(paymentOption: PaymentOption, paymentFlowState: PaymentFlowState) = PaymentModel(paymentOption, paymentFlowState)

    fun getBankCodeFromMap(map: HashMap<*, *>): String? = map["bankCode"]?.toString()

    fun getValueFromPaymentOption(key: String, map: HashMap<*, *>?): Any? = map?.get(key)

    /** A mandate through net banking. */
    fun isEnachPayment(paymentType: PaymentType?) =
        paymentType == PaymentType.NB && SdkUiInitializer.getApiLayer()?.payUPaymentParams?.payUSIParams != null

    fun getUpiAnalyticsString(context: Context) = "Android " + Build.VERSION.RELEASE + "|" + context.packageName

    /** The list's UPI option that collects a UPI id or phone number (any but the UPI apps). */
    fun getUpiCollectPaymentOption(list: ArrayList<PaymentOption>) = list.firstOrNull { it is UPIOption && it.paymentType != PaymentType.UPI_INTENT }

    fun isPaymentOptionAvailable(list: ArrayList<PaymentOption>, bankCode: String) = list.any { it.bankCode == bankCode }

    fun getTopBankList() = optionList.filterTo(ArrayList()) { it.bankCode in TOP_BANK_CODES }

    fun getOtherBanksList() = optionList.filterTo(ArrayList()) { it.bankCode !in TOP_BANK_CODES }

    /** The UPI apps of the list, when the gateway's UPI category allows paying through an app. */
    fun getUpiIntentList() = optionList.filterTo(ArrayList()) {
        // The category check is the same for every element. With no gateway response yet, the list
        // is empty.
        it.paymentType == PaymentType.UPI_INTENT && QuickOptionsState.payuResponse?.upi?.let(::isIntentCategory) == true
    }
}
