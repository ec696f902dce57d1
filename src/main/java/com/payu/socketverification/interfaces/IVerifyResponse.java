/*
 * Receives the outcome of a verification as a flag and the result text.
 */
package com.payu.socketverification.interfaces;

public interface IVerifyResponse {

    void getVerifyResponse(boolean verified, String result);
}
