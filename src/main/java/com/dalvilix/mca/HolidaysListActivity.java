/*
 * Shows the company's holiday list. onCreate starts a background task that requests the list for
 * the session's company id, parses the JSON array into Holidays objects and hands them to a
 * ListAdapter. The progress bar stays until the task ends, when it is hidden and the list view is
 * shown. A response code other than OK shows the error message as a toast, and the list then stays
 * empty.
 */
package com.dalvilix.mca;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidaysListActivity extends AppCompatActivity {

    ListView SubjectFullFormListView;
    ProgressBar progressBar;

    UrlManager url = new UrlManager();
    UserSessionManager session;
    /**
     * usernameget supplies the companyid key that selects whose holidays are loaded. user is not
     * filled here.
     */
    HashMap<String, String> usernameget, user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays_list);

        SubjectFullFormListView = findViewById(R.id.SubjectFullFormListView);
        progressBar = findViewById(R.id.ProgressBar1);

        session = new UserSessionManager(getApplicationContext());
        usernameget = session.getUserDetails();

        // Started once per creation, so a new instance of the screen requests the list again.
        new ParseJSonDataClass(HolidaysListActivity.this).execute();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title and the up arrow are back after returning to this
        // screen.
        getSupportActionBar().setTitle(R.string.aholidaylist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    // JSON Parse class started from here.
    private class ParseJSonDataClass extends AsyncTask<Void, Void, Void> {

        /**
         * The context is used for the error toast and for the ListAdapter.
         */
        public ParseJSonDataClass(Context context) {
            this.context = context;
        }

        public Context context;

        String FinalJSonResult;
        /**
         * Stays null unless a response parses as a JSON array. onPostExecute uses that to decide
         * whether to set an adapter.
         */
        List<Holidays> SubjectFullFormList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String comid = usernameget.get("companyid");
            // The company id goes in the query string of the list URL.
            String url1 = url.getholidayList()+"&comid=" + comid;
            HttpServiceClass hsc = new HttpServiceClass(url1);

            try {
                hsc.ExecutePostRequest();

                if(hsc.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    FinalJSonResult = hsc.getResponse();

                    if(FinalJSonResult != null)
                    {
                        try
                        {
                            JSONArray jsonArray = null;
                                jsonArray = new JSONArray(FinalJSonResult);

                            Holidays SubjectFullForm;

                            SubjectFullFormList = new ArrayList<Holidays>();

                            // Each element must have Holidaydate and Holidayreason as strings. A
                            // missing key throws and ends the loop.
                            for(int i=0; i<jsonArray.length(); i++) {

                                SubjectFullForm = new Holidays();

                                JSONObject json = jsonArray.getJSONObject(i);

                                SubjectFullForm.Holidaydate =(json.getString("Holidaydate"));
                                SubjectFullForm.Holidayreason =(json.getString("Holidayreason"));

                                SubjectFullFormList.add(SubjectFullForm);
                            }
                        }
                        catch (JSONException e) {
                            // Entries parsed before the bad element are kept and shown. If the
                            // text is not an array at all, the list stays null.
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    // toasts must be shown on the UI thread
                    final String errorMessage = hsc.getErrorMessage();
                    // doInBackground runs off the main thread, so the toast is posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch (Exception e) {
                // Any other exception is only logged, and onPostExecute still hides the progress
                // bar.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // After all done then Hiding Progress Bar.
            progressBar.setVisibility(View.GONE);
            SubjectFullFormListView.setVisibility(View.VISIBLE);

            // With nothing parsed, the list view is shown empty and no adapter is set.
            if (SubjectFullFormList != null)
            {
                ListAdapter adapter = new ListAdapter(SubjectFullFormList, context);

                SubjectFullFormListView.setAdapter(adapter);
            }
        }
    }
}
