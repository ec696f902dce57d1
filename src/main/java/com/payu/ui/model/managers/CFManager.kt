/*
 * Caches convenience-fee combinations per ibibo code in four maps, split by whether an offer is
 * selected and whether the transaction is SI. Writers and readers each make that choice when
 * called, from InternalConfig.userSelectedOfferInfo, so a lookup only sees data stored under the
 * same offer state. Offer entries are also tagged with the offer key and returned only when it
 * still matches. The remaining helpers total base fees and taxes, and map payment categories and
 * types to the mode names used for fee lookups.
 */
package com.payu.ui.model.managers

import com.payu.base.models.FeeCombinations
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer
import java.util.Locale

object CFManager {
    private val cfMap: HashMap<String, FeeCombinations?> by lazy { HashMap() }
    private val cfMapForSI: HashMap<String, FeeCombinations?> by lazy { HashMap() }

    private val offerCFMap: HashMap<String, Pair<String, FeeCombinations?>> by lazy { HashMap() }
    private val offerCFMapForSI: HashMap<String, Pair<String, FeeCombinations?>> by lazy { HashMap() }

    // Evaluated on every use so the current payment params decide whether this is an SI transaction
    private val isSITransaction: Boolean
        get() = SdkUiInitializer.apiLayer?.payUPaymentParams?.let { payUPaymentParams -> payUPaymentParams.payUSIParams!=null } ?: false

    // Offer fee data only counts when it was stored for the same offer key
    private fun getOfferCF(offerKey: String?, ibiboCode: String, isSITxn: Boolean): FeeCombinations? {
        // Returns null both when nothing is stored and when the stored offer key differs, so data
        // from an earlier offer reads as absent.
        if (!isSITxn) {
            offerCFMap[ibiboCode]?.let { offerCF ->
                if (offerCF.first == offerKey)
                    return offerCF.second
            }
        } else {
            offerCFMapForSI[ibiboCode]?.let { offerCF ->
                if (offerCF.first == offerKey)
                    return offerCF.second
            }
        }
        return null
    }

    /**
     * Unlike the readers, isSITxn defaults to false here rather than to isSITransaction, so SI
     * data is only stored under SI when the caller passes true.
     */
    fun addCFData(ibiboCode: String, feeCombinations: FeeCombinations?, isSITxn: Boolean = false) {
        if (InternalConfig.userSelectedOfferInfo == null) {
            if (!isSITxn)
                cfMap[ibiboCode] = feeCombinations
            else
                cfMapForSI[ibiboCode] = feeCombinations
        } else {
            if (!isSITxn)
                // The current offer key is saved with the fees so getOfferCF can reject the entry
                // once a different offer is selected.
                this.offerCFMap[ibiboCode] = Pair(InternalConfig.userSelectedOfferInfo?.offerKey ?: "", feeCombinations)
            else
                this.offerCFMapForSI[ibiboCode] = Pair(InternalConfig.userSelectedOfferInfo?.offerKey ?: "", feeCombinations)
        }
    }

    /**
     * Without an offer, containsKey reports true even for a stored null combination, while the
     * offer path needs a non-null value to report presence.
     */
    fun checkIfCFPresent(ibiboCode: String, isSITxn: Boolean = isSITransaction): Boolean {

        return if (InternalConfig.userSelectedOfferInfo != null) {
            getOfferCF(InternalConfig.userSelectedOfferInfo?.offerKey, ibiboCode, isSITxn) != null
        } else if (!isSITxn)
            cfMap.containsKey(ibiboCode)
        else
            cfMapForSI.containsKey(ibiboCode)
    }

    fun clearOfferCFData() {
        offerCFMap.clear()
        offerCFMapForSI.clear()
    }

    fun getCFData(ibiboCode: String, isSITxn: Boolean = isSITransaction): FeeCombinations? {
        return if (InternalConfig.userSelectedOfferInfo != null) {
            getOfferCF(InternalConfig.userSelectedOfferInfo?.offerKey, ibiboCode, isSITxn)
        } else if (!isSITxn)
            cfMap.get(ibiboCode)
        else
            cfMapForSI.get(ibiboCode)
    }

