package com.payu.socketverification.interfaces;

public interface PayuNetworkAsyncTaskInterface {

    /** The reply body (null when the request failed) and the tag the task was created with. */
    void onPayuNetworkAsyncTaskResponse(String result, String tag);

    default void onTranscationCancelled() {
    }
}
