/*
 * Turns a PayU payment request into the text to be hashed for a named hash, returned as a map
 * holding "hashString", "hashName" and, on payment paths, "postSalt". buildHashMap dispatches on
 * the hash name. Payment-source names build a pipe-separated transaction string from the params
 * and the udf values in additionalParams. API names produce key|hashName|variable| with the
 * variable picked per name. The wealth and SI names go through buildWealthHashMap, which adds the
 * beneficiary, standing-instruction and wealth-product segments, and every payment path finishes
 * with putPostSalt.
 */
package com.payu.checkoutpro.factory

import com.payu.base.models.NBOptions
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PaymentOption
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.PayuUtils

/**
 * checkoutParams supplies userToken, offerKey and skuCartDetails for the wealth-product segment,
 * and paymentOption supplies beneficiary account data; either may be null, which leaves those
 * segments empty.
 */
class HashStringBuilder(@JvmField val paymentParams: PayUPaymentParams, @JvmField val checkoutParams: PaymentParams?, @JvmField val paymentOption: PaymentOption?) {

    @JvmField
    var extraHashData: String? = null

    /**
     * With no checkout params or payment option, buildBeneficiaryString yields just | and the
     * wealth segment gets empty token, offer key and cart details.
     */
    constructor(paymentParams: PayUPaymentParams) : this(paymentParams, null, null)

    companion object {
        // Always returns exactly five entries, udf1 to udf5 in order; a key that is absent or
        // holds a non-String value becomes null. buildWealthHashMap reads indices 0 to 4, so it
        // depends on this size.
        @JvmStatic
        fun udfList(additionalParams : HashMap<String, Any>) : List<String?>{
            return listOf(
                additionalParams["udf1"] as? String,
                additionalParams["udf2"] as? String,
                additionalParams["udf3"] as? String,
                additionalParams["udf4"] as? String,
                additionalParams["udf5"] as? String,
            )
        }
    }

