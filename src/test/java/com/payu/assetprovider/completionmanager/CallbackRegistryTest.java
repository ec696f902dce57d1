/*
 * Checks that CallbackRegistry.addCallback returns true only for the first callback registered
 * under a URL. Later callbacks for that URL queue behind it in the static pendingCallbacks map.
 */
package com.payu.assetprovider.completionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.model.ImageDetails;

import org.junit.Test;

public class CallbackRegistryTest {

    @Test
    public void onlyTheFirstCallbackOfAUrlIsFirst() {
        BitmapCallback first = (url, bitmap) -> { };
        BitmapCallback second = (url, bitmap) -> { };

        assertTrue(CallbackRegistry.addCallback(new ImageDetails("https://img/a.png"), first));
        // Same URL in a fresh ImageDetails still counts as a repeat, so matching is by URL, not by
        // object.
        assertFalse(CallbackRegistry.addCallback(new ImageDetails("https://img/a.png"), second));
        assertTrue(CallbackRegistry.addCallback(new ImageDetails("https://img/b.png"), second));
        // Both callbacks wait under a.png, keyed by the URL string.
        assertEquals(2, CallbackRegistry.pendingCallbacks.get("https://img/a.png").size());
    }
}
