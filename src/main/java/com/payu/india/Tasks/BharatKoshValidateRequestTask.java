/*
 * Posts a JSON body to the BharatKosh validate-request endpoint and turns the reply into an
 * ApiResponse whose PostData carries a code, a status and, on failure, a message. doInBackground
 * builds the connection from the caller's PayuConfig data and reads the body. It then sorts the
 * body into an HTML page, parsable JSON or unparsable text. JSON replies are judged by their
 * status field, with the HTTP code used only as a last resort. Each exception type it catches maps
 * to its own numeric error code instead of propagating, and onPostExecute hands the finished
 * ApiResponse to the listener given at construction.
 */
package com.payu.india.Tasks;

import android.util.Log;

import com.payu.india.Interfaces.V2ApiResponseListener;
import com.payu.india.Model.ApiResponse;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.Tasks.base.PayUAsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask to validate a request with the BharatKosh validate-request API
 */
public class BharatKoshValidateRequestTask extends PayUAsyncTask<PayuConfig, String, ApiResponse<JSONObject>> {
    private final String TAG = getClass().getSimpleName();
    private final V2ApiResponseListener<ApiResponse<JSONObject>> v2ApiResponseListener;
    private final boolean isStaging;

    /**
     * Constructor to initialize the task
     * @param v2ApiResponseListener A Listener to handle the response and error messages.
     */
    public BharatKoshValidateRequestTask(V2ApiResponseListener<ApiResponse<JSONObject>> v2ApiResponseListener, boolean isStaging) {
        this.v2ApiResponseListener = v2ApiResponseListener;
        this.isStaging = isStaging;
    }

