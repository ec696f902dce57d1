package com.payu.paymentparamhelper;

public class PayuUtils {

    /** One JSON pair followed by a comma, e.g. "billingCycle":"MONTHLY", (a null value gives "null"). */
    public static String appendKeyValueToStingBuilder(String key, Object value) {
        // The value is always quoted, so the number 3 comes out as "3".
        return "\"" + key + "\":\"" + value + "\",";
    }
}
