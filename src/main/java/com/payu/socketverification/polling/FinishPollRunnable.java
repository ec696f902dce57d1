package com.payu.socketverification.polling;

/** Posted on retryHandler after a pending or offline verify: the retry repeats the verify call. */
public class FinishPollRunnable extends VerifyPollRunnable {

    public FinishPollRunnable(UpiVerifyPoller poller) {
        super(poller);
    }
}
