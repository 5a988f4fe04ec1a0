/*
 * Builds and submits a support ticket from a description and three spinners. onCreate fills the
 * priority spinner from a resource array and starts GetCategory, which fetches category names into
 * the category spinner behind a "Category" placeholder. Choosing a category after the first
 * automatic selection starts Getassign, which loads that category's assignees into the assign
 * spinner. Submit checks that every field is non-empty and then runs Savedata, which sends the
 * category id, assignee, priority and encoded description as a GET query. On a reply it closes
 * this screen, opens MainActivity and toasts the server's message. Each task shows the shared
 * pDialog while it runs.
 */
package com.dalvilix.mca;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsActivity extends AppCompatActivity {

    private EditText mdesc;
    private Spinner sp_category,sp_assign,sp_priority ;
    private Button msubmit ;
    private ProgressDialog pDialog ;
    UserSessionManager session;
    HashMap<String, String> user;
    HashMap<String, String> usernameget;
    UrlManager url = new UrlManager();
    JSONParser jsonclass = new JSONParser();
    JSONArray jsonarray;
    /**
     * categoryloop counts selections on the category spinner so that the first, automatic one can
     * be told apart from the user's choices.
     */
    private int countloop = 0,categoryloop = 0,projectloop=0;

    /**
     * The tasks replace arr_category and arr_assign with new lists before filling them, and each
     * onPostExecute binds its list to a spinner.
     */
    private ArrayList<String> arr_category,arr_assign,arr_client2,arr_client3,arr_client4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);

        mdesc = findViewById(R.id.desc);
        sp_category = findViewById(R.id.category);
        sp_assign = findViewById(R.id.assignEmail);
        sp_priority = findViewById(R.id.priority);
        msubmit = findViewById(R.id.submit);

        session = new UserSessionManager(getApplicationContext());
        usernameget = session.getUserDetails();


        // Priority choices are fixed and come from a resource array, not from the server.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.Ticket_priority, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_priority.setAdapter(adapter);

        if (countloop == 0){
            new GetCategory().execute();
        }

        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first selection comes from filling the spinner and is skipped
                if (categoryloop != 0) {
                    // Example: once the list loads, the spinner selects "Category" at index 0,
                    // which only raises categoryloop to 1. Choosing "Network Id-7" afterwards
                    // starts Getassign for id 7.
                    projectloop = 0;
                    new Getassign().execute();
                } else {
                    categoryloop++;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        msubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String SubmitDesc = mdesc.getText().toString();
                // A spinner with no items, such as assignees not loaded or none for the category,
                // has no selected item, which counts as empty.
                String categoryText = sp_category.getSelectedItem() == null ? "" : sp_category.getSelectedItem().toString();
                String assignText = sp_assign.getSelectedItem() == null ? "" : sp_assign.getSelectedItem().toString();
                // Read without a null check because onCreate has already filled this spinner from
                // the resource array.
                String priority = sp_priority.getSelectedItem().toString();

                // matches("") is true only for an empty string. The checks run in order and the
                // first empty field gets the message.
                if (SubmitDesc.matches("")) {
                    Toast.makeText(TicketsActivity.this, "Enter Desc", Toast.LENGTH_SHORT).show();
                    return;
                } else if (categoryText.matches("")) {
                    Toast.makeText(TicketsActivity.this, "Select Category", Toast.LENGTH_SHORT).show();
                    return;
                } else if (assignText.matches("")) {
                    Toast.makeText(TicketsActivity.this, "Select AssignTo", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (priority.matches("")) {
                    Toast.makeText(TicketsActivity.this, "Select Priority", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    new Savedata().execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle(R.string.aticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returns the server's reply text, or null when the reply cannot be read. onPostExecute uses
     * that to decide between leaving the screen and staying on it.
     */
    class Savedata extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketsActivity.this);
            pDialog.setMessage("Creating ticket...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

                String categoryText = sp_category.getSelectedItem().toString();
                String assign = sp_assign.getSelectedItem().toString();
                String priority = sp_priority.getSelectedItem().toString();
                String des = mdesc.getText().toString();


                // Keeps the text after the first "Id-" in the category entry. Example: "Network
                // Id-7" gives "7".
                String category = categoryText.split("Id-")[1];

                // Runs of tabs, newlines and carriage returns collapse to one space, then the text
                // is URL-encoded. Example: "Disk\n\nfull & hot" gives "Disk%20full%20%26%20hot".
                String desc = des.replaceAll("[\\t\\n\\r]+"," ");
                desc = Uri.encode(desc);

                String val_username = usernameget.get("userid");
                String val_comid = usernameget.get("companyid");
                String Key = usernameget.get("accesstoken");

                if (category != null && assign != null && priority != null && desc != null) {

                    try {

                        String result = "";

                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("val_category", category));
                        params.add(new BasicNameValuePair("val_assign", assign));
                        params.add(new BasicNameValuePair("val_priority", priority));
                        params.add(new BasicNameValuePair("val_desc", desc));

                        params.add(new BasicNameValuePair("userid", val_username));
                        params.add(new BasicNameValuePair("comid", val_comid));
                        params.add(new BasicNameValuePair("Key", Key));

                        // category and priority go into the URL as they are, assign is encoded
                        // here, and desc was already encoded above.
                        String createtickurl = url.getcreateTicket() + "&umslno=" + val_username + "&comid=" + val_comid + "&category=" + category + "&assign=" + Uri.encode(assign) + "&priority=" + priority + "&desc=" + desc;
                        // Logged before the access key is appended
                        Log.e("CreatTickurl", createtickurl + "");
                        createtickurl = createtickurl + "&Key=" + Key;

                        JSONObject jsonObject = jsonclass.makeHttpRequest(createtickurl, "GET", params);
                        // The server's reply text is read from "message". A JSONException returns
                        // null below.
                        result = jsonObject.getString("message");
                        Log.e("saveresponce", result + "");

                        return result;
                    }
                     catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    return "Fill All Fields";
                }
            return null;
        }

        protected void onPostExecute(String result) {
            pDialog.dismiss();

            // With no answer the form stays as filled, with a message, so it can be sent again
            if (result == null) {
                Toast.makeText(TicketsActivity.this, "Ticket not created, try again", Toast.LENGTH_LONG).show();
                return;
            }
            // The form is finished before MainActivity starts, so Back from there does not return
            // to the ticket that was just sent.
            Intent i = new Intent(TicketsActivity.this, MainActivity.class);
            TicketsActivity.this.finish();
            startActivity(i);

            if (result != null) {
                Toast.makeText(TicketsActivity.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the assignees for the currently selected category. It runs for each user choice on the
     * category spinner, not only when the choice changes.
     */
    class Getassign extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketsActivity.this);
            pDialog.setMessage("Loading projects...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only arr_assign is used by this task. Replacing arr_category does not touch the
            // category spinner, whose adapter keeps the list it was given.
            arr_category = new ArrayList<String>();
            arr_assign = new ArrayList<String>();

            String category = sp_category.getSelectedItem().toString();
            try {
                //Split Array. The "Category" placeholder has no "Id-" part and leaves no assignees.
                String categoryid = category.split("Id-")[1];
                String val_username = usernameget.get("userid");
                String Key = usernameget.get("accesstoken");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("categoryId", categoryid));
                params.add(new BasicNameValuePair("Key", Key));
                params.add(new BasicNameValuePair("userid", val_username));

                String ticketassign = url.getticketAssign();

                ticketassign = ticketassign + "&umslno=" + val_username + "&categoryId=" + categoryid;
                // Logged before the access key is appended
                Log.e("AssignUrl", ticketassign + "");
                ticketassign = ticketassign + "&Key=" + Key;
                JSONObject jsonObject = jsonclass.makeHttpRequest(ticketassign, "GET", params);

                // Assignees are read from the "message" array, one "assign" string per element. A
                // JSONException ends the loop and keeps the names read before it.
                jsonarray = jsonObject.getJSONArray("message");

                JSONObject json;
                for (int i = 0; i < jsonarray.length(); i++) {

                    json = jsonarray.getJSONObject(i);

                    arr_assign.add( json.getString("assign"));
                }
            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // A new adapter on each run, so the spinner lists only the latest category's
            // assignees. An empty list leaves nothing selected.
            sp_assign.setAdapter(new ArrayAdapter<>(TicketsActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, arr_assign));
            if (result != null) {
                Toast.makeText(TicketsActivity.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    class GetCategory extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TicketsActivity.this);
            pDialog.setMessage("Loading category...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // arr_assign is reset here too, but the assign spinner keeps its own adapter until
            // Getassign replaces it.
            arr_category = new ArrayList<String>();
            arr_assign = new ArrayList<String>();

            try {
                String val_username = usernameget.get("userid");
                String val_comid = usernameget.get("companyid");
                String Key = usernameget.get("accesstoken");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("umslno", val_username));
                params.add(new BasicNameValuePair("Key", Key));
                params.add(new BasicNameValuePair("comid", val_comid));

                // The returned base URL already holds a query, so the user and company values are
                // appended with "&".
                String categoryurl = url.getticketCategory();

                categoryurl = categoryurl + "&umslno=" + val_username + "&comid=" + val_comid;
                // Logged before the access key is appended
                Log.e("categoryUrl", categoryurl + "");
                categoryurl = categoryurl + "&&Key=" + Key;
                JSONObject jsonObject = jsonclass.makeHttpRequest(categoryurl, "GET", params);

                jsonarray = jsonObject.getJSONArray("message");
                // The placeholder is added only after the "message" array has been read, so a
                // reply without that array leaves the category list completely empty. Placing it
                // first means the automatic first selection lands on it and not on a real
                // category.
                arr_category.add("Category");
                JSONObject json;
                for (int k = 0; k < jsonarray.length(); k++) {

                    json = jsonarray.getJSONObject(k);

                    arr_category.add( json.getString("categoryName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // Setting the adapter selects index 0, which leads to the listener's first call, the
            // one that is skipped.
            sp_category.setAdapter(new ArrayAdapter<>(TicketsActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, arr_category));
            if (result != null) {
                Toast.makeText(TicketsActivity.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }


}
