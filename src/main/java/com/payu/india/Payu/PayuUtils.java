/*
 * Opens an HTTPS connection from an HttpRequest, applies its method, content type, extra headers
 * and UTF-8 body, and reads the reply as text. The three-argument overload builds a POST request
 * and hands it to the other one. getStringBuilder is called on a returned connection to read its
 * response, optionally taking the error stream for statuses of 400 and above.
 */
package com.payu.india.Payu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class PayuUtils {

    /** POSTs the body with its content type; null when the URL does not give an HTTPS connection. */
    public static HttpsURLConnection getHttpsConn(String url, String postData, String contentType) throws IOException {
        return getHttpsConn(new HttpRequest.Builder().setMethod(HttpRequest.Method.POST).setURL(url)
                .setPostData(postData).setRequestType(contentType).build());
    }

    public static HttpsURLConnection getHttpsConn(HttpRequest request) throws IOException {
        URLConnection connection = new URL(request.url).openConnection();
        // A plain http URL gives a non-HTTPS connection, so the method returns null and callers
        // must check for that before reading.
        if (!(connection instanceof HttpsURLConnection)) return null;
        HttpsURLConnection httpsConn = (HttpsURLConnection) connection;
        // request.method must be set, since a null method throws NullPointerException here.
        httpsConn.setRequestMethod(request.method.name());
        httpsConn.setRequestProperty("Content-Type", request.requestType);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                httpsConn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // With a null body nothing is written and output is not enabled.
        if (request.postData != null) {
            httpsConn.setDoOutput(true);
            try (OutputStream out = httpsConn.getOutputStream()) {
                out.write(request.postData.getBytes(StandardCharsets.UTF_8));
            }
        }
        return httpsConn;
    }

    /** Reads the response body; with readErrorStream, an error status gives the error body instead of an IOException. */
    public static StringBuilder getStringBuilder(HttpsURLConnection httpsConn, boolean readErrorStream) throws IOException {
        // When readErrorStream is false, getInputStream throws IOException on an error status
        // rather than returning its body.
        InputStream in = readErrorStream && httpsConn.getResponseCode() >= 400 ? httpsConn.getErrorStream() : httpsConn.getInputStream();
        StringBuilder response = new StringBuilder();
        // getErrorStream can return null, for example when no body came, and the result is then an
        // empty builder.
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                // Each line gets a trailing newline, so a reply "a\r\nb" comes back as "a\nb\n".
                String line;
                while ((line = reader.readLine()) != null) response.append(line).append('\n');
            }
        }
        return response;
    }
}
