package com.quameno.GPSPhoneTracker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class RestApi {

    // Runs on the calling thread: the requests that the user sent, as the server's JSON object
    public JSONObject getSentRequest(String mobile) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Links.REQUEST_BY_ME_URL + "?mobile=" + mobile).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