    /**
     * Adds up baseFee and taxAmount over all charges, e.g. charges of (10.0, 1.8) and (5.0, 0.9)
     * give Pair(15.0, 2.7); an empty charge list gives (0.0, 0.0), and no stored combination or
     * null charges give null.
     */
    fun getCFandTaxAmount(ibiboCode: String, isSITxn: Boolean = isSITransaction): Pair<Double, Double>? {
        val feeCombinations = if (InternalConfig.userSelectedOfferInfo != null) {
            getOfferCF(InternalConfig.userSelectedOfferInfo?.offerKey, ibiboCode, isSITxn)
        } else if (!isSITxn)
            cfMap[ibiboCode]
        else
            cfMapForSI[ibiboCode]
        val feesAndTaxes = feeCombinations?.convenienceFeeCharges ?: return null
        var cf = 0.0
        var tax = 0.0
        for (charge in feesAndTaxes) {
            tax += charge.taxAmount
            cf += charge.baseFee
        }
        return Pair(cf, tax)
    }

    /**
     * Same totalling as getCFandTaxAmount, but for a combination the caller already holds.
     */
    fun getCFandTaxAmountFromFeeComb(feeCombinations: FeeCombinations?): Pair<Double, Double>? {
        val feesAndTaxes = feeCombinations?.convenienceFeeCharges ?: return null
        var cf = 0.0
        var tax = 0.0
        for (charge in feesAndTaxes) {
            tax += charge.taxAmount
            cf += charge.baseFee
        }
        return Pair(cf, tax)
    }

    /**
     * Returns the stored combination itself, but null when it has no convenienceFeeCharges.
     */
    fun getConvFeeComb(ibiboCode: String, isSITxn: Boolean = isSITransaction): FeeCombinations? {
        val feeCombinations = if (InternalConfig.userSelectedOfferInfo != null) {
            getOfferCF(InternalConfig.userSelectedOfferInfo?.offerKey, ibiboCode, isSITxn)
        } else if (!isSITxn)
            cfMap[ibiboCode]
        else
            cfMapForSI[ibiboCode]
        val feesAndTaxes = feeCombinations?.convenienceFeeCharges ?: return null
        var cf = 0.0
        var tax = 0.0
        for (charge in feesAndTaxes) {
            tax += charge.taxAmount
            cf += charge.baseFee
        }
        return feeCombinations
    }

    /**
     * Matching is case-insensitive, e.g. "nb" becomes "NETBANKING", "wallet" becomes "CASHCARD",
     * "emi" becomes "EMI" and "UPI_INTENT" becomes "UPI"; any other category, or null, is returned
     * unchanged.
     */
    fun getModeForCF(category: String?): String? {
        var cfFetchCategory = category
        val cat = cfFetchCategory?.uppercase(Locale.ROOT)
        if (cat == "NB") cfFetchCategory = "NETBANKING" else if (cat == "Wallet".uppercase(Locale.ROOT) || cat == "CASH" || cat == "CASHCARD"
        )
            cfFetchCategory = "CASHCARD".uppercase(Locale.ROOT) else if (cat == "UPI" || cat == "EMI" || cat == "BNPL") cfFetchCategory = cfFetchCategory?.uppercase(Locale.ROOT) else if (cat == "UPI_INTENT") cfFetchCategory = "UPI"
        return cfFetchCategory
    }

    fun getPaymentModeNameForCF(paymentOption: PaymentOption?): String? {
        return when (paymentOption?.paymentType) {
            null->null
            // Cards use the option's bank code as the mode name rather than the type name.
            PaymentType.CARD -> paymentOption?.bankCode
            PaymentType.WALLET -> "CASHCARD"
            PaymentType.CLOSED_LOOP_WALLET -> "CASHCARD"
            PaymentType.OPEN_LOOP_WALLET -> "CASHCARD"
            PaymentType.UPI_INTENT -> "UPI"
            else -> paymentOption?.paymentType?.name
        }
    }

    /**
     * Empties both plain maps and, through clearOfferCFData, both offer maps.
     */
    fun invalidateCFData() {
        cfMap.clear()
        cfMapForSI.clear()
        clearOfferCFData()
    }

    /**
     * Compares the upper-cased input with the enum names, so "wallet" becomes "CASHCARD";
     * unmatched input is returned in its original case.
     */
    fun getPaymentModeNameForCF(paymentType: String?): String? {
        var paymentModeName = paymentType
        val type = paymentType?.uppercase(Locale.ROOT)
        if (type == PaymentType.WALLET.name || type == PaymentType.CLOSED_LOOP_WALLET.name || type == PaymentType.OPEN_LOOP_WALLET.name)
            paymentModeName = "CASHCARD" else if (type == PaymentType.UPI_INTENT.name)
            paymentModeName = "UPI"
        return paymentModeName
    }
}
