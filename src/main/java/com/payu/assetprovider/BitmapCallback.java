package com.payu.assetprovider;

import android.graphics.Bitmap;

/**
 * Waits for the image of one URL.
 */
public interface BitmapCallback {

    /**
     * One listener may get several calls for one URL, e.g. the placeholder first, then the
     * downloaded image.
     */
    void onBitmapReceived(String imageUrl, Bitmap bitmap);
}