    @Override
    protected ApiResponse<JSONObject> doInBackground(PayuConfig... payuConfigs) {
        Log.d(TAG, "doInBackground");
        ApiResponse<JSONObject> apiResponse = new ApiResponse<>();
        PostData postData = new PostData();
        try {
            // Only the first config is read; calling with no arguments throws
            // ArrayIndexOutOfBoundsException, which is reported below as code 5024.
            PayuConfig payuConfig = payuConfigs[0];
            
            // Always use production server for validate-request endpoint
            URL url = new URL("https://compulsive.payu.in/api/bharatkosh/validate-request");
            String primaryUrl = url.toString();

            String postDataString = payuConfig.getData();
            Log.d(TAG, "Request URL: " + primaryUrl);
            Log.d(TAG, "Request Data length: " + (postDataString != null ? postDataString.length() : 0));
            // Only the length and a prefix of at most 200 characters are logged; a null body logs
            // length 0 and the preview text null.
            Log.d(TAG, "Request Data preview (first 200 chars): " + (postDataString != null && postDataString.length() > 0 ? postDataString.substring(0, Math.min(200, postDataString.length())) : "null"));
            // The body is sent with a JSON content type, and a null connection is handled next
            // rather than thrown.
            HttpsURLConnection httpConn = PayuUtils.getHttpsConn(primaryUrl, postDataString, "application/json");
            
            if (httpConn == null) {
                Log.e(TAG, "Connection is null");
                postData.setCode(5016);
                postData.setStatus("ERROR");
                postData.setResult("Failed to establish connection");
            } else {
                // getResponseCode can throw IOException, which lands in the 5016 handler, the same
                // code used for a null connection.
                int responseCode = httpConn.getResponseCode();
                Log.d(TAG, "HTTP Response Code: " + responseCode);
                
                StringBuilder response = PayuUtils.getStringBuilder(httpConn, true);
                String responseString = response.toString();
                Log.d(TAG, "Response length: " + responseString.length());
                Log.d(TAG, "Response preview (first 200 chars): " + (responseString.length() > 200 ? responseString.substring(0, 200) : responseString));
                
                // Check if response is HTML (error page)
                if (responseString.trim().startsWith("<!DOCTYPE") || responseString.trim().startsWith("<html") || responseString.trim().startsWith("<HTML")) {
                    // The check trims leading whitespace and matches the three prefixes
                    // case-sensitively, so a page starting with a lower-case doctype falls through
                    // to JSON parsing and ends as code 5014.
                    Log.e(TAG, "Received HTML response instead of JSON. HTTP Code: " + responseCode);
                    postData.setCode(5052);
                    postData.setStatus("ERROR");
                    // The message keeps up to 500 characters of the body, while the JSON below
                    // keeps up to 1000. Listeners reading the payu response therefore see status
                    // 0, just as for a JSON failure.
                    String errorMessage = "Server returned HTML instead of JSON. HTTP Status: " + responseCode + 
                                         ". Response: " + (responseString.length() > 500 ? responseString.substring(0, 500) : responseString);
                    postData.setResult(errorMessage);
                    
                    // Create a JSONObject with error information
                    try {
                        JSONObject errorJson = new JSONObject();
                        errorJson.put("status", 0);
                        errorJson.put("message", "Server returned HTML response. HTTP Status: " + responseCode);
                        errorJson.put("httpStatusCode", responseCode);
                        errorJson.put("rawResponse", responseString.length() > 1000 ? responseString.substring(0, 1000) : responseString);
                        apiResponse.setRawResponse(errorJson);
                        apiResponse.setPayuResponse(errorJson);
                    } catch (JSONException e) {
                        // If building the error JSON fails, the raw and payu responses stay unset
                        // and only PostData reports the error.
                        Log.e(TAG, "Failed to create error JSON: " + e.getMessage());
                    }
                } else {
                    // Try to parse JSON response
                    try {
                        JSONObject parsedResponse = new JSONObject(responseString);
                        // The raw and payu responses both point to the same parsed object.
                        apiResponse.setRawResponse(parsedResponse);
                        apiResponse.setPayuResponse(parsedResponse);
                        
                        // The server might return the status as a string or as an integer
                        String status = parsedResponse.optString("status", "");
                        // Both readings of the same key are taken. For {"status":"success"} the
                        // string matches and optInt yields -1. For {"status":1}, optString gives
                        // "1", so only the integer branch matches.
                        int statusCode = parsedResponse.optInt("status", -1);
                        
                        // The string check runs first, so a textual success wins before any
                        // integer or HTTP code is consulted.
                        if ("success".equalsIgnoreCase(status)) {
                            postData.setCode(0);
                            postData.setStatus("SUCCESS");
                            Log.d(TAG, "BharatKosh validation successful");
                        } else if (statusCode == 1) {
                            postData.setCode(0);
                            postData.setStatus("SUCCESS");
                            Log.d(TAG, "BharatKosh validation successful (integer status)");
                        } else if (statusCode == 0 || "error".equalsIgnoreCase(status) || "failure".equalsIgnoreCase(status)) {
                            postData.setCode(5052);
                            postData.setStatus("ERROR");
                            // For {"status":0,"message":""} the empty message falls back to the
                            // data field, and to the default text only when data is absent too.
                            String errorMessage = parsedResponse.optString("message", "");
                            if (errorMessage.isEmpty()) {
                                errorMessage = parsedResponse.optString("data", "Something went wong.");
                            }
                            postData.setResult(errorMessage);
                            Log.d(TAG, "BharatKosh validation failed: " + errorMessage);
                        } else if (responseCode >= 200 && responseCode < 300) {
                            // If status format is unknown, HTTP 2xx success codes are treated as success
                            postData.setCode(0);
                            // A body with no status key, such as {} with HTTP 200, gives optInt -1
                            // and an empty optString, so this branch reports success; the same
                            // body with HTTP 404 reaches the else branch.
                            postData.setStatus("SUCCESS");
                            Log.d(TAG, "BharatKosh validation - HTTP success, treating as success");
                        } else {
                            // HTTP error codes
                            postData.setCode(5052);
                            postData.setStatus("ERROR");
                            postData.setResult(parsedResponse.optString("message", "Something went wong."));
                            Log.d(TAG, "BharatKosh validation - unknown status format");
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed to parse response as JSON: " + e.getMessage());
                        // Reached when the body is neither an HTML page nor valid JSON, for
                        // example an empty body; the error JSON mirrors the HTML case but adds an
                        // error field.
                        postData.setCode(5014);
                        postData.setStatus("ERROR");
                        String errorMessage = "Failed to parse response as JSON. HTTP Status: " + responseCode + 
                                            ". Error: " + e.getMessage() + 
                                            ". Response: " + (responseString.length() > 500 ? responseString.substring(0, 500) : responseString);
                        postData.setResult(errorMessage);
                        
                        // Try to create error JSON
                        try {
                            JSONObject errorJson = new JSONObject();
                            errorJson.put("status", 0);
                            errorJson.put("message", "Failed to parse response as JSON");
                            errorJson.put("httpStatusCode", responseCode);
                            errorJson.put("error", e.getMessage());
                            errorJson.put("rawResponse", responseString.length() > 1000 ? responseString.substring(0, 1000) : responseString);
                            apiResponse.setRawResponse(errorJson);
                            apiResponse.setPayuResponse(errorJson);
                        } catch (JSONException jsonEx) {
                            Log.e(TAG, "Failed to create error JSON: " + jsonEx.getMessage());
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            // Each catch maps one exception type to its own code: 5022 for a malformed URL, 5016
            // for I/O, 5023 for an illegal argument and 5024 for an empty argument array.
            Log.d(TAG, "MalformedURLException " + e.getMessage());
            postData.setCode(5022);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "IOException " + e.getMessage());
            postData.setCode(5016);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException " + e.getMessage());
            postData.setCode(5023);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d(TAG,"ArrayIndexOutOfBoundsException "+e.getMessage());
            postData.setCode(5024);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        }
        // PostData is attached on every path, so listeners can always check its code, while the
        // raw and payu responses stay null when no body was read.
        apiResponse.setPostData(postData);
        return apiResponse;
    }

    @Override
    protected void onPostExecute(ApiResponse<JSONObject> jsonObjectApiResponse) {
        super.onPostExecute(jsonObjectApiResponse);
        // A null listener passed to the constructor makes this call throw.
        v2ApiResponseListener.onApiResponse(jsonObjectApiResponse);
    }
}
