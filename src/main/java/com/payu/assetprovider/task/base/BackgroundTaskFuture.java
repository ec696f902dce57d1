/*
 * Wraps the task's callable in a FutureTask and, when it completes, hands the outcome back to the
 * owning BackgroundTask.
 */
package com.payu.assetprovider.task.base;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class BackgroundTaskFuture extends FutureTask {

    public final BackgroundTask owner;

    /**
     * Constructor
     *
     * @param owner     ilgili BackgroundTask objesi
     * @param callable  Callable objesi
     */
    public BackgroundTaskFuture(BackgroundTask owner, ImageDetailsCallable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    public final void done() {

        try {
            // get() does not block here because done() runs only after completion; a result is
            // posted only if the callable has not already marked itself delivered.
            Object result = get();
            if (!owner.resultDelivered.get()) {
                owner.deliverResult(result);
            }
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {
            // Rethrows the doInBackground failure unchecked, keeping its original cause.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            if (!owner.resultDelivered.get()) {
                owner.deliverResult(null);
            }
        }
    }

}
