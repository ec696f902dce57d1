/*
 * Runs an image-details job through a FutureTask and reports completion on the main thread. The
 * constructor wires an ImageDetailsCallable, which calls the subclass's doInBackground, into a
 * BackgroundTaskFuture that points back at this task. State goes from PENDING to RUNNING in the
 * callable, then to FINISHED once a posted result reaches the main looper. The atomic flags are
 * shared with the callable and the future.
 */
package com.payu.assetprovider.task.base;

import android.os.Handler;
import android.os.Looper;

import com.payu.assetprovider.model.ImageDetails;

import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {

    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;
    // PENDING, RUNNING veya FINISHED
    public volatile int state;
    public final AtomicBoolean failed = new AtomicBoolean();
    /**
     * Set by the callable before doInBackground runs, so the future's done() posts a result only
     * for a job that never started, such as one cancelled first.
     */
    public final AtomicBoolean resultDelivered = new AtomicBoolean();
    public final ExecutorService executor;
    public final Handler mainHandler;
    public final BackgroundTaskFuture futureTask;
    public final ImageDetailsCallable callable;

    public BackgroundTask() {
        this(0);
    }

    public BackgroundTask(int i) {
        state = PENDING;

        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());

        callable = new ImageDetailsCallable(this);
        futureTask = new BackgroundTaskFuture(this, callable);
    }


    public abstract ImageDetails doInBackground(Object... args) throws MalformedURLException;

    /**
     * Sonucu ana thread üzerinde bildirir.
     *
     * @param result doInBackground çalışmasının sonucu
     */
    public final void deliverResult(final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    /**
     * Arka plandaki iş tamamlandığında ana thread üzerinde çağrılır.
     * Burada state bilgisini setliyoruz.
     *
     * @param result doInBackground işlemi tamamlandığında elde edilen sonuç
     */
    private void onResult(Object result) {
        state = FINISHED;
    }

}
