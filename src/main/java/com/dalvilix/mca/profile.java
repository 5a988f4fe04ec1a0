/*
 * Loads the signed-in user's profile and fills three labels. onCreate reads userid and accesstoken
 * from the session map and hands them to GetProfile. Its background step sends a GET request and
 * pulls the message object from the reply. The UI-thread step then writes that object's username,
 * usermail and company into the profile layout.
 */
package com.dalvilix.mca;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class profile extends Activity {

    HashMap<String,String> usernameget ;
    UserSessionManager session;
    HashMap<String,String> user ;
    // Creating JSON Parser object
    JSONParser jsonclass = new JSONParser();
    UrlManager url = new UrlManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        session = new UserSessionManager(getApplicationContext());
        usernameget = session.getUserDetails();
        String userid = usernameget.get("userid");
        String accesstoken = usernameget.get("accesstoken");
        // execute runs doInBackground off the main thread; the two strings arrive there as args[0]
        // and args[1].
        new GetProfile().execute(userid, accesstoken);
    }

    /** Fetches the user's record and shows the name, mail and company. */
    class GetProfile extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("umslno", args[0]));
                params.add(new BasicNameValuePair("Key", args[1]));

                // The same two values are also appended to the query string, as umslno and Key.
                String profileurl = url.getprofile() + "&umslno=" + args[0] + "&Key=" + args[1];
                // getJSONObject throws JSONException if message is absent or not an object; the
                // catch below then leads to a null result.
                return jsonclass.makeHttpRequest(profileurl, "GET", params).getJSONObject("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread, so views can be touched here. A null record leaves the labels as
         * the layout set them, and optString gives empty text for any missing key.
         */
        @Override
        protected void onPostExecute(JSONObject record) {
            if (record != null) {
                ((TextView) findViewById(R.id.profilename)).setText(record.optString("username"));
                ((TextView) findViewById(R.id.profilemail)).setText(record.optString("usermail"));
                ((TextView) findViewById(R.id.profilecompany)).setText(record.optString("company"));
            }
        }
    }
}
