/*
 * Runs the sign-up screen. On a register click it checks the four text fields and adds the current
 * GPS position and time. It sends everything as a GET query to the register URL through Volley. If
 * the server's JSON reply reports success 1, it saves the credentials in the "trackmyfamily"
 * preferences file and opens LoginActivity. The same file and its "username" key are read by
 * SentRequest and the SOS screens, so the key names here must stay in step with theirs.
 */
package com.quameno.GPSPhoneTracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Static copy of the registration endpoint. The query string is built onto it fresh for each
     * click, so this base value is never changed.
     */
    private static String URL = Links.REGISTER_URL;
    EditText etmob, etname, etemail, etpass;
    Button register;
    SharedPreferences sharedPref;
    /**
     * Preferences file name and keys. USERKEY ("username") stores the mobile number, not the
     * display name, and other screens read it back as the user's phone number.
     */
    String MYPREF= "trackmyfamily";
    String USERKEY="username";
    String PASSKEY="password";
    String USERNAME="name";
    String LOGINKEY="islogin";
    String mob,name,email,password;
    ProgressDialog progressDialog;
    /**
     * Shared by onCreate and onClick. getLocation is called in both, so a click reads a fix
     * refreshed at that moment and not only the one taken when the screen opened.
     */
    GPSTracker gpsTracker = new GPSTracker(this);
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Asks for a location early, so a position may already be available by the time the user
        // presses register.
        gpsTracker.getLocation();

        initControl();
        register.setOnClickListener(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial loaded in onCreate, then lets the activity close as usual.
        mInterstitialAd.show();

        super.onBackPressed();
    }

    private void initControl()
    {
        etmob=findViewById(R.id.phone);
        etname=findViewById(R.id.name);
        etemail=findViewById(R.id.email);
        etpass=findViewById(R.id.pass);
        register=findViewById(R.id.register);
        // Opens the same private preferences file that SentRequest and SoSActivity read, so values
        // written here are visible to them.
        sharedPref = getSharedPreferences(MYPREF, MODE_PRIVATE);
    }

    /**
     * Fills the mob, name, email and password fields as a side effect, and onClick reads them
     * after a true result. It returns false and shows one toast for the first check that fails, in
     * the order phone, name, email, password.
     */
    private boolean isValidateInput()
    {
        boolean isValid=true;

        // Every single quote is doubled before checking and sending. For example, O'Neil becomes
        // O''Neil (7 characters), so length checks count the added quotes.
        mob=etmob.getText().toString().replace("'", "''" );
        name=etname.getText().toString().replace("'", "''" );
        email=etemail.getText().toString().replace("'", "''" );
        password=etpass.getText().toString().replace("'", "''" );

        if(mob.length()<10) {
            Toast.makeText(this, "Please enter a valid phone number!", Toast.LENGTH_SHORT).show();
            isValid = false;
        }else if(name.length()<1) {
            Toast.makeText(this, "Name should not be empty!", Toast.LENGTH_SHORT).show();
            isValid = false;
        }else if(email.length()<1 || !email.contains("@")) {
            Toast.makeText(this, "Invalid email address!", Toast.LENGTH_SHORT).show();
            isValid = false;
        }else if(password.length()<4) {
            Toast.makeText(this, "Password should be more than 4 letter !", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.register:
                if(isValidateInput())
                {
                    // A new queue is made for each click. Both response callbacks stop it once the
                    // single request ends.
                    RequestQueue queue = Volley.newRequestQueue(this);
                    queue.start();
                    Map<String, String> parameter = new HashMap<String, String>();

                    parameter.put("username",name);
                    parameter.put("mobile",mob);
                    parameter.put("email",email);
                    parameter.put("password",password);
                    gpsTracker.getLocation();
                    progressDialog=new ProgressDialog(this);
                    progressDialog.setMessage("Registering...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Only latitude is tested: a latitude of exactly 0.0 sends "0" for both lat
                    // and lon, whatever the longitude. Time is sent in either branch.
                    if(gpsTracker.getLatitude()==0.0){
                        parameter.put("lat","0");
                        parameter.put("lon","0");
                        parameter.put("time",getCurrTime());
                    }
                    else {
                        parameter.put("lat", gpsTracker.getLatitude() + "");
                        parameter.put("lon",gpsTracker.getLongitude() + "");
                        parameter.put("time", getCurrTime());
                    }
                    // Append the parameters to the register URL as a query string
                    StringBuilder url = new StringBuilder(URL);
                    // HashMap iteration order is unspecified, so parameter order in the URL can
                    // vary. The server must read parameters by name.
                    Iterator<Map.Entry<String, String>> iterator = parameter.entrySet().iterator();
                    int i = 1;
                    while (iterator.hasNext()) {

                        Map.Entry<String, String> entry = iterator.next();
                        // The first entry opens the query with '?' and later ones join with '&'.
                        // For example, two entries give URL?a=1&b=2.
                        if (i == 1) {
                            // Only values go through Uri.encode. Keys are fixed ASCII names and
                            // are appended as they are.
                            url.append("?" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
                        } else {
                            url.append("&" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
                        }
                        // Removing through the iterator empties the parameter map as the URL is
                        // built, and the map is not used afterward.
                        iterator.remove();
                        i++;
                    }


                    StringRequest request= new StringRequest(Request.Method.GET, url.toString(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is not cancelable, so each callback must close it, or the
                            // screen would stay blocked.
                            progressDialog.cancel();
                            queue.stop();
                            try
                            {
                                JSONObject json_ob= new JSONObject(response);
                                // A reply without an integer "success" field throws JSONException
                                // and ends in the generic error toast.
                                int success= json_ob.getInt("success");

                                // success 1 stores the login state; success 3 shows the server's
                                // message. Any other value only closes the dialog, with no toast.
                                if(success==1)
                                {
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putString(USERKEY, mob);
                                    editor.putString(USERNAME, name);
                                    editor.putString(PASSKEY,password);
                                    editor.putBoolean(LOGINKEY,true);
                                    editor.apply();
                                    Toast.makeText(getApplicationContext(), json_ob.getString("message"), Toast.LENGTH_SHORT).show();
                                    // CLEAR_TOP with NEW_TASK opens LoginActivity and clears any
                                    // copy of it already above in the back stack.
                                    startActivity(new Intent(RegisterActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                                else if (success==3)
                                {
                                    Toast.makeText(getApplicationContext(), json_ob.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong, Try Again..", Toast.LENGTH_SHORT).show();
                            }
                        }

                    },new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            progressDialog.cancel();
                            queue.stop();
                            Toast.makeText(getApplicationContext(), "Oops!! Please Check your network", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // 20 000 ms timeout with zero retries, so a slow server fails once and goes to
                    // the network-error toast instead of being sent again.
                    request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(request);
                }
                break;
    }

    }

    /**
     * Builds H:M from the local 24-hour clock without zero padding. For example, 9:05 gives "9:5"
     * and 14:30 gives "14:30".
     */
    static String getCurrTime() {
        String time;
        int hour;
        int mins;
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        mins = Calendar.getInstance().get(Calendar.MINUTE);
        time=hour+":"+mins;
        return time;
    }


}
