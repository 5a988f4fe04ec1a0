/*
 * Timesheet entry screen that loads the user's clients into a spinner, then the services for a
 * chosen client and the tasks for a chosen service, looks up the hours already booked on a picked
 * date, and saves one entry. Each server call runs in its own AsyncTask, which reads the user id
 * and access key from the session, builds a GET URL and fills shared lists or views when it
 * completes. The date field carries both the picked date and the booked hours as "<date> -
 * <hours>", and both the save click and Savedata split that text apart again. All tasks share one
 * progress dialog field, and Getprojects and Gettask both rebuild arr_client.
 */
package com.dalvilix.mca;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimesheetActivity extends AppCompatActivity {
    private Spinner sp_client, sp_project, sp_task,sp_workplace;
    private Button timesheetsavedata, logout;
    private EditText bookingdate, remarks, bookinghours,Percompletion;
    private ProgressDialog pDialog;
    private int year, month, day;
    private Calendar cal;
    private TextView usernamedips;
    /**
     * Reset to 0 each time the date field is tapped, so the date listener starts at most one
     * booked-hours lookup per opening of the picker.
     */
    int pickCount;

    /**
     * After Getclients, arr_client1 to arr_client3 back the client, service and task spinners;
     * Getprojects and Gettask later refill arr_client for the service and task spinners.
     */
    private ArrayList<String> arr_client, arr_client1, arr_client2, arr_client3,arr_client4;
    /**
     * clientloop and projectloop count selection events, so the event a spinner raises when it
     * gets a new adapter does not start a load.
     */
    private int countloop = 0, clientloop = 0, projectloop = 0;
    JSONParser jsonclass = new JSONParser();
    UrlManager url = new UrlManager();
    /**
     * Each loader task overwrites this with the server's message array.
     */
    JSONArray jsonarray;
    UserSessionManager session;
    /**
     * user and usernameget hold the same session details read in onCreate; the tasks take the user
     * id and access key from user.
     */
    HashMap<String, String> user;
    HashMap<String, String> usernameget;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet);

        bookingdate = findViewById(R.id.bookingdate);
        remarks = findViewById(R.id.remarks);
        bookinghours = findViewById(R.id.hoursbook);
        Percompletion = findViewById(R.id.percentage);
        timesheetsavedata = findViewById(R.id.booksave);
        sp_client = findViewById(R.id.client);
        sp_project = findViewById(R.id.project);
        sp_task = findViewById(R.id.task);
        sp_workplace=findViewById(R.id.work_place);

        // The workplace choices come from a fixed resource array, not from the server.
        ArrayAdapter<CharSequence> work_adapter = ArrayAdapter.createFromResource(this,R.array.Working_place, android.R.layout.simple_spinner_item);
        work_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_workplace.setAdapter(work_adapter);

        session = new UserSessionManager(getApplicationContext());
        usernameget = session.getUserDetails();
        String username = usernameget.get(UserSessionManager.KEY_USERNAME);

        // Today's date becomes the picker's starting selection, while the field itself starts with
        // the select-date prompt.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        bookingdate.setText(getResources().getString(R.string.select_date));

        timesheetsavedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // the date field holds "<date> - <hours already booked>"
                String getbookinghours=bookingdate.getText().toString();
                // Dates are written with "/", so splitting on "-" separates the date from the
                // hours GetSumHours appended; for example "<date> - 6.5" gives the date and "
                // 6.5".
                String[] result = getbookinghours.split("-");
                // with no date picked, or before its booked hours are back, there is nothing to save
                if (result.length < 2 || getbookinghours.startsWith(getResources().getString(R.string.select_date))) {
                    Toast.makeText(TimesheetActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty part comes from a lookup that left nothing after " - ", and it counts
                // as 0 hours.
                getbookinghours=result[1].trim();
                if (getbookinghours.isEmpty())
                {
                    getbookinghours="0";
                }

                Log.d("booking date",getbookinghours);

                String val_clientname = sp_client.getSelectedItem().toString();
                String val_projectname = sp_project.getSelectedItem().toString();
                String val_taskname = sp_task.getSelectedItem().toString();
                String val_bookinghours = bookinghours.getText().toString();
                String val_workplace = sp_workplace.getSelectedItem().toString();

                // Example: 6.5 hours already booked plus 3 entered gives 9.5 and the checks go on;
                // 6.5 plus 12 gives 18.5 and the save is refused.
                double result1 = Double.parseDouble(getbookinghours);
                double result2 = val_bookinghours.isEmpty() ? 0 : Double.parseDouble(val_bookinghours);
                double totalhours=result1+result2;

                if (totalhours >= 18) {
                    Toast.makeText(TimesheetActivity.this, "Total Hours per day should be less than 18 ", Toast.LENGTH_SHORT).show();
                } else if (val_clientname.equalsIgnoreCase("Client")) {
                    Toast.makeText(TimesheetActivity.this, "Select Client", Toast.LENGTH_SHORT).show();
                } else if (val_projectname.equalsIgnoreCase("Service")) {
                    Toast.makeText(TimesheetActivity.this, "Select Service", Toast.LENGTH_SHORT).show();
                } else if (val_taskname.equalsIgnoreCase("Task")) {
                    Toast.makeText(TimesheetActivity.this, "Select Task", Toast.LENGTH_SHORT).show();
                } else if (val_bookinghours.matches("")) {
                    Toast.makeText(TimesheetActivity.this, "Enter Booking Hours", Toast.LENGTH_SHORT).show();
                } else {
                    new Savedata().execute();
                }
            }
        });

        bookingdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCount=0;
                DateDialog();
            }
        });

        user = session.getUserDetails();
        if (countloop == 0) {
            new Getclients().execute();
        }
        // the first selection event comes from setting the adapter and is skipped, as is the
        // "Client" placeholder at 0, which has no id to load projects for
        sp_client.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (clientloop != 0 && i != 0) {
                    // Reset so the selection event caused by the adapter Getprojects sets is
                    // skipped instead of starting a task load.
                    projectloop = 0;
                    new Getprojects().execute();
                } else {
                    clientloop += 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first event after a new adapter is skipped; later selections toast the
                // service name and load its tasks.
                if (projectloop != 0) {
                    String selectedItem = sp_project.getItemAtPosition(i).toString();
                    Toast.makeText(TimesheetActivity.this, selectedItem, Toast.LENGTH_SHORT).show();
                    new Gettask().execute();
                } else {
                    projectloop += 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void DateDialog(){
        DatePickerDialog.OnDateSetListener dpd = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year_val, int month_val, int day_val) {
                // The picker's month is zero-based, hence the +1; the text has no " - " yet, so a
                // save is refused until GetSumHours adds the hours.
                bookingdate.setText(day_val + "/" + (month_val + 1) + "/" + year_val);

                    // Only the first date set since the field was tapped starts a lookup.
                    if (pickCount==0)
                {
                    new GetSumHours().execute();
                    pickCount+=1;
                }
            }
        };
        // Always opens on the date captured in onCreate, not on the last date picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dpd, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and up arrow are set on every resume, and the up arrow goes back through
        // onSupportNavigateUp.
        getSupportActionBar().setTitle(R.string.afilltimesheet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads the picked date from the field, asks the server for the hours already booked that day,
     * and writes the field back as "<date> - <hours>".
     */
    class GetSumHours extends AsyncTask<String, String, String> {

        String localgetbookinghours1="";
        String val_bookingdate="";
        @Override
        protected String doInBackground(String... args) {
            try {
                String usrid = user.get(UserSessionManager.KEY_USERID);
                String accesskey = user.get(UserSessionManager.KEY_ACCESSTOKEN);
                val_bookingdate = bookingdate.getText().toString();
                String[] result = val_bookingdate.split("-");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("umslno", usrid));
                params.add(new BasicNameValuePair("Key", accesskey));
                // result[0] is the whole date while the field has no " - " yet; the date goes only
                // into params, while the URL carries the user id and key.
                params.add(new BasicNameValuePair("bookingdate", result[0]));

                String url2 = url.getbookinghours() +"&umslno="+usrid+ "&Key=" + accesskey;


                JSONObject json = jsonclass.makeHttpRequest(url2, "GET", params);
                // When "message" is missing or the reply is not JSON, the value stays empty and
                // the field shows "<date> - ", which the save click counts as 0.
                localgetbookinghours1 = json.getString("message");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {

            // Splitting again keeps only the date, so a repeated lookup replaces the earlier hours
            // instead of appending more.
            String[] resultdate = val_bookingdate.split("-");
            // The server's literal "null" text is shown as 0 hours.
            if (localgetbookinghours1.equals("null")) {
                localgetbookinghours1 = "0";
            }
            String comb=resultdate[0]+" - "+localgetbookinghours1;
            bookingdate.setText(comb);
            if (res != null) {
                Toast.makeText(TimesheetActivity.this, res, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Loads the client list and resets the service and task spinners to lists holding only their
     * placeholders, clearing any earlier choices.
     */
    class Getclients extends AsyncTask<String, String, String> {
        /**
         * Nothing in this class assigns this field, so onPostExecute appends " - " with nothing
         * after it to the prompt text; the save click still sees the prompt prefix and refuses.
         */
        String localgetbookinghours="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog can be cancelled by the user while the request runs; pDialog is shared by
            // all tasks and is replaced by whichever task starts last.
            pDialog = new ProgressDialog(TimesheetActivity.this);
            pDialog.setMessage("Loading clients...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            arr_client = new ArrayList<>();
            arr_client1 = new ArrayList<>();
            arr_client2 = new ArrayList<>();
            arr_client3 = new ArrayList<>();
            arr_client4 = new ArrayList<>();
            // the placeholders go in first, so a failed load still leaves each spinner one
            arr_client1.add("Client");
            arr_client2.add("Service");
            arr_client3.add("Task");
            try {
                String usrid = user.get(UserSessionManager.KEY_USERID);
                String accesskey = user.get(UserSessionManager.KEY_ACCESSTOKEN);
                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("umslno", usrid));
                params.add(new BasicNameValuePair("Key", accesskey));

                String url2 = url.getclient() + "&umslno=" + usrid + "&Key=" + accesskey;

                // Only the part before "&Key=" is logged, which keeps the access key out of the
                // log.
                Log.e("clientUrl",""+url2.split("&Key=")[0]);
                JSONObject json = jsonclass.makeHttpRequest(url2, "GET", params);

                // "message" is read as an array of objects with a clientName; a JSON error ends
                // the loop and keeps the names read so far.
                jsonarray = json.getJSONArray("message");

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject c = jsonarray.getJSONObject(i);
                    arr_client1.add(c.getString("clientName"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            pDialog.dismiss();

            // The adapters are set on the UI thread once loading ends, and the client adapter's
            // first selection event is the one clientloop skips.
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(TimesheetActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_client1);
            sp_client.setAdapter(adapter1);

            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(TimesheetActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_client2);
            sp_project.setAdapter(adapter2);

            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(TimesheetActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_client3);
            sp_task.setAdapter(adapter3);
            if (localgetbookinghours.equals("null"))
            {
                localgetbookinghours="0";
            }
            String comb=bookingdate.getText().toString()+ " - "+ localgetbookinghours;
            bookingdate.setText(comb);

            if (res != null) {
                Toast.makeText(TimesheetActivity.this, res, Toast.LENGTH_LONG).show();
            }
        }
    }

    class Getprojects extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TimesheetActivity.this);
            pDialog.setMessage("Loading projects...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // A new list each run drops the services of any earlier client; it has no placeholder,
            // so the first service becomes the selection.
            arr_client = new ArrayList<>();
            try {
                String existingclient = sp_client.getSelectedItem().toString();
                // The client id is cut from the display name between "Id-" and "]"; for example
                // "Client A [Id-42]" gives "42]" and then "42".
                String clientname_id = existingclient.split("Id-")[1];
                String[] clientsplit = clientname_id.split("]");
                clientname_id = clientsplit[0];

                String usrid = user.get(UserSessionManager.KEY_USERID);
                String accesskey = user.get(UserSessionManager.KEY_ACCESSTOKEN);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("clientId", clientname_id));
                params.add(new BasicNameValuePair("Key", accesskey));
                params.add(new BasicNameValuePair("userid", usrid));

                String url2 = url.getproject() + "&umslno=" + usrid + "&clientId=" + clientname_id + "&Key=" + accesskey;

                JSONObject json = jsonclass.makeHttpRequest(url2, "GET", params);
                jsonarray = json.getJSONArray("message");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject c = jsonarray.getJSONObject(i);
                    arr_client.add(c.getString("projectName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            pDialog.dismiss();
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(TimesheetActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_client);
            // Replaces the service list; projectloop was reset before this task, so the selection
            // event this raises is skipped.
            sp_project.setAdapter(adapter1);
            if (res != null) {
                Toast.makeText(TimesheetActivity.this, res, Toast.LENGTH_LONG).show();
            }
        }
    }

    class Gettask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TimesheetActivity.this);
            pDialog.setMessage("Loading Task...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            arr_client = new ArrayList<>();
            try {
                String existingproject = sp_project.getSelectedItem().toString();

                String existingclient = sp_client.getSelectedItem().toString();

                String clientname_id = existingclient.split("Id-")[1];
                String[] clientsplit = clientname_id.split("]");
                clientname_id = clientsplit[0];
                // The service name is URI-encoded because it goes into the URL as projectId; the
                // client id is cut out as in Getprojects.
                String data=Uri.encode(existingproject);
                String usrid = user.get(UserSessionManager.KEY_USERID);
                String accesskey = user.get(UserSessionManager.KEY_ACCESSTOKEN);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("projectname", data));
                params.add(new BasicNameValuePair("lo_client", clientname_id));
                params.add(new BasicNameValuePair("userid", usrid));
                params.add(new BasicNameValuePair("Key", accesskey));

                String url2 = url.gettask() + "&umslno=" + usrid + "&clientId=" + clientname_id + "&projectId=" + data + "&Key=" + accesskey;

                JSONObject json = jsonclass.makeHttpRequest(url2, "GET", params);
                jsonarray = json.getJSONArray("message");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject c = jsonarray.getJSONObject(i);
                    arr_client.add(c.getString("taskName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            pDialog.dismiss();
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(TimesheetActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_client);
            // The new list has no "Task" placeholder, so its first task is selected and the save
            // click's task check passes.
            sp_task.setAdapter(adapter1);
            if (res != null) {
                Toast.makeText(TimesheetActivity.this, res, Toast.LENGTH_LONG).show();
            }
        }
    }

    class Savedata extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(TimesheetActivity.this);
            pDialog.setMessage("Saving timesheet...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String val_date = bookingdate.getText().toString();
                String[] result2 = val_date.split("-");
                // Dropping the " - <hours>" suffix leaves only the picked date to send.
                val_date = result2[0].trim();
                Log.d("booking string 00", val_date);

                String existingclient = sp_client.getSelectedItem().toString();
                String clientname_id = existingclient.split("Id-")[1];
                String[] clientsplit = clientname_id.split("]");
                clientname_id = clientsplit[0];

                String existingproject = sp_project.getSelectedItem().toString();
                // Free-text values are URI-encoded because they are joined into the request URL;
                // the date, hours and percentage go in unencoded.
                existingproject=Uri.encode(existingproject);

                String existingtask = sp_task.getSelectedItem().toString();
                existingtask=Uri.encode(existingtask);

                String val_remarks = remarks.getText().toString();

                // Tabs and line breaks collapse into a single space before encoding, so remarks on
                // several lines are sent as one line.
                val_remarks = val_remarks.replaceAll("[\\t\\n\\r]+"," ");

                  val_remarks=Uri.encode(val_remarks);

                String val_bookinghours = bookinghours.getText().toString();

                String usrid = user.get(UserSessionManager.KEY_USERID);
                String cmid = user.get(UserSessionManager.KEY_CMID);
                String accesskey = user.get(UserSessionManager.KEY_ACCESSTOKEN);

                String val_workplace = sp_workplace.getSelectedItem().toString();
                val_workplace=Uri.encode(val_workplace);

                String val_percompletion = Percompletion.getText().toString();


                if (val_date != null && clientname_id != null && existingproject != null && existingtask != null && val_remarks != null && val_bookinghours != null) {
                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("val_date", val_date));
                    params.add(new BasicNameValuePair("val_clientname", clientname_id));
                    params.add(new BasicNameValuePair("val_projectname", existingproject));
                    params.add(new BasicNameValuePair("val_taskname", existingtask));
                    params.add(new BasicNameValuePair("val_remarks", val_remarks));
                    params.add(new BasicNameValuePair("val_bookinghours", val_bookinghours));
                    params.add(new BasicNameValuePair("userid", usrid));
                    params.add(new BasicNameValuePair("comid", cmid));
                    params.add(new BasicNameValuePair("Key", accesskey));
                    params.add(new BasicNameValuePair("val_workplace", val_workplace));
                    params.add(new BasicNameValuePair("val_percompletion", val_percompletion));

                    // Each value goes both into the URL query and into params, under different
                    // names such as clientId and val_clientname.
                    String requrl = url.savedata() + "&umslno=" + usrid + "&clientId=" + clientname_id + "&projectId=" + existingproject + "&taskId=" + existingtask + "&bookingdate=" + val_date + "&bookinghours=" + val_bookinghours + "&remarks=" + val_remarks + "&comid=" + cmid +"&workplace="+ val_workplace+ "&Percompletion="+
                            val_percompletion+"&Key=" + accesskey;
                    Log.e("Timesheeturl","" +requrl.split("&Key=")[0]);
                    JSONObject jo = jsonclass.makeHttpRequest(requrl, "GET", params);
                    // The server's "message" text is returned and later shown as the toast.
                    String message = jo.getString("message");

                    return message;
                } else {
                    return "Fill All Fields";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            pDialog.dismiss();

            // with no answer the form stays as filled, with a message, so it can be saved again
            if (res == null) {
                Toast.makeText(TimesheetActivity.this, "Timesheet not saved, try again", Toast.LENGTH_LONG).show();
                return;
            }
            // A non-null answer restarts this screen, which empties the form and reloads the
            // clients; the toast is shown after finish and appears over the new instance.
            Intent i = new Intent(TimesheetActivity.this, TimesheetActivity.class);
            finish();
            startActivity(i);
            if (res != null) {
                Toast.makeText(TimesheetActivity.this, res, Toast.LENGTH_LONG).show();
            }
        }
    }

}
