package com.payu.checkoutpro.layers

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.payu.assetprovider.BitmapCallback
import com.payu.assetprovider.task.ImageDownloadTask
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.BaseApiLayer
import com.payu.base.models.BeneficiaryDetails
import com.payu.base.models.ImageParam
import com.payu.base.models.InternalConfig
import com.payu.base.models.NBOptions
import com.payu.base.models.OfferInfo
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SelectedOfferInfo
import com.payu.checkoutpro.factory.HashStringBuilder
import com.payu.checkoutpro.models.BasePaymentRequest
import com.payu.checkoutpro.models.CheckoutTransaction
import com.payu.checkoutpro.models.SdkPaymentRequest
import com.payu.checkoutpro.parser.utils.SiParamsParser
import com.payu.checkoutpro.utils.QuickOptionsState
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.SodexoCardInfo
import com.payu.paymentparamhelper.EncryptionUtils
import com.payu.paymentparamhelper.PaymentParams
import com.payu.socketverification.bean.SocketEventSingleton
import com.payu.socketverification.polling.UpiPollingStarter
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.payu.ui.view.activities.CheckoutActivity
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * The checkout's link to the gateway, made from the merchant's payment params. The merchant's
 * hashGenerator gets each hash string (hashString, hashName, postSalt) and answers with the hash by name.
 * Answers reach their callbacks on the main thread.
 */
