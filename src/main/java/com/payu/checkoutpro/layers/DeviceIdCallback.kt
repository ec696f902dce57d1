/*
 * Takes a device ID, records it in two places, then builds an SDK payment request on the API layer
 * and runs it, passing the given callback along for the result.
 */
package com.payu.checkoutpro.layers

import com.payu.checkoutpro.models.SdkPaymentRequest

/**
 * Sets the device ID, creates [SdkPaymentRequest], and executes it.
 */
class DeviceIdCallback(
    private val deviceParams: HashMap<String, String>,
    private val apiLayer: PayUbizApiLayer,
    private val callback: (Any?) -> Unit
) : (String?) -> Unit {

    override fun invoke(deviceId: String?) {
        val deviceIdValue = deviceId.orEmpty()
        // The map is the same instance the caller passed in, so the caller sees this entry too; a
        // null ID is stored as an empty string here and in the params.
        deviceParams["deviceId"] = deviceIdValue
        apiLayer.payuBizparams.deviceDetails = deviceIdValue
        apiLayer.sdkPaymentRequest = SdkPaymentRequest(
            apiLayer.context,
            apiLayer.payuBizparams,
            apiLayer.payUPaymentParams,
            deviceParams,
            callback
        )
        apiLayer.sdkPaymentRequest?.let { apiLayer.execute(it) }
    }
}
