package com.payu.assetprovider.imagecache;

import android.util.LruCache;

import com.payu.assetprovider.model.ImageDetails;

/**
 * Keys are image URLs. With the default sizeOf each entry counts as one.
 */
public final class ImageDetailsLruCache extends LruCache<String, ImageDetails> {
  public ImageDetailsLruCache(int maxSize) {
    super(maxSize);
  }
}
