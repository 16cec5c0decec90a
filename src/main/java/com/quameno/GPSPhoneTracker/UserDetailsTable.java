/*
 * Holds a mobile number with its password; only the number has a getter.
 */
package com.quameno.GPSPhoneTracker;

public class UserDetailsTable {
    private final String mobNumber;
    private final String password;

    public UserDetailsTable(String mobNumber, String password) {
        this.mobNumber = mobNumber;
        this.password = password;
    }

    public String getMobNumber() {
        return mobNumber;
    }
}
