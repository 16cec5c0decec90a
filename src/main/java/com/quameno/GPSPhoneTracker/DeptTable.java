package com.quameno.GPSPhoneTracker;

// One tracking request that the user sent: whom it went to and whether it was accepted
public class DeptTable {
    private final String name;
    private final String number;
    private final String status;

    public DeptTable(String name, String number, String status) {
        this.name = name;
        this.number = number;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }
}
