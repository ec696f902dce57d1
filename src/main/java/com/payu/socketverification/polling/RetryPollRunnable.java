package com.payu.socketverification.polling;

/** Posted on retryHandler after a pending or offline verify: the retry repeats the verify call. */
public class RetryPollRunnable extends VerifyPollRunnable {

    public RetryPollRunnable(UpiVerifyPoller poller) {
        super(poller);
    }
}
