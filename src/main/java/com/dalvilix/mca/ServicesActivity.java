/*
 * Shows the signed-in user's services in a list that can be narrowed by typing in a text box.
 * onCreate wires up the views, reads the session map and starts ParseJSonDataClass, which builds a
 * request URL from the session's userid, companyid and accesstoken, fetches JSON off the UI thread
 * and turns each array element into a Services object in SubjectList. When the task ends,
 * onPostExecute hides the progress bar and only then creates listAdapter over SubjectList and
 * attaches it, so filtering and item clicks act on data only from that point. A non-200 reply
 * shows the server's error message as a toast instead.
 */
package com.dalvilix.mca;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvilix.mca.models.Services;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesActivity extends AppCompatActivity {

    /**
     * Filled by the background task and handed to the adapter in onPostExecute; when the request
     * fails or is not HTTP 200, the initial empty list is what gets shown.
     */
    ArrayList<Services> SubjectList = new ArrayList<>();
    String HttpURL = "https://json-host.example/SubjectFullForm.php";

    JSONParser jsonclass = new JSONParser();
    UrlManager url = new UrlManager();

    ListView listView;
    public Context context;
    EditText editText;
    ListAdapter_services listAdapter;
    UserSessionManager session;
    /**
     * The request reads the keys "userid", "accesstoken" and "companyid" from this map.
     */
    HashMap<String, String> user;
    HashMap<String, String> usernameget;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);

        session = new UserSessionManager(getApplicationContext());
        usernameget = session.getUserDetails();

        user = session.getUserDetails();

        listView = findViewById(R.id.listView1);

        editText = findViewById(R.id.edittext1);

        progressBar = findViewById(R.id.progressbar);

        listView.setTextFilterEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The cast relies on the adapter handing back Services items; the toast shows that
                // row's client.
                Services sub = (Services) adapterView.getItemAtPosition(position);
                Toast.makeText(ServicesActivity.this, sub.getClient(), Toast.LENGTH_SHORT).show();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text; before the list has loaded there is nothing to filter
                if (listAdapter != null) {
                    listAdapter.getFilter().filter(cs.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Started last, once the views and listeners exist, because onPostExecute writes to
        // progressBar and listView.
        new ParseJSonDataClass(ServicesActivity.this).execute();
    }

    /**
     * doInBackground only talks to the network and fills SubjectList; views are touched in
     * onPostExecute or through runOnUiThread, both on the UI thread.
     */
    private class ParseJSonDataClass extends AsyncTask<Void, Void, Void> {

        public Context context;
        String FinalJSonResult;

        public ParseJSonDataClass(Context context) {

            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String userid = user.get("userid");
            String accesstoken = user.get("accesstoken");
            String comid = user.get("companyid");
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();

            params2.add(new BasicNameValuePair("umslno", userid));
            params2.add(new BasicNameValuePair("Key", accesstoken));
            params2.add(new BasicNameValuePair("branch", comid));

            // The parameters are appended with "&", so the base URL from url.getServiceslist()
            // already carries a query. Example: userid 12 and companyid 3 give base +
            // "&umslno=12&branch=3", and "&Key=" plus the token follows below.
            String serviceurl = url.getServiceslist() + "&umslno=" + userid + "&branch=" + comid;
            // Logged before the access key is appended
            Log.i("serviceUrl", serviceurl + "");
            serviceurl = serviceurl + "&Key=" + accesstoken;
            HttpServiceClass httpServiceClass2 = new HttpServiceClass(serviceurl);

            try {
                httpServiceClass2.ExecutePostRequest();

                // Only a 200 reply is parsed; any other status shows the error message from the
                // client.
                if (httpServiceClass2.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    FinalJSonResult = httpServiceClass2.getResponse();

                    if (FinalJSonResult != null) {
                        JSONArray jsonArray = null;
                        try {

                            // The body must be a top-level JSON array. Each element needs string
                            // fields client, service and subservice. A missing field throws, which
                            // ends the loop but keeps the items added before it.
                            jsonArray = new JSONArray(FinalJSonResult);
                            JSONObject jsonObject;

                            // A new list on every run, so a reload does not append to earlier
                            // results.
                            SubjectList = new ArrayList<>();
                            Services sub;

                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObject = jsonArray.getJSONObject(i);

                                // Adding services to the list.
                                sub = new Services(
                                        jsonObject.getString("client"),
                                        jsonObject.getString("service"),
                                        jsonObject.getString("subservice"));

                                SubjectList.add(sub);
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                } else {

                    // toasts must be shown on the UI thread
                    final String errorMessage = httpServiceClass2.getErrorMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // context is the activity that was passed to the constructor.
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {

                // Network failures are only printed. onPostExecute still runs and shows whatever
                // SubjectList holds.
                e.printStackTrace();
            }
            // The result travels through SubjectList, so nothing is returned.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Hiding the progress bar after all task complete.
            progressBar.setVisibility(View.INVISIBLE);

            // Setting up SubjectList into listview using subject adapter class object.
            listAdapter = new ListAdapter_services(ServicesActivity.this, R.layout.listview_items, SubjectList);

            // Setting up all services into listView.
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so the title and Up arrow are applied each time the screen comes to the
        // front.
        getSupportActionBar().setTitle(R.string.services);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
