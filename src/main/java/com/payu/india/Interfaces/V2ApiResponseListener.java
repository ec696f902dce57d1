package com.payu.india.Interfaces;

/**
 * Receives the result of a v2 API task on the main thread.
 */
public interface V2ApiResponseListener<T> {
    void onApiResponse(T response);
}