    /**
     * Payment and lookup names return from the first when; every other name falls through to the
     * second. A payment name with null additionalParams, an unknown name, or a name whose variable
     * resolves to null gives an empty map without hashString.
     */
    fun buildHashMap(hashName: String): HashMap<String, String> {
        val additionalParams = paymentParams.additionalParams

        // wealth_tech_payment_source and si_payment_source run identical steps and differ only in
        // the hashName stored in the map.
        when (hashName) {
            "wealth_tech_payment_source" -> {
                if (additionalParams != null) {
                    val udfList = udfList(additionalParams)

                    val enachAmount =
                        additionalParams["enach_amount"] as? String
                    val siParams = paymentParams.payUSIParams
                    // enach_amount replaces the order amount unless it is null or empty or the SI
                    // is a pre-auth. With amount 100 and enach_amount 5000, a normal SI hashes
                    // 5000 while a pre-auth SI hashes 100.
                    return buildWealthHashMap(
                        hashName,
                        udfList,
                        if (enachAmount.isNullOrEmpty() || siParams?.isPreAuthTxn == true) paymentParams.amount else enachAmount,
                        siParams
                    )
                } else {
                    return HashMap()
                }
            }

            "si_payment_source" -> {
                if (additionalParams != null) {
                    val udfList = udfList(additionalParams)

                    val enachAmount = additionalParams["enach_amount"] as? String
                    val siParams = paymentParams.payUSIParams
                    return buildWealthHashMap(
                        hashName,
                        udfList,
                        if (enachAmount.isNullOrEmpty() || siParams?.isPreAuthTxn == true) paymentParams.amount else enachAmount,
                        siParams
                    )
                } else {
                    return HashMap()
                }
            }

            "tpv_payment_source" -> {
                if (additionalParams != null) {
                    val hashMap = HashMap<String, String>()
                    val udf1 = additionalParams["udf1"] as? String
                    val udf2 = additionalParams["udf2"] as? String
                    val udf3 = additionalParams["udf3"] as? String
                    val udf4 = additionalParams["udf4"] as? String
                    val udf5 = additionalParams["udf5"] as? String

                    // Same layout as payment_source, with the beneficiary JSON and its trailing
                    // pipe appended after the six empty fields; with no beneficiary data the tail
                    // is one extra |.
                    hashMap["hashString"] =
                        paymentParams.key + "|" + paymentParams.transactionId + "|" + paymentParams.amount + "|" + paymentParams.productInfo + "|" +
                            paymentParams.firstName + "|" + paymentParams.email + "|" +
                            udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "||||||" + buildBeneficiaryString()
                    hashMap["hashName"] = hashName
                    hashMap["hashName"] = hashName
                    // Written after hashString so the charge and split fields travel separately in
                    // the postSalt entry rather than inside the hash string.
                    putPostSalt(hashMap)
                    return hashMap
                } else {
                    return HashMap()
                }
            }

            "payment_source" -> {
                // Plain payment hash: key|txnid|amount|productinfo|firstname|email|udf1 to udf5,
                // then six pipes for empty fields, with no beneficiary, SI or wealth segment.
                if (additionalParams != null) {
                    val udf1 = additionalParams["udf1"] as? String
                    val udf2 = additionalParams["udf2"] as? String
                    val udf3 = additionalParams["udf3"] as? String
                    val udf4 = additionalParams["udf4"] as? String
                    val udf5 = additionalParams["udf5"] as? String
                    val hashMap = HashMap<String, String>()
                    hashMap["hashString"] =
                        paymentParams.key + "|" + paymentParams.transactionId + "|" + paymentParams.amount + "|" + paymentParams.productInfo + "|" +
                            paymentParams.firstName + "|" + paymentParams.email + "|" +
                            udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "||||||"
                    hashMap["hashName"] = hashName
                    putPostSalt(hashMap)
                    return hashMap
                } else {
                    return HashMap()
                }
            }

            "lookup_api_hash" -> {
                // lookup_post_data is used verbatim as the hash string and no postSalt is added.
                // It must be a String whenever additionalParams is non-empty, because the
                // unchecked cast throws otherwise.
                if (additionalParams != null && additionalParams.isNotEmpty()) {
                    val lookupPostData = additionalParams["lookup_post_data"] as String
                    val hashMap: java.util.HashMap<String, String> = java.util.HashMap()
                    hashMap["hashString"] = lookupPostData
                    hashMap["hashName"] = hashName
                    return hashMap
                } else {
                    return HashMap()
                }
            }
        }

        // Set only by the second when; a null value leaves hashMap empty.
        val hashString: String?

        val hashMap = HashMap<String, String>()

        when (hashName) {
            "get_sdk_configuration" -> {
                hashString = "GET"
            }

            "delete_payment_instrument" -> {
                // An absent or empty userCredential is replaced by the literal default, so this
                // hash always has a variable.
                hashString = paymentParams.userCredential?.takeIf { it.isNotEmpty() } ?: "default"
            }

            "payment_related_details_for_mobile_sdk" -> {
                hashString = paymentParams.userCredential?.takeIf { it.isNotEmpty() } ?: "default"
            }

            "eligibleBinsForEMI", "vas_for_mobile_sdk" -> {
                hashString = "default"
            }

            "getEmiAmountAccordingToInterest" -> {
                // Hashes the order amount: key K and amount 500 give
                // K|getEmiAmountAccordingToInterest|500|.
                hashString = paymentParams.amount
            }

            "check_isDomestic", "check_balance" -> {
                // Reads card_bin for check_isDomestic and check_balance_var1 otherwise. A null or
                // empty map gives null and so an empty result, and a present map needs the key as
                // a String for the cast to succeed.
                hashString = if (additionalParams != null && additionalParams.isNotEmpty()) {
                    if (hashName == "check_isDomestic")
                        additionalParams["card_bin"] as String
                    else
                        additionalParams["check_balance_var1"] as String
                } else null
            }

            "validateVPA", "getBinInfo", "get_eligible_payment_options" -> {
                // Each name reads its own key: validateVPA, var1 for getBinInfo, and
                // get_eligible_payment_options; the same cast precondition applies.
                hashString = if (additionalParams != null && additionalParams.isNotEmpty()) {
                    when (hashName) {
                        "validateVPA" -> {
                            additionalParams["validateVPA"] as String
                        }
                        "getBinInfo" -> {
                            additionalParams["var1"] as String
                        }
                        else -> {
                            additionalParams["get_eligible_payment_options"] as String
                        }
                    }
                } else null
            }

            "verify_payment" -> {
                // verify_payment uses the transaction id as its variable.
                hashString = paymentParams.transactionId
            }

            "get_checkout_details" -> {
                // check_eligibility_var1 wins when non-empty, then get_checkout_details_var1, and
                // if both are empty the result is empty. The as? casts make a missing or
                // non-String value count as empty instead of throwing.
                hashString = if (additionalParams != null && additionalParams.isNotEmpty()) {
                    val variable1Vpa = additionalParams["check_eligibility_var1"] as? String
                    val variable1Get = additionalParams["get_checkout_details_var1"] as? String
                    when {
                        !variable1Vpa.isNullOrEmpty() -> {
                            variable1Vpa
                        }

                        !variable1Get.isNullOrEmpty() -> {
                            variable1Get
                        }

                        else -> {
                            null
                        }
                    }
                } else null
            }

            "check_offer_details" -> {
                hashString = if (additionalParams != null && additionalParams.isNotEmpty()) {
                    additionalParams["offerKeys"] as String
                } else null
            }
                else -> {
                hashString = null
            }
        }

        // Shared layout for every API hash: key, hashName, variable, trailing pipe. Key K,
        // verify_payment and txnid T1 give K|verify_payment|T1|.
        hashString?.let {
            hashMap["hashString"] = paymentParams.key + "|" + hashName + "|" + hashString + "|"
            hashMap["hashName"] = hashName
        }
        return hashMap
    }

