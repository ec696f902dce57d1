/*
 * Pairs an image URL with its decoded bitmap. ImageDownloadTask fills in the bitmap, which stays
 * null after a failed load, and it caches only details that got one.
 */
package com.payu.assetprovider.model;

import android.graphics.Bitmap;

public class ImageDetails {

    private final String imageUrl;
    private Bitmap bitmap;

    public ImageDetails(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