@Suppress("UNCHECKED_CAST")
class PayUbizApiLayer(
    val context: Context,
    override val payUPaymentParams: PayUPaymentParams,
    private val hashGenerator: (HashMap<String, String>, PayUHashGenerationListener) -> Unit
) : BaseApiLayer() {
    /**
     * Every request URL and image URL starts with this base.
     */
    val gatewayUrl = "https://secure.payu.in"
    val payuBizparams = PaymentParams()
    var sdkPaymentRequest: SdkPaymentRequest? = null
    /**
     * Holds only the latest makePayment's callback; a newer payment replaces it, so an older
     * answer goes to the newer callback.
     */
    private var paymentCallback: ((Any?) -> Unit)? = null
    var onPaymentResult: (Any?) -> Unit = {}

    /**
     * The merchant's params feed what they name: the offer keys ("offerKeys", comma separated) become the offers
     * applied to the payment, the SI details ("si_details") its SI params, the user's accounts ("beneficiaryDetails")
     * the accounts a payment must come from.
     */
    init {
        // The newest layer replaces any earlier one in QuickOptionsState.
        QuickOptionsState.baseApiLayer = this
        val additionalParams = payUPaymentParams.additionalParams
        // Each comma-separated key becomes an offer, e.g. "A,B" gives two; keys are not trimmed,
        // so "A, B" keeps " B". The second flag marks them auto-applied. Without offerKeys the
        // selection becomes null, clearing any earlier one.
        InternalConfig.selectedOfferInfo = (additionalParams?.get("offerKeys") as? String)?.let { keys ->
            SelectedOfferInfo(false, true, keys.split(",").associateWithTo(HashMap()) { OfferInfo(it) })
        }
        (additionalParams?.get("si_details") as? HashMap<String, Any?>)?.let { payUPaymentParams.payUSIParams = SiParamsParser.buildSiParams(it) }
        // A value of another type gives null rather than an error; the element types are not
        // checked.
        InternalConfig.userAccountInfoList = additionalParams?.get("beneficiaryDetails") as? ArrayList<BeneficiaryDetails>
    }

    /** Pays with the option: asks the merchant for the payment hash, then posts the payment. */
    fun makePayment(paymentOption: PaymentOption?, paymentType: PaymentType?, callback: (Any?) -> Unit) {
        // Set before the hash is asked for, so this payment's answer reaches this callback.
        paymentCallback = callback
        // First match wins: wealth products, then SI params, then a third-party account, then the
        // plain hash.
        val hashName = when {
            !payUPaymentParams.payUWealthProducts.isNullOrEmpty() -> "wealth_tech_payment_source"
            payUPaymentParams.payUSIParams != null -> "si_payment_source"
            // An account number of only spaces does not count as one.
            !paymentOption?.accountNumber.isNullOrBlank() || (paymentOption as? NBOptions)?.beneficiaryDetails != null -> "tpv_payment_source"
            else -> "payment_source"
        }
        val transaction = CheckoutTransaction(this, paymentOption, paymentType, hashName)
        // Only an offer validated for the same bank code is sent; a null code matches an offer
        // checked with a null code.
        transaction.paymentParams.offerKey = appliedOffers[paymentOption?.bankCode]
        // Nothing is posted until the merchant's generator calls the listener back.
        hashGenerator(HashStringBuilder(payUPaymentParams, transaction.paymentParams, paymentOption).buildHashMap(hashName),
            HashGeneratedListener(this, transaction))
    }

    /**
     * The answer goes to whichever callback the latest makePayment set.
     */
    fun submitPayment(postData: String) = send("/_payment", postData) { paymentCallback?.invoke(it) }

    override fun deleteSavedOption(paymentOption: PaymentOption, listener: OnDeleteSavedOptionListener) =
        withHash("delete_payment_instrument", DeleteSavedOptionCallback(this, paymentOption, listener))

    /** The gateway's image of the option, named by its bank code, else its bank name. */
    override fun getImageForPaymentOption(imageParam: ImageParam, listener: BitmapCallback) {
        // Cards are named by bank name; others by bank code, else bank name. Uri.encode escapes
        // the name, e.g. "A B" becomes "A%20B".
        val url = "$gatewayUrl/images/${Uri.encode(imageParam.paymentOption.let { if (imageParam.isCard) it.bankName else it.bankCode ?: it.bankName })}.png"
        // The placeholder goes out first and synchronously, so the listener always has it before
        // any downloaded or cached image.
        listener.onBitmapReceived(url, BitmapFactory.decodeResource(context.resources, imageParam.defaultIcon))
        ImageDownloadTask.load(url, listener)
    }

    /** Asks for the user's payment details with this device's id; the answer becomes the checkout's quick options. */
    fun fetchPaymentDetails(callback: (Any?) -> Unit) = withDeviceId(DeviceIdCallback(HashMap(), this) { answer ->
        QuickOptionsState.onPaymentDetails(answer as JSONObject)
        // The cast before this throws if the answer is not a JSONObject.
        callback(answer)
    })

    fun startPaymentSession(callback: (Any?) -> Unit) = withDeviceId(DeviceSessionCallback(payUPaymentParams.key.orEmpty(),
        payUPaymentParams.userCredential.orEmpty(), payUPaymentParams.transactionId.orEmpty(), payUPaymentParams.productInfo.orEmpty(), this, callback))

    /** Checks the balance of the closed-loop wallet or of the meal card (check_balance_var1) and updates its quick option. */
    override fun checkBalance(paymentType: PaymentType, callback: (Any?) -> Unit) = askBalance { answer ->
        val response = (QuickOptionsState.payuResponse ?: PayuResponse()).apply {
            // The quick options' response is changed in place when there is one; otherwise a fresh
            // one carries only the balance.
            sodexoCardInfo = SodexoCardInfo().apply { cardBalance = answer.optString("cardBalance") }
        }
        (if (paymentType == PaymentType.CLOSED_LOOP_WALLET) SodexoBalanceCallback(callback) else SodexoWalletCallback(callback))(response)
    }

    /**
     * A balance that is not a number gives null; a missing mPinSet reads as false.
     */
    override fun fetchBalance(callback: (Double?, Boolean) -> Unit) =
        askBalance { callback(it.optString("cardBalance").toDoubleOrNull(), it.optBoolean("mPinSet")) }

    /**
     * The hash is asked for and read back under check_balance; a map without it sends a null hash.
     */
    private fun askBalance(then: (JSONObject) -> Unit) = withHash("check_balance") { hash ->
        execute(object : BasePaymentRequest() {
            override fun fields() = mapOf("key" to payUPaymentParams.key, "command" to "check_balance",
                "var1" to payUPaymentParams.additionalParams?.get("check_balance_var1"), "hash" to hash)

            override fun onAnswer(answer: JSONObject) = then(answer)
        })
    }

    override fun verifyMPin(mPin: String, callback: (String?) -> Unit) =
        walletCommand(mapOf("command" to "verify_mpin") + encrypted(null, mPin), callback)

    override fun sendMPinOtp(mobileNumber: String, callback: (String?) -> Unit) =
        walletCommand(mapOf("command" to "send_mpin_otp", "var2" to mobileNumber), callback)

    override fun setMPin(mobileNumber: String, otp: String, mPin: String, callback: (String?) -> Unit) =
        walletCommand(mapOf("command" to "set_mpin", "var2" to mobileNumber) + encrypted(otp, mPin), callback)

    /** The OTP and M-PIN encrypted for the gateway ([mPinPublicKey]); a null OTP is left out. */
    private fun encrypted(otp: String?, mPin: String) = EncryptionUtils.encrypt(otp, mPin, mPinPublicKey)
        .let { mapOf("otp" to it.otp, "mpin" to it.getmPin(), "encrypted_key" to it.encryptedAesKey) }

    /** A command about the wallet of the balance check (check_balance_var1); the callback gets null on success, else the gateway's message. */
    private fun walletCommand(fields: Map<String, Any?>, callback: (String?) -> Unit) = execute(object : BasePaymentRequest() {
        // The command's own fields come last, so on a shared name they win over key and var1.
        override fun fields() = mapOf("key" to payUPaymentParams.key, "var1" to payUPaymentParams.additionalParams?.get("check_balance_var1")) + fields

        // Status 1 is success and gives null; any other status, a missing one (0) included, gives
        // the msg.
        override fun onAnswer(answer: JSONObject) = callback(answer.optString("msg").takeIf { answer.optInt("status") != 1 })
    })

    /**
     * A bank EMI or a picked option is paid through [makePayment]; the title is for a payment page, which this layer
     * does not show. A UPI collect payment that the gateway answers pending is verified by polling with its payuId, in
     * the host activity, and the polling's final result (or its error) is the payment's result, which the checkout shows
     * on its status page. An open-loop wallet is paid as one, whatever list it was picked from.
     */
    override fun updatePaymentState(paymentModel: PaymentModel, toolbar: String) {
        val paymentType = if (paymentModel.paymentOption is OlwPaymentOption) PaymentType.OPEN_LOOP_WALLET else paymentModel.paymentOption?.paymentType
        makePayment(paymentModel.paymentOption, paymentType) { answer ->
            val payuId = (answer as? JSONObject)?.takeIf { paymentType == PaymentType.UPI && it.optString("status") == "pending" }?.optString("payuId")
            // Read once, so the null check and the polling use the same activity.
            val activity = hostActivity
            // Only a UPI answer with status "pending" and a payuId polls; without an id or a host
            // activity, the answer itself is the result.
            if (payuId.isNullOrEmpty() || activity == null) paymentResult(answer)
            else UpiPollingStarter.start(activity, payuId, -1, { _, result -> paymentResult(result) }, object : SocketEventSingleton.Listener {
                // Every ending of the polling (result, error or cancel) goes through
                // paymentResult, so the status page and the merchant both get it.
                override fun errorReceived(errorCode: Int, errorMessage: String?) = paymentResult(errorMessage)

                // A cancel reports a null result.
                override fun transactionCancelled() = paymentResult(null)
            }, null, payUPaymentParams.transactionId)
        }
    }

    /** The checkout shows the payment's status page, and the merchant gets the result. */
    private fun paymentResult(answer: Any?) {
        (hostActivity as? CheckoutActivity)?.showPaymentStatus(answer)
        // The merchant is told even when no CheckoutActivity is there to show the status.
        onPaymentResult(answer)
    }

    /** The offer the gateway applied, by the bank code it was checked for; a payment with that bank code carries it. */
    private val appliedOffers = HashMap<String?, String>()

    /** Asks check_offer_details about the merchant's offer keys for the amount and the option's bank code. */
    override fun validateOffer(paymentOption: PaymentOption, callback: (Double?, String?) -> Unit) = withHash("check_offer_details") { hash ->
        execute(object : BasePaymentRequest() {
            // var3 is the option's bank code, the same key the applied offer is stored under.
            override fun fields() = mapOf("key" to payUPaymentParams.key, "command" to "check_offer_details",
                "var1" to payUPaymentParams.additionalParams?.get("offerKeys"), "var2" to payUPaymentParams.amount,
                "var3" to paymentOption.bankCode, "hash" to hash)

            // Success replaces any offer stored for the bank code; failure removes it, so a later
            // payment with that code carries no offer.
            override fun onAnswer(answer: JSONObject) = if (answer.optInt("status") == 1) {
                appliedOffers[paymentOption.bankCode] = answer.optString("offerKey")
                // A missing discount gives NaN, not null.
                callback(answer.optDouble("discount"), null)
            } else {
                appliedOffers.remove(paymentOption.bankCode)
                callback(null, answer.optString("msg"))
            }
        })
    }

    /**
     * onAnswer gets the answer on the main thread, failures included.
     */
    fun execute(request: BasePaymentRequest) = send(request.path, request.postData(), request::onAnswer)

    companion object {
        /** The public key the M-PIN and OTP are encrypted for: the gateway's, unless a run or test points it at a stand-in's. */
        var mPinPublicKey = EncryptionUtils.GATEWAY_PUBLIC_KEY
    }

    /**
     * then runs only when the generator calls back; a generator that never answers leaves the
     * request unsent.
     */
    private fun withHash(hashName: String, then: (String?) -> Unit) =
        hashGenerator(HashStringBuilder(payUPaymentParams).buildHashMap(hashName), object : PayUHashGenerationListener {
            // Only the entry named hashName is read; any others in the map are ignored.
            override fun onHashGenerated(map: HashMap<String, String>) = then(map[hashName])
        })

    /**
     * Read on the calling thread and passed on at once; Settings.Secure.getString may give null.
     */
    private fun withDeviceId(then: (String?) -> Unit) = then(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))

    private fun send(path: String, postData: String, deliver: (JSONObject) -> Unit) {
        // Each request gets its own thread, so answers can come back in any order.
        thread {
            val answer = try {
                val connection = URL(gatewayUrl + path).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // toByteArray encodes the body as UTF-8.
                connection.outputStream.use { it.write(postData.toByteArray()) }
                // Status 400 and above is read from errorStream, so a gateway error body still
                // becomes the answer.
                val body = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream)
                // A body that is not JSON throws here and becomes the failure answer below.
                JSONObject(body.bufferedReader().use { it.readText() })
            } catch (e: Exception) {
                // Any failure becomes status 0 with the exception text as msg, the shape callers
                // already read as an error.
                JSONObject().put("status", 0).put("msg", e.toString())
            }
            // Answers are always delivered on the main thread, never on the request thread.
            Handler(Looper.getMainLooper()).post { deliver(answer) }
        }
    }
}
