/*
 * Posts the caller's JSON to the fetchConvenienceFee endpoint of the v2 checkout API, choosing the
 * host from the config's environment and adding an auth header built for this call. The reply body
 * is parsed into a JSONObject, stored as the raw response and passed along with the ApiResponse to
 * V2ApiResponseParser. Failures are caught and reported through PostData codes, and onPostExecute
 * passes the result to the listener.
 */
package com.payu.india.Tasks;

import android.util.Log;

import com.payu.india.Interfaces.V2ApiResponseListener;
import com.payu.india.Model.ApiResponse;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeResponse;
import com.payu.india.Payu.HttpRequest;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.Payu.V2ApiHelper;
import com.payu.india.Payu.v2ApiResponseParser.V2ApiResponseParser;
import com.payu.india.Tasks.base.PayUAsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask to call the fetchConvenienceFee API
 */

public class FetchConvFeeTask extends PayUAsyncTask<PayuConfig, String, ApiResponse<FetchConvFeeResponse>> {
    private final String TAG = getClass().getSimpleName();
    private final V2ApiResponseListener<ApiResponse<FetchConvFeeResponse>> v2ApiResponseListener;

    /**
     * Constructor to initialize the task
     * @param v2ApiResponseListener the response listener
     */
    public FetchConvFeeTask(V2ApiResponseListener<ApiResponse<FetchConvFeeResponse>> v2ApiResponseListener){
        this.v2ApiResponseListener = v2ApiResponseListener;
    }

    @Override
    protected ApiResponse<FetchConvFeeResponse> doInBackground(PayuConfig... payuConfigs) {
        Log.d(TAG, "doInBackground");
        ApiResponse<FetchConvFeeResponse> apiResponse = new ApiResponse<>();
        PostData postData = new PostData();
        try {
            PayuConfig payuConfig = payuConfigs[0];
            URL url;
            // Environment 2 selects the sandbox host; 0 and any other value use the api host.
            switch (payuConfig.getEnvironment()){
                case 0:
                    url = new URL("https://api.payu.in/");
                    break;
                case 2:
                    url = new URL("https://sandbox.payu.in/");
                    break;
                default:
                    url = new URL("https://api.payu.in/");
                    break;
            }

            // The base URL ends in a slash, so concatenation yields the host followed directly by
            // v2/checkoutx/fetchConvenienceFee, and the auth header is requested under the
            // fetchConvFee key.
            HttpRequest httpRequest = new HttpRequest.Builder()
                    .setMethod(HttpRequest.Method.POST)
                    .setURL(url + "v2/checkoutx/fetchConvenienceFee")
                    .setPostData(payuConfig.getData())
                    .setHeaders(V2ApiHelper.getInstance().getAuthHeader("fetchConvFee"))
                    .setRequestType("application/json")
                    .build();

            HttpsURLConnection httpConn = PayuUtils.getHttpsConn(httpRequest);
            // When no connection is returned, nothing is parsed and PostData stays as newly
            // constructed, with no error code set.
            if (httpConn != null) {
                StringBuilder response = PayuUtils.getStringBuilder(httpConn, false);
                // A non-JSON or empty body throws JSONException here, reported below as code 5014.
                JSONObject jsonResponse = new JSONObject(response.toString());
                apiResponse.setRawResponse(jsonResponse);
                new V2ApiResponseParser().parseFetchConvFeeAndOfferResponse(jsonResponse, apiResponse);
            }
        } catch (MalformedURLException e) {
            // The codes match the validate-request task: 5022 for a malformed URL, 5016 for I/O
            // and 5014 for JSON failures.
            Log.d(TAG, " MalformedURLException" + e.getMessage());
            postData.setCode(5022);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, " IOException" + e.getMessage());
            postData.setCode(5016);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        } catch (JSONException e) {
            Log.d(TAG, " JSONException" + e.getMessage());
            postData.setCode(5014);
            postData.setStatus("ERROR");
            postData.setResult(e.getMessage());
        }
        // PostData is attached after parsing on every path, including the error paths above.
        apiResponse.setPostData(postData);
        return apiResponse;
    }

    @Override
    protected void onPostExecute(ApiResponse<FetchConvFeeResponse> fetchConvFeeResponseApiResponse) {
        super.onPostExecute(fetchConvFeeResponseApiResponse);
        // The listener from the constructor receives the same ApiResponse that doInBackground
        // returned, and a null listener makes this call throw.
        v2ApiResponseListener.onApiResponse(fetchConvFeeResponseApiResponse);
    }
}
