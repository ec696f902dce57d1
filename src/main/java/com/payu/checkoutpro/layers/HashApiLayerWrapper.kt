/*
 * Wraps the api layer so that HashHandler can post the payment data it built.
 */
package com.payu.checkoutpro.layers

class HashApiLayerWrapper(val layer: PayUbizApiLayer)
