package com.payu.assetprovider.imagecache;

import com.payu.assetprovider.model.ImageDetails;

public abstract class ImageCache {
  /**
   * The budget is an eighth of max heap, in bytes of the cached bitmaps.
   */
  public static final ImageDetailsLruCache cache = new ImageDetailsLruCache((int) (Runtime.getRuntime().maxMemory() / 8));

  public static void putImageDetails(String imageUrl, ImageDetails imageDetails) {
    cache.put(imageUrl, imageDetails);
  }

  public static ImageDetails getImageDetails(String imageUrl) {
    return cache.get(imageUrl);
  }
}
