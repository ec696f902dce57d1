package com.payu.base.models;

/**
 * State shared across one checkout session.
 */
public class InternalConfig {

    public static String deviceId;
    public static SelectedOfferInfo selectedOfferInfo;
    public static OfferInfo userSelectedOfferInfo;
    public static EmiOfferInfo emiOfferInfo;

    public static String getDeviceId() { return deviceId; }
}
