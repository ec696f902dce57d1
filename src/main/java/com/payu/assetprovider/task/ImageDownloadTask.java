package com.payu.assetprovider.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.completionmanager.CallbackRegistry;
import com.payu.assetprovider.imagecache.ImageCache;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.assetprovider.task.base.BackgroundTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads the image of the ImageDetails in args[0], keeps it in ImageCache and hands it, on the main
 * thread, to every callback waiting for its URL.
 */
public final class ImageDownloadTask extends BackgroundTask {

    @Override
    public ImageDetails doInBackground(Object... args) throws MalformedURLException {
        // args[0] must be an ImageDetails, else the cast throws.
        final ImageDetails imageDetails = (ImageDetails) args[0];
        final String imageUrl = imageDetails.getImageUrl();
        // try-with-resources closes the stream however decoding ends; decodeStream gives null for
        // data that is not an image.
        try (InputStream in = new URL(imageUrl).openStream()) {
            imageDetails.setBitmap(BitmapFactory.decodeStream(in));
        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException e) {
            imageDetails.setBitmap(null);
        }
        // Only a decoded image is cached, so a failed URL is never answered from the cache later.
        if (imageDetails.getBitmap() != null) {
            ImageCache.putImageDetails(imageUrl, imageDetails);
        }
        // The waiters are taken and answered on the main thread, the thread load is called on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // remove takes the waiters out even when the load failed; on failure they get no
                // call at all, and the URL has no waiters left.
                ArrayList<BitmapCallback> callbacks = CallbackRegistry.pendingCallbacks.remove(imageUrl);
                Bitmap bitmap = imageDetails.getBitmap();
                if (callbacks != null && bitmap != null) {
                    for (BitmapCallback callback : callbacks) {
                        callback.onBitmapReceived(imageUrl, bitmap);
                    }
                }
            }
        });
        return imageDetails;
    }

    /**
     * A cached image answers at once; otherwise the callback waits, and only the first waiter for
     * a URL starts a task. Call on the main thread.
     */
    public static void load(String imageUrl, BitmapCallback callback) {
        // A cached image is answered synchronously, before load returns.
        ImageDetails cached = ImageCache.getImageDetails(imageUrl);
        if (cached != null) {
            callback.onBitmapReceived(imageUrl, cached.getBitmap());
        } else if (CallbackRegistry.addCallback(new ImageDetails(imageUrl), callback)) {
            // Only the first waiter for a URL starts a download; later ones get its result.
            ImageDownloadTask task = new ImageDownloadTask();
            task.callable.args = new Object[]{new ImageDetails(imageUrl)};
            task.executor.execute(task.futureTask);
            // shutdown takes no new work but lets the download already submitted run to its end.
            task.executor.shutdown();
        }
    }
}
