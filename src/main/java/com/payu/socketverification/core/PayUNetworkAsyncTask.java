/*
 * The constructor fixes the listener and tag, and execute takes PayUNetworkAsyncTaskData, of which
 * only the first is used. doInBackground sends the UTF-8 body with the data's method and content
 * type and reads the whole reply. onPostExecute then hands that reply on unchanged.
 */
package com.payu.socketverification.core;

import android.os.AsyncTask;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.util.SocketLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends one request off the main thread and gives the reply body, with the task's tag, to the listener on the main thread. */
public class PayUNetworkAsyncTask extends AsyncTask<PayUNetworkAsyncTaskData, Void, String> {

    private final PayuNetworkAsyncTaskInterface listener;
    private final String tag;

    public PayUNetworkAsyncTask(PayuNetworkAsyncTaskInterface listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    protected String doInBackground(PayUNetworkAsyncTaskData... data) {
        try {
            // Only data[0] is read, so execute with no data throws ArrayIndexOutOfBoundsException,
            // which the IOException catch does not cover.
            HttpURLConnection connection = (HttpURLConnection) new URL(data[0].getUrl()).openConnection();
            connection.setRequestMethod(data[0].getHttpMethod());
            connection.setRequestProperty("Content-Type", data[0].getContentType());
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // getPostData must be non-null; a null body throws NullPointerException outside
                // the catch.
                out.write(data[0].getPostData().getBytes("UTF-8"));
            }
            // An error status still gives its body (empty when it has none).
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; the > 0 test also
                // stops on a zero-length read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // The bytes are decoded once at the end, so multi-byte UTF-8 characters split across
            // two buffer reads stay intact.
            return body.toString("UTF-8");
        } catch (IOException e) {
            SocketLogger.log(e.getMessage());
            // null tells the listener the request failed, which differs from an empty body.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onPayuNetworkAsyncTaskResponse(result, tag);
    }
}
