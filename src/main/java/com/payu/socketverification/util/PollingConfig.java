package com.payu.socketverification.util;

public class PollingConfig {
}
