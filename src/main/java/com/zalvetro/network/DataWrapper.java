package com.zalvetro.network;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** A backend answer: 200 and the body, 150 and a message when the server can't be reached, else the HTTP code and body. */
@Getter
@AllArgsConstructor
public class DataWrapper {
    /**
     * 150 is no defined HTTP status, so it marks failures without clashing with one.
     */
    private final int errorCode;
    private final String data;
}
