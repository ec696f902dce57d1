package com.payu.socketverification.bean;

import lombok.Getter;
import lombok.Setter;

/** One request for PayUNetworkAsyncTask; the body is form data unless a content type is set. */
@Getter
@Setter
public class PayUNetworkAsyncTaskData {

    private String httpMethod;
    private String postData;
    private String url;
    /**
     * postData must not be null, because the task always writes it as the body.
     */
    private String contentType = "application/x-www-form-urlencoded";
}
