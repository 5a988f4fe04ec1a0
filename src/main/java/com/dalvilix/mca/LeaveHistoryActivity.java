/*
 * Builds the leave-history URL from the session's user id and access token, fetches it on a
 * background task through HttpServiceClass, and turns the "message" array of the answer into a
 * list of JSON objects that LeaveAdapter draws as rows. The task keeps that list in its own
 * LeaveList field, which onPostExecute reads to hide the progress bar and attach the adapter only
 * when the list was built. A refused request toasts the server's message; other failures are only
 * logged.
 */
package com.dalvilix.mca;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's leaves, fetched once on create: the range, the remark and the status of each.
 */
public class LeaveHistoryActivity extends AppCompatActivity {

    ListView LeaveListView;
    ProgressBar progressBar;

    UrlManager url = new UrlManager();
    UserSessionManager session;
    HashMap<String, String> usernameget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays_list);

        LeaveListView = findViewById(R.id.SubjectFullFormListView);
        progressBar = findViewById(R.id.ProgressBar1);

        session = new UserSessionManager(getApplicationContext());
        // Read once here; the task uses the "userid" and "accesstoken" entries of this map.
        usernameget = session.getUserDetails();

        new ParseJSonDataClass(LeaveHistoryActivity.this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle(R.string.aleavehistory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private class ParseJSonDataClass extends AsyncTask<Void, Void, Void> {

        public Context context;
        List<JSONObject> LeaveList;

        public ParseJSonDataClass(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The base URL is extended with "&", so it must already hold a query; the values go in
            // without encoding. For example, user id 101 gives "...&umslno=101&Key=" followed by
            // the token.
            String url1 = url.getLeavehistory() + "&umslno=" + usernameget.get("userid")
                    + "&Key=" + usernameget.get("accesstoken");
            HttpServiceClass hsc = new HttpServiceClass(url1);

            try {
                hsc.ExecutePostRequest();

                if (hsc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // A 200 answer must carry "message" as an array; anything else makes
                    // getJSONArray throw, caught below, which leaves LeaveList null.
                    JSONArray jsonArray = new JSONObject(hsc.getResponse()).getJSONArray("message");
                    LeaveList = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LeaveList.add(jsonArray.getJSONObject(i));
                    }
                } else {
                    // toasts must be shown on the UI thread
                    final String errorMessage = hsc.getErrorMessage();
                    // errorMessage is final so the Runnable can capture it; it holds the service's
                    // "message" text or the HTTP status line.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on every outcome, so a failed load ends as a visible but empty list.
            progressBar.setVisibility(View.GONE);
            LeaveListView.setVisibility(View.VISIBLE);

            // Null means the request failed; an empty array still yields an adapter with zero
            // rows.
            if (LeaveList != null) {
                LeaveListView.setAdapter(new LeaveAdapter(context, LeaveList));
            }
        }
    }

    /** Rows of the leave list, held in a ViewItem2. */
    private static class LeaveAdapter extends ArrayAdapter<JSONObject> {

        LeaveAdapter(Context context, List<JSONObject> leaves) {
            super(context, R.layout.leave_items, leaves);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewItem2 viewItem;
            // A recycled row keeps its ViewItem2 in the tag, so the three findViewById calls run
            // once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.leave_items, parent, false);
                viewItem = new ViewItem2();
                viewItem.LeaveRangeTextView1 = convertView.findViewById(R.id.leaverange);
                viewItem.RemarkTextView1 = convertView.findViewById(R.id.remark);
                viewItem.StatusTextView1 = convertView.findViewById(R.id.status);
                convertView.setTag(viewItem);
            } else {
                viewItem = (ViewItem2) convertView.getTag();
            }
            JSONObject leave = getItem(position);
            // optString yields "" for a missing key, so an incomplete record shows a blank field
            // instead of failing the whole list.
            viewItem.LeaveRangeTextView1.setText(leave.optString("leaverange"));
            viewItem.RemarkTextView1.setText(leave.optString("remark"));
            viewItem.StatusTextView1.setText(leave.optString("status"));
            return convertView;
        }
    }
}
