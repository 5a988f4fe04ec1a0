package com.dalvilix.mca;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the web service and reads its answer as one JSON object. The params go after
 * the URL's own query, form-encoded, so a value the URL already carries is the one the server
 * reads first.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws JSONException {
        String body;
        try {
            StringBuilder query = new StringBuilder(url);
            for (NameValuePair param : params) {
                query.append(query.indexOf("?") < 0 ? '?' : '&')
                        .append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
            connection.setRequestMethod(method);
            InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            body = readAll(in);
            connection.disconnect();
        } catch (IOException | RuntimeException e) {
            throw new JSONException("Request failed: " + e);
        }
        return new JSONObject(body);
    }

    static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
