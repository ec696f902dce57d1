/*
 * Describes one outgoing request as mutable fields, filled through a fluent Builder that writes
 * straight into a single instance; POST is the only method on offer.
 */
package com.payu.india.Payu;

import java.util.Map;

/**
 * One HTTP request of the SDK; PayuUtils.getHttpsConn sends it.
 */
public class HttpRequest {
    public enum Method { POST }

    /**
     * These fields are package-private so PayuUtils in the same package reads them directly; any
     * left unset stays null.
     */
    Method method;
    String url;
    String postData;
    Map<String, String> headers;
    String requestType;

    public static class Builder {
        private final HttpRequest request = new HttpRequest();

        public Builder setMethod(Method method) {
            request.method = method;
            return this;
        }

        public Builder setURL(String url) {
            request.url = url;
            return this;
        }

        public Builder setPostData(String postData) {
            request.postData = postData;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        /** The content type of the body. */
        public Builder setRequestType(String requestType) {
            request.requestType = requestType;
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls made on the builder after build
         * still change that request.
         */
        public HttpRequest build() {
            return request;
        }
    }
}
