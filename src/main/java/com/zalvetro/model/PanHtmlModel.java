/*
 * Holds status, URL and message, with Lombok generating only getters.
 */
package com.zalvetro.model;

import lombok.Getter;

@Getter
public class PanHtmlModel {
    private String status;
    private String URL;
    private String message;
}
