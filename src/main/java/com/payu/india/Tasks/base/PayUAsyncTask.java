package com.payu.india.Tasks.base;

import android.os.AsyncTask;

/**
 * Base of the SDK's tasks: doInBackground runs off the main thread, onPostExecute on it. Callers start
 * a task with execute(params).
 */
public abstract class PayUAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
