/*
 * Collects a user name and password, checks that neither is empty, then runs Login off the UI
 * thread. Login sends both to the login URL through JSONParser and, when the answer holds an
 * access token, stores the user id, mail, name, company id and token in UserSessionManager. Back
 * on the UI thread it opens MainActivity and finishes this screen on success, and toasts the
 * server's "message" either way when one came back.
 */
package com.dalvilix.mca;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in form. The web service checks the user name and password; a good answer is kept in
 * the session and opens MainActivity, a refusal shows the server's message.
 */
public class Index extends AppCompatActivity {

    private EditText musername, mpassword;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same Login task; it is
     * cancelable, so the user can hide it while the request keeps running.
     */
    private ProgressDialog pDialog;
    UserSessionManager session;
    UrlManager url = new UrlManager();
    JSONParser jsonclass = new JSONParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        musername = findViewById(R.id.username);
        mpassword = findViewById(R.id.password);
        Button mlogin = findViewById(R.id.login);

        session = new UserSessionManager(getApplicationContext());

        mlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so a field holding only spaces
                // passes this check.
                if (musername.getText().toString().matches("")) {
                    Toast.makeText(Index.this, "Enter User Name", Toast.LENGTH_SHORT).show();
                } else if (mpassword.getText().toString().matches("")) {
                    Toast.makeText(Index.this, "Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    new Login().execute();
                }
            }
        });
    }

    class Login extends AsyncTask<String, String, String> {

        boolean loggedIn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Index.this);
            pDialog.setMessage("Signing in...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", musername.getText().toString()));
                params.add(new BasicNameValuePair("password", mpassword.getText().toString()));

                // makeHttpRequest appends both values, form-encoded, to the login URL's query; a
                // failed connection or a body that is not JSON arrives as JSONException, so the
                // task returns null and shows no toast.
                JSONObject json = jsonclass.makeHttpRequest(url.getLogin(), "GET", params);
                // Only an accepted sign-in carries the session values.
                if (json.has(UserSessionManager.KEY_ACCESSTOKEN)) {
                    session.createUserLoginSession(json.getString(UserSessionManager.KEY_USERID),
                            json.getString(UserSessionManager.KEY_USERMAIL),
                            json.getString(UserSessionManager.KEY_USERNAME),
                            json.getString(UserSessionManager.KEY_CMID),
                            json.getString(UserSessionManager.KEY_ACCESSTOKEN));
                    loggedIn = true;
                }
                // Accepted and refused answers both carry "message"; if it is missing after a
                // session was stored, getString throws, the result is null, and MainActivity still
                // opens without a toast.
                return json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // finish removes the sign-in form, so Back from MainActivity does not return to it.
            if (loggedIn) {
                startActivity(new Intent(Index.this, MainActivity.class));
                finish();
            }
            if (result != null) {
                Toast.makeText(Index.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
