package com.payu.socketverification.polling;

/** Sends a verify poll: posted on timeoutHandler for the first one. */
public class VerifyPollRunnable implements Runnable {

    private final UpiVerifyPoller poller;

    public VerifyPollRunnable(UpiVerifyPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        poller.sendPollRequest("VERIFY");
    }
}
