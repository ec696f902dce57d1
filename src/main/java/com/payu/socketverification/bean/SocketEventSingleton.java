package com.payu.socketverification.bean;

/** Where the polling reports its errors (1003 parse or server error, 1007 no internet) and cancellations. */
public enum SocketEventSingleton {
    SINGLETON;

    /**
     * This is a single global field, so only one listener is held at a time, and it is null until
     * set.
     */
    public Listener listener;

    public interface Listener {

        void errorReceived(int errorCode, String errorMessage);

        void transactionCancelled();
    }
}
