/*
 * Response with status, message and a payload that Gson reads from the JSON key "data" into mData.
 */
package com.zalvetro.network;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class AppConfigurationResponse {
    private String status;
    private String message;
    @SerializedName("data")
    private Data mData;

    public Data getmData() {
        return mData;
    }
}