    /**
     * Concatenates additionalCharges, splitPaymentDetails and percentageAdditionalCharges in that
     * fixed order, each non-blank one prefixed by a pipe and null or blank ones skipped. Charges
     * 10 and percentage 2 with no split give |10|2, and all three blank give an empty string; the
     * entry is written either way.
     */
    fun putPostSalt(hashMap: HashMap<String, String>) {
        var postSalt = ""

        paymentParams.additionalCharges?.takeIf { it.isNotBlank() }?.let {
            postSalt += "|" + it
        }

        paymentParams.splitPaymentDetails?.takeIf { it.isNotBlank() }?.let {
            postSalt += "|" + it
        }

        paymentParams.percentageAdditionalCharges?.takeIf { it.isNotBlank() }?.let {
            postSalt += "|" + it
        }
        hashMap["postSalt"] = postSalt
    }

    /**
     * Returns an object of SI fields followed by a pipe, or just | when siParams is null, so the
     * segment keeps its slot in the hash string either way. Pair text comes from
     * PayuUtils.appendKeyValueToStingBuilder, and the last character is removed before each
     * closing brace.
     */
    fun buildSiParamsString(siParams : PayUSIParams?) : String {
        if (siParams == null) return ("|")
        var stringBuilder = StringBuilder()

        stringBuilder.append("{")
        stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("paymentStartDate", siParams.paymentStartDate))
        stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("paymentEndDate", siParams.paymentEndDate))
        // A pre-auth SI carries only start and end dates and never gets the free-trial marker.
        if (siParams.isPreAuthTxn){
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
            return stringBuilder.append("}").toString() + "|"
        }
        stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("billingAmount", siParams.billingAmount))
        stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("billingCurrency", siParams.billingCurrency))
        stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("billingCycle", siParams.billingCycle))
        stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("billingInterval", siParams.billingInterval))
        // remarks are included only when non-empty, so an SI without remarks hashes without that
        // key.
        if (siParams.remarks.isNullOrEmpty().not()) {
            stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("remarks", siParams.remarks))
        }
        val additionalParams = paymentParams.additionalParams
        if (additionalParams != null) {
            // The flag is compared with Boolean true, so only a Boolean value enables the UPI
            // fields; a String such as "true" does not.
            val isUpi = additionalParams["isUPISI"]
            if (isUpi == true) {
                // A null billingLimit or billingRule makes the chain null, which is not equal to
                // false, so the field is skipped.
                if (siParams.billingLimit?.name?.isNullOrEmpty() == false) {
                    stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("billingLimit", siParams.billingLimit))
                }
                if (siParams.billingRule?.name?.isNullOrEmpty() == false) {
                    stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("billingRule", siParams.billingRule))
                }
                if (siParams.billingDate.isNullOrEmpty() == false) {
                    stringBuilder.append(PayuUtils.appendKeyValueToStingBuilder("billingDate", siParams.billingDate))
                }
            }
        }

        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        stringBuilder.append("}")
        // A free trial on a non-pre-auth SI adds a further field 1| after the object: a free-trial
        // SI ends {...}|1|, a normal one {...}|.
        return stringBuilder.append("|").toString() + if (siParams.isFreeTrial && siParams.isPreAuthTxn.not()) "1|" else ""
    }

    /**
     * udfList must hold at least five entries. Without wealth products the string is the base
     * payment fields plus the SI segment. With products it also carries the beneficiary segment
     * and the checkout and product fields, each ending in a pipe.
     */
    fun buildWealthHashMap(
        hashName: String,
        udfList: List<String?>,
        amount: String?,
        siParams: PayUSIParams?
    ): HashMap<String, String> {
        val hashMap = java.util.HashMap<String, String>()
        val udf1: String?
        val udf2: String?
        val udf3: String?
        val udf4: String?
        val udf5: String?

        if (paymentParams.payUWealthProducts.isNullOrEmpty()) {
            udf1 = udfList[0]
            udf2 = udfList[1]
            udf3 = udfList[2]
            udf4 = udfList[3]
            udf5 = udfList[4]
            hashMap["hashString"] =
                paymentParams.key + "|" + paymentParams.transactionId + "|" + amount + "|" + paymentParams.productInfo + "|" + paymentParams.firstName + "|" +
                paymentParams.email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "||||||" + buildSiParamsString(siParams)
        } else {
            udf1 = udfList[0]
            udf2 = udfList[1]
            udf3 = udfList[2]
            udf4 = udfList[3]
            udf5 = udfList[4]
            // Builds a JSON array with one object per product. type, amount, receipt and the four
            // mf fields are always written, while plan, folio, option, scheme and mf_amc_code
            // appear only when non-blank.
            val productsBuilder = StringBuilder()
            productsBuilder.append("[")
            val wealthProductList = paymentParams.payUWealthProducts
            if (wealthProductList != null) {
                for (index in wealthProductList.indices) {
                    val wealthProduct = wealthProductList[index]
                    productsBuilder.append("{\"" + "type" + "\":\"" + wealthProduct.type + "\",")

                    if (wealthProduct.plan.isNullOrBlank().not()) {
                        productsBuilder.append("\"" + "plan" + "\":\"" + wealthProduct.plan + "\",")
                    }

                    if (wealthProduct.folio.isNullOrBlank().not()) {
                        productsBuilder.append("\"" + "folio" + "\":\"" + wealthProduct.folio + "\",")
                    }

                    // amount key is present for all products
                    productsBuilder.append("\"" + "amount" + "\":\"" + wealthProduct.amount + "\",")

                    if (wealthProduct.option.isNullOrBlank().not()) {
                        productsBuilder.append("\"" + "option" + "\":\"" + wealthProduct.option + "\",")
                    }

                    if (wealthProduct.scheme.isNullOrBlank().not()) {
                        productsBuilder.append("\"" + "scheme" + "\":\"" + wealthProduct.scheme + "\",")
                    }

                    productsBuilder.append("\"" + "receipt" + "\":\"" + wealthProduct.receipt + "\",")
                    productsBuilder.append("\"" + "mf_member_id" + "\":\"" + wealthProduct.mfMemberID + "\",")
                    productsBuilder.append("\"" + "mf_user_id" + "\":\"" + wealthProduct.mfUserID + "\",")
                    productsBuilder.append("\"" + "mf_partner" + "\":\"" + wealthProduct.mfPartner + "\",")
                    // mf_investment_type has no trailing comma because it may be the last field,
                    // so the optional mf_amc_code brings its own leading comma.
                    productsBuilder.append("\"" + "mf_investment_type" + "\":\"" + wealthProduct.mfInvestmentType + "\"")
                    if (wealthProduct.mfAmcCode.isNullOrBlank().not()) {
                        productsBuilder.append(",\"" + "mf_amc_code" + "\":\"" + wealthProduct.mfAmcCode + "\"")
                    }
                    productsBuilder.append("}")

                    // Commas go between objects only, so two products give [{...},{...}] and an
                    // empty list gives [].
                    if (index != wealthProductList.size - 1) {
                        productsBuilder.append(",")
                    }
                }
            }
            productsBuilder.append("]")
            var productsJson = productsBuilder.toString()
            var wealthFields = "|"
            if (productsJson.isNullOrBlank().not()) {
                // Layout is userToken|offerKey||skuCartDetails|products| with an empty slot
                // between offer key and cart details; blank or missing checkout values become
                // empty strings. With products P and no checkoutParams this reads ||||P|.
                wealthFields =
                    "${(if (checkoutParams?.userToken.isNullOrBlank()) "" else checkoutParams?.userToken)}|" +
                        "${(if (checkoutParams?.offerKey.isNullOrBlank()) "" else checkoutParams?.offerKey)}||" +
                        "${(if (checkoutParams?.skuCartDetails.isNullOrBlank()) "" else checkoutParams?.skuCartDetails)}|" +
                        productsJson + "|"
            }
            // The beneficiary, SI and wealth segments each end with their own pipe, so they follow
            // the six-pipe run directly without extra separators.
            hashMap["hashString"] =
                paymentParams.key + "|" + paymentParams.transactionId + "|" + amount + "|" + paymentParams.productInfo + "|" + paymentParams.firstName + "|" +
                paymentParams.email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "||||||" + buildBeneficiaryString() + buildSiParamsString(siParams) + wealthFields
        }
        hashMap["hashName"] = hashName
        // Both branches share the hashName and postSalt steps.
        putPostSalt(hashMap)
        return hashMap
    }

    /**
     * Account number plus IFSC on the payment option take precedence. Otherwise an NBOptions with
     * beneficiaryDetails yields an object with name, account number, IFSC, account type and
     * verification mode name. A pipe is always appended, so with no data the result is just |.
     */
    fun buildBeneficiaryString(): StringBuilder {
        val stringBuilder = StringBuilder()
        // Both values must be non-blank; one alone falls through to the NBOptions check.
        if (paymentOption?.accountNumber.isNullOrBlank().not() && paymentOption?.ifscCode.isNullOrBlank().not()) {
            stringBuilder.append("{\"").append("beneficiaryAccountNumber").append("\":\"").append(paymentOption?.accountNumber).append("\",")
            stringBuilder.append("\"").append("ifscCode").append("\":\"").append(paymentOption?.ifscCode).append("\"}")
        } else if ((paymentOption as? NBOptions)?.beneficiaryDetails != null) {
            val nbOptions = paymentOption as? NBOptions
            stringBuilder.append("{\"").append("beneficiaryName").append("\":\"").append(nbOptions?.beneficiaryDetails?.beneficiaryName).append("\",")
            stringBuilder.append("\"").append("beneficiaryAccountNumber").append("\":\"").append(nbOptions?.beneficiaryDetails?.beneficiaryAccountNumber).append("\",")
            stringBuilder.append("\"").append("ifscCode").append("\":\"").append(nbOptions?.beneficiaryDetails?.beneficiaryIfsc).append("\",")
            stringBuilder.append("\"").append("beneficiaryAccountType").append("\":\"").append(nbOptions?.beneficiaryDetails?.beneficiaryAccountType).append("\",")
            stringBuilder.append("\"").append("verificationMode").append("\":\"").append(nbOptions?.beneficiaryDetails?.verificationMode?.name).append("\"}")
        }
        stringBuilder.append("|")
        return stringBuilder
    }
}
