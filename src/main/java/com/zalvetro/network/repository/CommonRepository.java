/*
 * Builds a form-encoded POST to baseUrl plus the endpoint from a map of fields, sends it
 * asynchronously on one shared OkHttp client, and returns a LiveData that later receives a
 * DataWrapper. baseUrl must be set before the first call. Each call gets its own LiveData, so an
 * observer sees the answer to that request only.
 */
package com.zalvetro.network.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalvetro.network.DataWrapper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts form fields to an endpoint of the app's backend; the answer arrives on the main thread.
 */
public class CommonRepository {
    /** The backend's base URL, set from R.string.base_url when the app starts. */
    public static String baseUrl;
    /**
     * One client is shared by all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public LiveData<DataWrapper> getCommonResponse(Map<String, String> postData, String endPoint) {
        MutableLiveData<DataWrapper> result = new MutableLiveData<>();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : postData.entrySet()) {
            // Null values are sent as empty strings rather than dropped; for example, UserId
            // mapped to null is posted as UserId=.
            form.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        client.newCall(new Request.Builder().url(baseUrl + endPoint).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // postValue hands the result to the main thread, since OkHttp runs this callback
                // on a background thread.
                result.postValue(new DataWrapper(150, "Could not reach the server: " + e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    // Every HTTP status arrives here with its body, 4xx and 5xx included;
                    // try-with-resources closes the body after it is read.
                    result.postValue(new DataWrapper(response.code(), body.string()));
                }
            }
        });
        return result;
    }
}
