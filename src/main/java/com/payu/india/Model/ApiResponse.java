package com.payu.india.Model;

import org.json.JSONObject;

/**
 * Result of a v2 API task: the JSON the server sent, its parsed form and the task's status.
 */
public class ApiResponse<T> {
    /**
     * A plain holder: each getter returns null until its setter is called, and nothing is parsed
     * or checked here.
     */
    private JSONObject rawResponse;
    private T payuResponse;
    private PostData postData;

    public JSONObject getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(JSONObject rawResponse) {
        this.rawResponse = rawResponse;
    }

    public T getPayuResponse() {
        return payuResponse;
    }

    public void setPayuResponse(T payuResponse) {
        this.payuResponse = payuResponse;
    }

    public PostData getPostData() {
        return postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }
}
