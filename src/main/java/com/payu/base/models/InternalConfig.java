package com.payu.base.models;

/**
 * State shared across one checkout session.
 */
public class InternalConfig {

    public static String deviceId;

    public static String getDeviceId() { return deviceId; }
}
