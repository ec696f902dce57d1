package com.payu.assetprovider.imagecache;

import android.util.LruCache;

import com.payu.assetprovider.model.ImageDetails;

/**
 * Keys are image URLs. Each entry counts as the bytes of its bitmap.
 */
public final class ImageDetailsLruCache extends LruCache<String, ImageDetails> {
  public ImageDetailsLruCache(int maxSize) {
    super(maxSize);
  }

  @Override
  protected int sizeOf(String key, ImageDetails value) {
    return value.getBitmap() != null ? value.getBitmap().getByteCount() : 0;
  }
}
