/*
 * Builds the form body for posting one payment with the chosen option. The payment params are
 * created with the object and take the merchant's phone and the meal-card source id that
 * QuickOptionsState holds at that moment, so that state has to be set first. The two-argument
 * buildPayment writes the hash, bank code and any card details into those params. The one-argument
 * buildPayment then reads them, together with the merchant's params, into an ordered field map
 * that BasePaymentRequest.postData encodes without its null fields.
 */
package com.payu.checkoutpro.models

import com.payu.base.models.CardOption
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.factory.HashStringBuilder
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.SIParams

/**
 * One payment with the chosen option; hashKey names the merchant hash it is posted with.
 */
class CheckoutTransaction(
    val apiLayer: PayUbizApiLayer,
    val paymentOption: PaymentOption?,
    val paymentType: PaymentType?,
    val hashKey: String
) : BasePaymentRequest() {

    val tag = "CheckoutTransaction"
    /**
     * Filled once here, so a later change to QuickOptionsState.sodexoIdentifier does not reach an
     * existing transaction.
     */
    val paymentParams = PaymentParams().apply {
        phone = apiLayer.payUPaymentParams.phone
        sodexoSourceId = QuickOptionsState.sodexoIdentifier
    }

    /** Takes the hash, and the bank code and card details of the option, then builds the post data. */
    fun buildPayment(option: PaymentOption, hash: String?): Any? {
        paymentParams.hash = hash
        // A bank code that is already set is kept, so a second call with another option still
        // posts the first code.
        if (paymentParams.bankCode == null) paymentParams.bankCode = option.bankCode
        // Card fields are set only for card options; for any other option they stay as they were,
        // which is null on a new transaction.
        if (option is CardOption) {
            paymentParams.cardNumber = option.cardNumber
            paymentParams.cardName = option.nameOnCard
            paymentParams.expiryMonth = option.expiryMonth
            paymentParams.expiryYear = option.expiryYear
            paymentParams.cvv = option.cvv
        }
        return buildPayment(option)
    }

    /**
     * The post data of the payment: the merchant's fields and the filled payment params, with what the hash string
     * covers in its text (the SI details, the beneficiary, the charges after the salt) and the offer applied.
     */
    fun buildPayment(option: PaymentOption): Any? {
        val merchant = apiLayer.payUPaymentParams
        // Null when the merchant gave no additional params; udf1 to udf5 are then null and left
        // out of the body.
        val udf = merchant.additionalParams?.let { HashStringBuilder.udfList(it) }
        val p = paymentParams
        val hashStrings = HashStringBuilder(merchant, p, paymentOption)
        // One trailing pipe is dropped, e.g. "acct|" becomes "acct"; an empty result leaves
        // beneficiarydetail out.
        val beneficiary = hashStrings.buildBeneficiaryString().removeSuffix("|")
        // The linked map keeps the fields in this order in the body. si_details keeps the SI
        // string up to its last closing brace, so "{..}|x" gives "{..}". With no SI params, both
        // si and si_details are null and dropped.
        return postData(linkedMapOf(
            "key" to merchant.key, "txnid" to merchant.transactionId, "amount" to merchant.amount,
            "productinfo" to merchant.productInfo, "firstname" to merchant.firstName, "email" to merchant.email,
            "phone" to p.phone, "udf1" to udf?.get(0), "udf2" to udf?.get(1), "udf3" to udf?.get(2), "udf4" to udf?.get(3),
            "udf5" to udf?.get(4), "user_credentials" to merchant.userCredential, "bankcode" to p.bankCode, "hash" to p.hash,
            "pg_app_version" to p.pgAppVersion, "ccnum" to p.cardNumber, "ccname" to p.cardName, "ccexpmon" to p.expiryMonth,
            "ccexpyr" to p.expiryYear, "ccvv" to p.cvv, "card_bin" to p.cardBin, "store_card_token" to p.cardToken,
            "lookup_id" to p.lookupId, "network_token" to p.networkToken, "vpa" to p.vpa, "wallet_urn" to p.walletUrn,
            "load_amount" to p.loadAmount, "save_sodexo_card" to p.saveSodexoCard, "sodexo_source_id" to p.sodexoSourceId,
            "split_request" to p.splitPaymentDetails, "additional_charges" to merchant.additionalCharges,
            "percentage_additional_charges" to merchant.percentageAdditionalCharges, "offer_key" to p.offerKey,
            "beneficiarydetail" to beneficiary.takeIf { it.isNotEmpty() && hashKey in BENEFICIARY_HASHES },
            "si" to merchant.payUSIParams?.let { 1 },
            "si_details" to merchant.payUSIParams?.let { hashStrings.buildSiParamsString(it).substringBeforeLast("}") + "}" }
        ))
    }

    /**
     * The billing cycle is passed as its enum constant's name, or null when it has none.
     */
    fun toSiParams(siParams: PayUSIParams) = SIParams().apply {
        billingAmount = siParams.billingAmount
        billingCurrency = siParams.billingCurrency
        billingCycle = siParams.billingCycle?.name
        billingInterval = siParams.billingInterval
        paymentStartDate = siParams.paymentStartDate
        paymentEndDate = siParams.paymentEndDate
        remarks = siParams.remarks
    }

    companion object {
        /** The hashes whose string carries the beneficiary. */
        val BENEFICIARY_HASHES = setOf("tpv_payment_source", "wealth_tech_payment_source")
    }
}
