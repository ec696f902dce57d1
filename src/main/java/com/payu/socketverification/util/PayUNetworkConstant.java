package com.payu.socketverification.util;

import java.util.Collections;
import java.util.List;

public class PayUNetworkConstant {

    /** Poll results, in lower case, of a transaction that is not settled yet. */
    public static final List<String> PENDING_STATUS_LIST = Collections.singletonList("pending");
}
