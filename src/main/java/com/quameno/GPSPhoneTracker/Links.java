/*
 * Holds the server endpoint URLs for each remote action as public static strings under one host
 * and path. Callers such as LoginActivity and FamilyList append their query parameters to these.
 * Because the fields are not final, any code can reassign them at runtime.
 */
package com.quameno.GPSPhoneTracker;

public class Links {
    public static String REGISTER_URL = "http://tracker.example/familytracks/register.php";
    /**
     * LoginActivity appends the mobile and password as URL-encoded GET parameters.
     */
    public static String LOGIN_URL = "http://tracker.example/familytracks/login.php";
    public static String REQUEST_BY_ME_URL = "http://tracker.example/familytracks/request_by_me.php";
    public static String REQUEST_FOR_ME_URL = "http://tracker.example/familytracks/request_for_me.php";
    public static String MAKE_REQUEST_URL = "http://tracker.example/familytracks/sent_request.php";
    public static String ACCEPT_REQUEST_URL = "http://tracker.example/familytracks/accept_request.php";
    public static String REJECT_REQUEST_URL = "http://tracker.example/familytracks/reject_request.php";
    public static String UPDATE_LOCATION_URL = "http://tracker.example/familytracks/update_location.php";
    public static String FETCH_LOCATION_URL = "http://tracker.example/familytracks/fetch_location.php";
    /**
     * FamilyList appends ?mobile=<stored username> to this URL.
     */
    public static String FETCH_FAMILY_URL = "http://tracker.example/familytracks/fetch_family.php";
    public static String REQUEST_PASS_URL = "http://tracker.example/familytracks/send_password.php";
    public static String DELETE_REQ_URL = "http://tracker.example/familytracks/delete_req.php";
    public static String CLEAR_URL = "http://tracker.example/familytracks/clear_tracks.php";
}
