/*
 * Queues bitmap callbacks per image URL in one static map shared by every caller, so the caller
 * can tell whether a request for that URL is already waiting.
 */
package com.payu.assetprovider.completionmanager;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.model.ImageDetails;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CallbackRegistry {
  /**
   * Keys are image URLs; each list keeps its callbacks in the order they were added.
   */
  public static final HashMap<String, ArrayList<BitmapCallback>> pendingCallbacks = new HashMap<>();

  // Returns true when this is the first callback waiting for the image's URL.
  public static boolean addCallback(ImageDetails imageDetails, BitmapCallback bitmapCallback) {
    boolean isFirstEntryForImageUrl;
    ArrayList<BitmapCallback> callbacks = pendingCallbacks.get(imageDetails.getImageUrl());
    if (callbacks == null) {
      callbacks = new ArrayList<>();
      isFirstEntryForImageUrl = true;
    } else
      isFirstEntryForImageUrl = false;
    callbacks.add(bitmapCallback);
    // Only a new list needs storing here.
    pendingCallbacks.put(imageDetails.getImageUrl(), callbacks);
    return isFirstEntryForImageUrl;
  }
}
