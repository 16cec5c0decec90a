/*
 * Turns the server's sent-requests reply into DeptTable rows. It reads the array "Value", and each
 * element needs the string fields name, number and status; one missing field throws JSONException
 * and the whole parse fails.
 */
package com.quameno.GPSPhoneTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public ArrayList<DeptTable> parseSentRequests(JSONObject object) throws JSONException {
        ArrayList<DeptTable> deptTables = new ArrayList<>();
        JSONArray jsonArray = object.getJSONArray("Value");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject request = jsonArray.getJSONObject(i);
            deptTables.add(new DeptTable(request.getString("name"), request.getString("number"), request.getString("status")));
        }
        return deptTables;
    }
}
