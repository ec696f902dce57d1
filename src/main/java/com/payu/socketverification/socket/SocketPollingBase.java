package com.payu.socketverification.socket;

/** The settings of the polling: the transaction polled, the server polled, and the pause between polls. */
public abstract class SocketPollingBase {

    public static String payuId;

    public static String baseUrl = "https://secure.payu.in";

    public static int retryIntervalSeconds = 5;
}
