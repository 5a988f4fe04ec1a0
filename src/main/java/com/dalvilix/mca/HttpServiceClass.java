package com.dalvilix.mca;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the web service, with its values in the URL's query, and keeps the
 * status code and the body for the caller.
 */
public class HttpServiceClass {

    private final String url;
    private int responseCode;
    private String response;
    private String errorMessage;

    public HttpServiceClass(String url) {
        this.url = url;
    }

    public void ExecutePostRequest() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        try {
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = JSONParser.readAll(connection.getInputStream());
            } else {
                // The service explains a refusal in "message"; without it the status line is used.
                try {
                    errorMessage = new JSONObject(JSONParser.readAll(connection.getErrorStream())).getString("message");
                } catch (JSONException e) {
                    errorMessage = connection.getResponseMessage();
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
