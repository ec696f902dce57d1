/*
 * Turns the v2 convenience-fee JSON into a FetchConvFeeResponse and stores it on the given
 * ApiResponse.
 */
package com.payu.india.Payu.v2ApiResponseParser;

import com.payu.india.Model.ApiResponse;
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeResponse;

import org.json.JSONObject;

public class V2ApiResponseParser {

    /** Fills apiResponse with the fee answer {"status", "message", "result": {"convenienceFee"}}. */
    public void parseFetchConvFeeAndOfferResponse(JSONObject json, ApiResponse<FetchConvFeeResponse> apiResponse) {
        FetchConvFeeResponse response = new FetchConvFeeResponse();
        // The opt getters never throw, so a missing status gives 0 and a missing message gives an
        // empty string.
        response.setStatus(json.optInt("status"));
        response.setMessage(json.optString("message"));
        JSONObject result = json.optJSONObject("result");
        // Without a result object the fee stays 0.0, and a non-numeric fee gives NaN.
        if (result != null) response.setConvenienceFee(result.optDouble("convenienceFee"));
        apiResponse.setPayuResponse(response);
    }
}
