/*
 * Receives generated hashes for a checkout transaction and passes them, together with that
 * transaction, to a HashHandler acting on the PayUbizApiLayer.
 */
package com.payu.checkoutpro.layers;

import com.payu.checkoutpro.handlers.HashHandler;
import com.payu.checkoutpro.models.BasePaymentRequest;
import com.payu.checkoutpro.models.CheckoutTransaction;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import java.util.HashMap;

public final class HashGeneratedListener implements PayUHashGenerationListener {

    public final PayUbizApiLayer layer;
    public final BasePaymentRequest transaction;

    public HashGeneratedListener(PayUbizApiLayer layer, CheckoutTransaction transaction) {
        this.layer = layer;
        this.transaction = transaction;
    }

    @Override
    public final void onHashGenerated(HashMap<String, String> hashMap) {
        // Each callback builds a fresh wrapper, handler and params builder, so nothing carries
        // over from one hash generation to the next.
        HashApiLayerWrapper layerWrapper = new HashApiLayerWrapper(layer);
        HashHandler hashHandler = new HashHandler(layerWrapper);
        hashHandler.handle(new PaymentParamsBuilder(transaction, hashMap));
    }
}
