/*
 * Lists the requests this user has sent. It reads the stored mobile number, fetches the list off
 * the main thread through RestApi, and parses it with JSONParser into DeptTable rows. It then
 * splits the rows into name, phone and status arrays for CustomAdapterSent.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

public class SentRequest extends AppCompatActivity {
ArrayList<String> data;
SharedPreferences sharedPreferences;
String []phone;
String[] status;
String[]name;
ListView listView;	
CustomAdapterSent customAdapterSent;
Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_request);

        sharedPreferences = getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        data=new ArrayList<String>();
        listView=findViewById(R.id.list_sent);
        context=this;
        // Registration stores the mobile number under "username". If no value is stored, this is
        // null and is passed into the request as it is.
        String mobile=sharedPreferences.getString("username",null);
        UserDetailsTable userDetailsTable=new UserDetailsTable(mobile,"");
        new GetSentRequest().execute(userDetailsTable);

    }

    /**
     * Takes the user in the background and hands a parsed list, or null on any failure, to
     * onPostExecute on the UI thread.
     */
    protected class GetSentRequest extends AsyncTask<UserDetailsTable,JSONObject,ArrayList<DeptTable>>{

        ArrayList<DeptTable> deptTables = null;
        @Override
        protected ArrayList<DeptTable> doInBackground(UserDetailsTable... params) {
            RestApi restApi = new RestApi();
        try {
            // Any exception from the call or the parse is printed and leaves deptTables null. That
            // null is the only failure signal onPostExecute sees.
            JSONObject jsonObject= restApi.getSentRequest(params[0].getMobNumber());
            JSONParser jsonParser=new JSONParser();
            deptTables= jsonParser.parseSentRequests(jsonObject);
        }
        catch (Exception ex) {
            System.out.print(ex.toString());
        }
            return deptTables;

        }

        @Override
        protected void onPostExecute(ArrayList<DeptTable> deptTables) {
            // A null list means the fetch failed, and the list view is left without an adapter.
            if (deptTables == null) {
                Toast.makeText(context, "Could not fetch sent requests, Try Again..", Toast.LENGTH_LONG).show();
                return;
            }
           // Three parallel arrays share the same index, so row i of the adapter pairs name[i],
           // phone[i] and status[i]. An empty list gives zero-length arrays and an empty view.
           name=new String[deptTables.size()];
            phone=new String[deptTables.size()];
            status=new String[deptTables.size()];
            for(int i=0;i<deptTables.size();i++){
                name[i]=deptTables.get(i).getName();
                phone[i]=deptTables.get(i).getNumber();
                status[i]=deptTables.get(i).getStatus();
            }
            customAdapterSent=new CustomAdapterSent(SentRequest.this,name,phone,status);
            listView.setAdapter(customAdapterSent);
        }
    }

}
