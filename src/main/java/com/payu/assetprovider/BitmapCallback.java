package com.payu.assetprovider;

/**
 * Waits for the image of one URL.
 */
public interface BitmapCallback {
}
