/*
 * Public fields panNo, adhaarNo and OTPRefId of a response payload.
 */
package com.zalvetro.network;

public class Data {
    public String panNo;
    public String adhaarNo;
    public String OTPRefId;
}
