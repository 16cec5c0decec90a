/*
 * Fixed pair of a family member's number and integer status, the values DatabaseHandler.addFamily
 * stores as one row.
 */
package com.quameno.GPSPhoneTracker;

public class FamilyData {
    private final String number;
    private final int status;

    public FamilyData(String number, int status) {
        this.number = number;
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }
}
