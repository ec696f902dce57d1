/*
 * Turns a checkout transaction into a built payment. Invoke casts the request to
 * CheckoutTransaction, copies split details from the API layer's params, looks up the hash stored
 * under the transaction's hash key, and then branches on the payment type. Each branch copies the
 * fields that type needs from the selected payment option into the transaction's payment params,
 * then calls buildPayment, passing the hash either as an argument or through the params. Several
 * branches return null without building when no bank code is found in the option's otherParams, so
 * callers must handle a null result.
 */
package com.payu.checkoutpro.layers

import android.util.Log
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.EMIOption
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.checkoutpro.models.BasePaymentRequest
import com.payu.checkoutpro.models.CheckoutTransaction
import com.payu.checkoutpro.utils.ParamExtractor

/**
 * Fills the payment params of a [CheckoutTransaction] according to its payment type
 * and builds the payment with the matching hash.
 */
class PaymentParamsBuilder(
    private val request: BasePaymentRequest,
    private val hashValues: HashMap<String, String>
) : () -> Any? {

    override fun invoke(): Any? {
        // The cast throws a ClassCastException if the request is any other BasePaymentRequest
        // subtype.
        val checkoutTransaction = request as CheckoutTransaction

        // Split details are copied only when present, so a null or empty value leaves whatever the
        // payment params already hold.
        if (!checkoutTransaction.apiLayer.payUPaymentParams.splitPaymentDetails.isNullOrEmpty()) {
            checkoutTransaction.paymentParams.splitPaymentDetails =
                checkoutTransaction.apiLayer.payUPaymentParams.splitPaymentDetails
        }

        // Null when no hash is stored under this key; the branches then pass or set a null hash
        // rather than failing here.
        val mandatoryHash = hashValues[checkoutTransaction.hashKey]
        Log.d(checkoutTransaction.tag, "PaymentType =" + checkoutTransaction.paymentType)

        // Types without their own branch fall through to the last case, which casts the option to
        // CardOption and passes the hash as an argument.
        return when (checkoutTransaction.paymentType) {
            // These types take the hash as a buildPayment argument instead of through
            // paymentParams.hash; an option of another type fails the cast.
            PaymentType.NB, PaymentType.UPI_INTENT -> {
                checkoutTransaction.buildPayment(
                    checkoutTransaction.paymentOption as PaymentOption, mandatoryHash
                )
            }

            PaymentType.WALLET -> {
                // The !! and the cast throw if the option is missing or is not a WalletOption.
                val walletOption = checkoutTransaction.paymentOption!! as WalletOption
                val hash = hashValues[checkoutTransaction.hashKey]
                // If otherParams is not a HashMap, the safe cast hands null to the extractor.
                val bankCode = ParamExtractor.extractValue(
                    "bankCode",
                    walletOption.otherParams as? HashMap<String, Any?>
                ) as String?
                if (bankCode != null) {
                    // Without a bank code this branch returns null and leaves the params
                    // untouched; with one, the code, app version and hash are set before building.
                    checkoutTransaction.paymentParams.bankCode = bankCode
                    checkoutTransaction.paymentParams.pgAppVersion = walletOption.pgAppVersion
                    checkoutTransaction.paymentParams.hash = hash
                    // An empty phone number leaves any phone already in the params.
                    if (walletOption.phoneNumber.isNotEmpty()) checkoutTransaction.paymentParams.phone =
                        walletOption.phoneNumber
                    checkoutTransaction.buildPayment(walletOption)
                } else null
            }

            PaymentType.CARD -> {
                // Saved cards are picked out by subtype; every other card option goes through the
                // hash-argument build at the end of this branch.
                if (checkoutTransaction.paymentOption is SavedCardOption) {
                    val savedCardOption: SavedCardOption =
                        checkoutTransaction.paymentOption!! as SavedCardOption
                    // Token, alias, expiry, CVV and lookup ID are copied straight from the saved
                    // card.
                    checkoutTransaction.paymentParams.cardToken =
                        savedCardOption.cardToken
                    checkoutTransaction.paymentParams.cardName =
                        savedCardOption.cardAlias
                    checkoutTransaction.paymentParams.expiryYear =
                        savedCardOption.expiryYear
                    checkoutTransaction.paymentParams.expiryMonth =
                        savedCardOption.expiryMonth
                    checkoutTransaction.paymentParams.cvv = savedCardOption.cvv
                    checkoutTransaction.paymentParams.lookupId = savedCardOption.lookupId
                    checkoutTransaction.paymentParams.hash = mandatoryHash
                    // Standing-instruction params are added only when the merchant's payment
                    // params carry SI settings; otherwise siParams is left unchanged.
                    checkoutTransaction.apiLayer.payUPaymentParams.payUSIParams?.let { payUSI ->
                        val siDetails = checkoutTransaction.toSiParams(payUSI)
                        // ccCategory gets the name of the card type, or null when the bin info or
                        // its type is absent.
                        siDetails.ccCategory =
                            savedCardOption.cardBinInfo?.cardType?.name
                        // A card category from the bin info takes precedence; only when it is null
                        // is the card type derived from the scheme.
                        if (savedCardOption.cardBinInfo?.cardCategory != null) {
                            siDetails.ccCardType =
                                savedCardOption.cardBinInfo?.cardCategory
                        } else {
                            // Each listed scheme maps to its own name, e.g. CardScheme.RUPAYCC
                            // gives "RUPAYCC"; missing bin info, a missing scheme or any other
                            // scheme gives an empty string.
                            siDetails.ccCardType = when (savedCardOption.cardBinInfo?.cardScheme) {
                                CardScheme.MAST -> "MAST"
                                CardScheme.MAES -> "MAES"
                                CardScheme.SMAE -> "SMAE"
                                CardScheme.VISA -> "VISA"
                                CardScheme.AMEX -> "AMEX"
                                CardScheme.JCB -> "JCB"
                                CardScheme.RUPAY -> "RUPAY"
                                CardScheme.RUPAYCC -> "RUPAYCC"
                                CardScheme.DINR -> "DINR"
                                CardScheme.DISCOVER -> "DISCOVER"
                                else -> ""
                            }
                        }
                        checkoutTransaction.paymentParams.siParams = siDetails
                    }
                    // The bin is cleared for every saved-card payment, even if an earlier step set
                    // it.
                    checkoutTransaction.paymentParams.cardBin = null
                    // The network token is set only when non-empty, so an empty one never
                    // overwrites an earlier value.
                    if (savedCardOption.networkToken.isNotEmpty())
                        checkoutTransaction.paymentParams.networkToken =
                            savedCardOption.networkToken
                    checkoutTransaction.buildPayment(savedCardOption)
                } else {
                    // A non-saved option that is not a CardOption makes this cast throw.
                    checkoutTransaction.buildPayment(
                        checkoutTransaction.paymentOption as CardOption, mandatoryHash
                    )
                }
            }

            PaymentType.UPI -> {
                // The !! and the cast throw if the option is missing or is not a UPIOption.
                val upiOption = checkoutTransaction.paymentOption!! as UPIOption
                val hash = hashValues[checkoutTransaction.hashKey]
                val bankCode = ParamExtractor.extractValue(
                    "bankCode",
                    upiOption.otherParams as? HashMap<String, Any?>
                ) as String?
                if (bankCode != null) {
                    // Reached only with a bank code; without one nothing is set and the branch
                    // returns null.
                    checkoutTransaction.paymentParams.bankCode = bankCode
                    checkoutTransaction.paymentParams.hash = hash
                    // For the TEZOMNI bank code the option's VPA is not copied, so
                    // paymentParams.vpa keeps its previous value.
                    if (bankCode != "TEZOMNI") checkoutTransaction.paymentParams.vpa =
                        upiOption.vpa
                    // Unlike the saved-card branch, the converted SI params are used as they are,
                    // with no card fields added.
                    checkoutTransaction.apiLayer.payUPaymentParams.payUSIParams?.let { payUSI ->
                        checkoutTransaction.paymentParams.siParams = checkoutTransaction.toSiParams(payUSI)
                    }
                    checkoutTransaction.buildPayment(upiOption)
                } else null
            }

            PaymentType.EMI -> {
                // The bank code is read straight from otherParams and must be a String; a missing
                // key or a value of another type returns null.
                val otherParamsMap: HashMap<String, Any?>? =
                    checkoutTransaction.paymentOption?.otherParams as? HashMap<String, Any?>
                if (otherParamsMap != null && otherParamsMap.containsKey("bankCode") &&
                    otherParamsMap["bankCode"] as? String != null
                ) {
                    // Compared case-insensitively, so "lazypay" also matches; LAZYPAY is built as
                    // a generic payment option with the hash in the params.
                    if ("LAZYPAY".equals(
                            otherParamsMap["bankCode"].toString(),
                            ignoreCase = true
                        )
                    ) {
                        checkoutTransaction.paymentParams.bankCode =
                            otherParamsMap["bankCode"] as? String
                        checkoutTransaction.paymentParams.hash = mandatoryHash
                        checkoutTransaction.buildPayment(checkoutTransaction.paymentOption!!)
                    } else {
                        // Every other bank code requires an EMIOption; the cast throws for any
                        // other option type.
                        val emiOption: EMIOption =
                            checkoutTransaction.paymentOption as EMIOption
                        val emiOtherParams: HashMap<String, Any?>? =
                            emiOption.otherParams as? HashMap<String, Any?>
                        if (emiOtherParams != null && emiOtherParams.containsKey("bankCode") &&
                            emiOtherParams["bankCode"] as? String != null
                        ) {
                            checkoutTransaction.paymentParams.bankCode =
                                emiOtherParams["bankCode"] as? String
                            // The bank code is also written onto the option itself, which is then
                            // built with the hash as an argument.
                            emiOption.bankCode = checkoutTransaction.paymentParams.bankCode
                            checkoutTransaction.buildPayment(emiOption, mandatoryHash)
                        } else null
                    }
                } else null
            }

            PaymentType.SODEXO -> {
                val sodexoCardOption: SodexoCardOption =
                    checkoutTransaction.paymentOption!! as SodexoCardOption
                val otherParamsMap =
                    sodexoCardOption.otherParams as? HashMap<String, Any?>
                val bankCodeValue = ParamExtractor.extractValue("bankCode", otherParamsMap) as String?
                if (sodexoCardOption.isNewCard) {
                    // Only a new card sends its number, expiry, CVV and name; saveSodexoCard is 1
                    // when shouldSaveCard is true, else 0.
                    checkoutTransaction.paymentParams.saveSodexoCard =
                        if (sodexoCardOption.shouldSaveCard) 1 else 0
                    checkoutTransaction.paymentParams.cardNumber =
                        sodexoCardOption.cardNumber
                    checkoutTransaction.paymentParams.expiryMonth =
                        sodexoCardOption.expiryMonth
                    checkoutTransaction.paymentParams.expiryYear =
                        sodexoCardOption.expiryYear
                    checkoutTransaction.paymentParams.cvv = sodexoCardOption.cvv
                    checkoutTransaction.paymentParams.cardName =
                        sodexoCardOption.nameOnCard
                    checkoutTransaction.paymentParams.hash = mandatoryHash
                }
                // Unlike the wallet branch, a missing bank code does not stop the build; the
                // params simply get a null bank code.
                checkoutTransaction.paymentParams.bankCode = bankCodeValue
                checkoutTransaction.paymentParams.hash = mandatoryHash
                // Saved Sodexo cards keep whatever source id the params already hold; only new
                // cards have it replaced.
                if (sodexoCardOption.isNewCard) checkoutTransaction.paymentParams.sodexoSourceId =
                    ""
                checkoutTransaction.buildPayment(sodexoCardOption)
            }

            PaymentType.CLOSED_LOOP_WALLET -> {
                // Closed-loop wallet payments also carry a SodexoCardOption; its wallet URN and
                // load amount go into the params along with bank code and hash.
                val sodexoCardOption: SodexoCardOption =
                    checkoutTransaction.paymentOption!! as SodexoCardOption
                val walletHash = hashValues[checkoutTransaction.hashKey]
                val otherParamsMap =
                    sodexoCardOption.otherParams as? HashMap<String, Any?>
                // As in the Sodexo branch, a null bank code is still set and the build goes ahead.
                val bankCode = ParamExtractor.extractValue(
                    "bankCode",
                    otherParamsMap
                ) as String?
                checkoutTransaction.paymentParams.bankCode = bankCode
                checkoutTransaction.paymentParams.hash = walletHash
                checkoutTransaction.paymentParams.walletUrn = sodexoCardOption.walletUrn
                checkoutTransaction.paymentParams.loadAmount =
                    sodexoCardOption.loadAmount
                checkoutTransaction.buildPayment(sodexoCardOption)
            }

            PaymentType.BNPL -> {
                // Unlike most branches, a missing option yields null instead of throwing.
                val paymentOption = checkoutTransaction.paymentOption
                if (paymentOption != null) {
                    val bankCode = ParamExtractor.extractValue(
                        "bankCode",
                        paymentOption.otherParams as? HashMap<String, Any?>
                    ) as String?
                    if (bankCode != null) {
                        checkoutTransaction.paymentParams.bankCode = bankCode
                        checkoutTransaction.paymentParams.hash = mandatoryHash
                        // An empty phone number leaves any phone already in the params.
                        if (paymentOption.phoneNumber.isNotEmpty()) checkoutTransaction.paymentParams.phone =
                            paymentOption.phoneNumber
                        checkoutTransaction.buildPayment(paymentOption)
                    } else null
                } else null
            }

            PaymentType.OPEN_LOOP_WALLET -> {
                if (checkoutTransaction.paymentOption != null) {
                    // Only an OlwPaymentOption supplies a load amount; any other option type sets
                    // loadAmount to null.
                    checkoutTransaction.paymentParams.loadAmount =
                        (checkoutTransaction.paymentOption as? OlwPaymentOption)?.loadAmount
                    checkoutTransaction.buildPayment(
                        checkoutTransaction.paymentOption!!, mandatoryHash
                    )
                } else null
            }

            else -> checkoutTransaction.buildPayment(
                checkoutTransaction.paymentOption as CardOption, mandatoryHash
            )
        }
    }
}
