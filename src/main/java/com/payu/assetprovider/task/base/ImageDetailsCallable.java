/*
 * Runs the owning task's doInBackground with the stored args, updating the task's shared state and
 * flags around the call.
 */
package com.payu.assetprovider.task.base;

import android.os.Binder;

import com.payu.assetprovider.model.ImageDetails;

import java.net.MalformedURLException;
import java.util.concurrent.Callable;

public final class ImageDetailsCallable implements Callable {

    public final BackgroundTask task;
    public Object[] args;

    public ImageDetailsCallable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final Object call() throws MalformedURLException {
        Object result = null;
        // Marked before the work starts so that the future's done() does not post a second result.
        task.resultDelivered.set(true);

        if (Thread.currentThread().isAlive()) {
            try {
                task.state = BackgroundTask.RUNNING;

                result = task.doInBackground(args);

                Binder.flushPendingCommands();
            } catch (Throwable tr) {
                task.failed.set(true);
                throw tr;
            } finally {
                // Posts even after a failure, in which case the posted result is null.
                task.deliverResult(result);
            }
        }

        return result;
    }
}
