/*
 * Checks that two loads of one URL issued before the image arrives are served by a single HTTP
 * request. It also checks that a later load is answered synchronously from the cache, and that
 * ImageDetailsLruCache evicts by bitmap byte size. ImageRoutes serves /images/HDFC.png from a
 * PaymentStandIn server. Callbacks are delivered through the main looper, which the test idles by
 * hand.
 */
package com.payu.assetprovider.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.payu.assetprovider.imagecache.ImageDetailsLruCache;
import com.payu.assetprovider.model.ImageDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import standin.payment.ImageRoutes;
import standin.payment.PaymentStandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTaskTest {

    @Test
    public void oneTaskServesEveryWaiterAndTheCacheAnswersAtOnce() throws Exception {
        PaymentStandIn standIn = new PaymentStandIn().start();
        ImageRoutes.install(standIn);
        String url = standIn.url() + "/images/HDFC.png";
        List<Bitmap> received = new ArrayList<>();

        ImageDownloadTask.load(url, (imageUrl, bitmap) -> received.add(bitmap));
        ImageDownloadTask.load(url, (imageUrl, bitmap) -> received.add(bitmap));
        // Waits up to 200 × 20 ms = 4 s, idling the main looper on each pass so callbacks posted
        // to it can run under Robolectric.
        for (int i = 0; i < 200 && received.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, received.size());
        assertNotNull(received.get(0));
        // The decoded bitmap must be 24 px wide, matching the image the route serves.
        assertEquals(24, received.get(0).getWidth());
        ImageDownloadTask.load(url, (imageUrl, bitmap) -> received.add(bitmap));
        // The third load has added its bitmap before load returns and without a looper idle, so
        // the answer came from the cache.
        assertEquals(3, received.size());
        // Only one request reached the server across all three loads.
        assertEquals(1, standIn.received("/images/HDFC.png").size());
        standIn.stop();

        // Capacity equals two bitmaps' bytes, so the third put evicts the least recently used
        // entry, "a", leaving b and c.
        ImageDetailsLruCache cache = new ImageDetailsLruCache(2 * received.get(0).getByteCount());
        for (String name : List.of("a", "b", "c")) {
            ImageDetails details = new ImageDetails(name);
            details.setBitmap(received.get(0));
            cache.put(name, details);
        }
        assertEquals(Set.of("b", "c"), cache.snapshot().keySet());
    }
}
