/*
 * Lets a logged-in user book hours against a client, service and task on a chosen date, and sends
 * the entry to the server. Loading runs as a chain of background tasks. Getclients fills the
 * client spinner and puts placeholders in all three spinners. A client choice runs Getprojects, a
 * project choice runs Gettask, and picking a date runs GetSumHours to fetch the hours already
 * booked that day. The booking date field carries shared state as "date - hours", which the save
 * handler and Savedata split on the dash. Every task reads the user id, company id and access
 * token from the session map.
 */
package com.dalvilix.mca;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class Filltimesheet extends Activity {

    /**
     * bookingdate is both the control that opens the picker and the carrier of the day's booked
     * hours, which the save handler and Savedata read back.
     */
    private EditText bookingdate, remarks, Percompletion;
    private EditText bookinghours;
    private Button logout;
    private TextView usernamedips;
    /**
     * One dialog field is shared by Savedata, Gettask, Getprojects and Getclients. Each shows a
     * new dialog in onPreExecute and dismisses whatever this field holds in onPostExecute.
     */
    private ProgressDialog pDialog;
    private Button timesheetsavedata;
    private Spinner sp_client, sp_project, sp_task, sp_workplace;
    /**
     * Getprojects and Gettask rebuild arr_client as the list behind the project or task spinner.
     * arr_client1 to arr_client3 hold the client, service and task lists that Getclients installs,
     * each headed by its placeholder.
     */
    private ArrayList<String> arr_client;
    private ArrayList<String> arr_client1;
    private ArrayList<String> arr_client2;
    private ArrayList<String> arr_client3;
    private ArrayList<String> arr_client4;
    /**
     * clientloop and projectloop count selection callbacks, so that the first callback fired after
     * an adapter is set is ignored instead of starting a network load.
     */
    private int countloop = 0,clientloop=0,projectloop=0;

    /**
     * Reset on each click of the date field, so onDateSet starts GetSumHours at most once per
     * opened dialog.
     */
    int pickCount;

    /*-----calender variables-----*/
    private Calendar cal;
    /**
     * Today's date, captured once in onCreate. The picker always opens on it, not on the last date
     * picked.
     */
    private int day;
    private int month;
    private int year;

    /**
     * jsonclass sends each request. The loaders share jsonarray, and each one overwrites it with
     * its own "message" array.
     */
    JSONParser jsonclass = new JSONParser();
    JSONArray jsonarray;
    UrlManager url = new UrlManager();
    UserSessionManager session;
    /**
     * Both maps come from the same session. user supplies the userid, companyid and accesstoken
     * keys sent with every request.
     */
    HashMap<String, String> usernameget;
    HashMap<String, String> user;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.filltimesheet);

        /*-----id----*/
        bookingdate = findViewById(R.id.bookingdate);
        remarks = findViewById(R.id.remarks);

        bookinghours = findViewById(R.id.hoursbook);
        Percompletion = findViewById(R.id.percentage);
        logout = findViewById(R.id.logout);
        usernamedips = findViewById(R.id.usernamedip);

        timesheetsavedata = findViewById(R.id.booksave);
        sp_client = findViewById(R.id.client);
        sp_project = findViewById(R.id.project);
        sp_task = findViewById(R.id.task);
        sp_workplace = findViewById(R.id.work_place);
        // The workplace choices come from a string-array resource. The other three spinners are
        // filled from the server.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.Working_place, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_workplace.setAdapter(adapter);
        /*-----get username from session-----*/
        session = new UserSessionManager(getApplicationContext());
        usernameget = session.getUserDetails();
        String username = usernameget.get("username");
        usernamedips.setText("\t" + username);
        /*-----get current date for the date picker and show the select date hint----*/
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        // The save handler uses this hint text as the marker that no date has been picked yet.
        bookingdate.setText(getResources().getString(R.string.select_date));
        /*--
        on clicking save button data should be validate and check some condition
          save details in table
         finally set those fields to default values
         */
        timesheetsavedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is expected to read "date - hours". GetSumHours writes for example
                // "d/m/yyyy - 6.5", and Getclients leaves "hint - ". The part after the dash is
                // the hours already booked that day, and an empty part counts as 0. With no date
                // picked, or before its booked hours are back, the entry is refused.
                String val_bookingdate = bookingdate.getText().toString();
                String [] dateSplit = val_bookingdate.split("-");
                if (dateSplit.length < 2 || val_bookingdate.startsWith(getResources().getString(R.string.select_date))) {
                    Toast.makeText(Filltimesheet.this, "Select Date", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For "d/m/yyyy - 6.5" the split gives "d/m/yyyy " and " 6.5", so this is "6.5".
                // The date uses slashes, so the only dash is the separator.
                String editsumhours = dateSplit[1].trim();
                if(editsumhours.isEmpty()){
                    editsumhours = "0";
                }
                Log.d("booking date",editsumhours);
                String val_client = sp_client.getSelectedItem().toString();
                String val_service = sp_project.getSelectedItem().toString();
                String val_task = sp_task.getSelectedItem().toString();
                String val_hours = bookinghours.getText().toString();

                // Example: 10 hours booked plus 8 entered gives 18, which is refused because the
                // test is >=. 10 plus 7.5 gives 17.5 and passes. This check runs before the
                // spinner checks, so its message comes first.
                Double dsumhour = Double.parseDouble(editsumhours);
                Double dhourbook = val_hours.isEmpty() ? 0 : Double.parseDouble(val_hours);
                 if((dsumhour+dhourbook)>=18){
                     Toast.makeText(Filltimesheet.this, "Total Hours per day should be less than 18 ", Toast.LENGTH_SHORT).show();
                 }
                else if (val_client.equalsIgnoreCase("Select Client")) {
                    Toast.makeText(Filltimesheet.this, "Select Client", Toast.LENGTH_SHORT).show();
                }
                else if (val_service.equalsIgnoreCase("Select Service")) {
                    Toast.makeText(Filltimesheet.this, "Select Service", Toast.LENGTH_SHORT).show();
                }
                else if (val_task.equalsIgnoreCase("Select Task")) {
                    Toast.makeText(Filltimesheet.this, "Select Task", Toast.LENGTH_SHORT).show();
                }
                else if (val_hours.matches("")) {
                    Toast.makeText(Filltimesheet.this, "Enter Booking Hours", Toast.LENGTH_SHORT).show();
                }

                else {
                    // Reached only with a real client chosen. Savedata needs that, because it
                    // takes the client id out of the client text.
                    new Savedata().execute();
                }

            }
        });
        /*
        on clicking calender it will open the default date picker dialog
         */
        bookingdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCount=0;
                DateDialog();

            }
        });

        user = session.getUserDetails();

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Filltimesheet.this, "logout", Toast.LENGTH_LONG).show();

                session.logoutUser();
            }
        });

        if (countloop == 0)
            new Getclients().execute();

        sp_client.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Skips the first callback, fired when Getclients sets the placeholder adapter, and
                // the "Select Client" placeholder, which has no id. Later selections load that
                // client's projects.
                if(clientloop!=0 && i!=0) {
                    // Reset so that the selection event caused by the new project adapter is
                    // absorbed instead of loading tasks for a project the user didn't pick.
                    projectloop=0;
                    new Getprojects().execute();
                }
                else {
                    clientloop++;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The first callback after each adapter change only raises projectloop. Later
                // callbacks show the project name and load its tasks, including at position 0,
                // since the server list has no placeholder.
                if(projectloop!=0) {
                    String projectName = sp_project.getItemAtPosition(i).toString();
                    Toast.makeText(Filltimesheet.this, projectName, Toast.LENGTH_SHORT).show();
                    new Gettask().execute();
                }
                else {
                    projectloop++;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The month from the picker is zero-based, hence the +1. The pick overwrites the whole field
     * with "d/m/yyyy", which drops any old hours part; GetSumHours then appends the hours booked
     * on that day.
     */
    public void DateDialog() {

        DatePickerDialog.OnDateSetListener dpdListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearDat, int monthDat, int dayDat) {
                bookingdate.setText(dayDat + "/" + (monthDat + 1) + "/" + yearDat);
                if(pickCount==0) {
                    new GetSumHours().execute();
                    pickCount++;
                }
            }
        };
        DatePickerDialog dpd = new DatePickerDialog(this, dpdListener, year, month, day);
        dpd.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Sends the entry as query-string parameters built by hand, then restarts the screen and shows
     * the server's message.
     */
    class Savedata extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Filltimesheet.this);
            pDialog.setMessage("Saving timesheet...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            String val_date = bookingdate.getText().toString();
            String [] dateSplit = val_date.split("-");
            // Keeps only the date part of "date - hours". The booked hours are not sent.
            val_date = dateSplit[0].trim();
            Log.d("booking string 00" , val_date);
            String val_clientname = sp_client.getSelectedItem().toString();
            // The client id lies between "Id-" and the next "]". For text "... Id-42] ..." the
            // first split gives "... " and "42] ...", and the second gives "42". The save checks
            // refuse the placeholder, which has no "Id-" and would leave no s_cl[1].
            String s_cl[] = val_clientname.split("Id-");
            String s_cli[] = s_cl[1].split("]");
            val_clientname= s_cli[0];
            // projectId and taskId carry the encoded names as shown in the spinners, not numeric
            // ids.
            String val_projectname = sp_project.getSelectedItem().toString();
            // Texts are URL-encoded because the values are pasted into the query string by hand,
            // where a space or a sign such as "&" would break it.
            val_projectname = Uri.encode(val_projectname);
            String val_taskname = sp_task.getSelectedItem().toString();
            val_taskname = Uri.encode(val_taskname);
            String val_remarks = remarks.getText().toString();
            val_remarks = Uri.encode(val_remarks);
            String val_bookinghours = bookinghours.getText().toString();
            String userid = user.get("userid");
            String comid = user.get("companyid");
            String key = user.get("accesstoken");
            String val_workplace = sp_workplace.getSelectedItem().toString();
            val_workplace = Uri.encode(val_workplace);
            String val_percompletion = Percompletion.getText().toString();

            if (val_date != null && val_clientname != null && val_projectname != null && val_taskname != null && val_remarks != null && val_bookinghours != null) {
                try {
                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("val_date", val_date));
                    params.add(new BasicNameValuePair("val_clientname", val_clientname));
                    params.add(new BasicNameValuePair("val_projectname", val_projectname));
                    params.add(new BasicNameValuePair("val_taskname", val_taskname));
                    params.add(new BasicNameValuePair("val_remarks", val_remarks));
                    params.add(new BasicNameValuePair("val_bookinghours", val_bookinghours));
                    params.add(new BasicNameValuePair("userid", userid));
                    params.add(new BasicNameValuePair("comid", comid));
                    params.add(new BasicNameValuePair("Key", key));
                    params.add(new BasicNameValuePair("val_workplace", val_workplace));
                    params.add(new BasicNameValuePair("val_percompletion", val_percompletion));

                    String Timesheeturl = url.savedata()+"&umslno=" + userid + "&clientId="+val_clientname+"&projectId="+val_projectname+"&taskId="+val_taskname+"&bookingdate="+val_date+"&bookinghours=" + val_bookinghours + "&remarks=" + val_remarks + "&comid=" + comid +"&workplace="+val_workplace+ "&Percompletion=" + val_percompletion+ "&Key=" + key;
                    // the access key is the last parameter and is left out of the log
                    Log.e("Timesheeturl", "" + Timesheeturl.split("&Key=")[0]);
                    JSONObject json = jsonclass.makeHttpRequest(Timesheeturl, "GET", params);
                    // The server's "message" text is returned for the toast. A JSONException
                    // returns null.
                    String msg = json.getString("message");
                    return msg;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                return "Fill All Fields";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            pDialog.dismiss();
            // With no answer the form stays as filled, with a message, so it can be saved again.
            if (msg == null) {
                Toast.makeText(Filltimesheet.this, "Timesheet not saved, try again", Toast.LENGTH_LONG).show();
                return;
            }
            // Finishing and starting a fresh instance resets every field and reloads clients. This
            // happens after any answer, even one that refuses the entry.
            Intent intent = new Intent(Filltimesheet.this, Filltimesheet.class);
            finish();
            startActivity(intent);
            if (msg != null) {
                Toast.makeText(Filltimesheet.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the tasks of the chosen client and project into the task spinner, replacing its
     * placeholder list.
     */
    class Gettask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Filltimesheet.this);
            pDialog.setMessage("Loading Task...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Rebuilt on each run. After a JSONException the spinner gets whatever was parsed
            // before it, which may be nothing.
            arr_client = new ArrayList<String>();
            String val_projectn;
            try {
                String val_project = sp_project.getSelectedItem().toString();

                String val_client = sp_client.getSelectedItem().toString();
                String s_cl[] = val_client.split("Id-");
                // Same extraction from "Id-" to "]" as in Savedata. Safe here because the client
                // listener never starts a load for position 0.
                String s_cli[] = s_cl[1].split("]");
                val_client = s_cli[0];

                val_projectn = Uri.encode(val_project);
                String userid = user.get("userid");
                String key = user.get("accesstoken");
                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("projectname", val_projectn));
                params.add(new BasicNameValuePair("lo_client", val_client));
                params.add(new BasicNameValuePair("userid", userid));
                params.add(new BasicNameValuePair("Key", key));

                // As in Savedata, the project is identified by its encoded name.
                String timesheeturl =  url.gettask()+ "&umslno=" + userid + "&clientId="+val_client+"&projectId="+val_projectn +"&Key=" + key;

                JSONObject json = jsonclass.makeHttpRequest(timesheeturl, "GET", params);
                jsonarray = json.getJSONArray("message");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String taskName = jsonobject.getString("taskName");
                    arr_client.add(taskName);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            pDialog.dismiss();
            // The new list has no "Select Task" entry, so the first server task becomes the
            // selection.
            ArrayAdapter ad = new ArrayAdapter(Filltimesheet.this, android.R.layout.simple_spinner_dropdown_item, arr_client);
            sp_task.setAdapter(ad);
            if (msg != null) {
                Toast.makeText(Filltimesheet.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the chosen client's projects into the service spinner. The task spinner keeps its
     * current list until a project selection runs Gettask.
     */
    class Getprojects extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Filltimesheet.this);
            pDialog.setMessage("Loading projects...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            arr_client = new ArrayList<String>();
            try {
                String val_client = sp_client.getSelectedItem().toString();

                String s_cl[] = val_client.split("Id-");
                String s_cli[] = s_cl[1].split("]");
                val_client = s_cli[0];
                String userid = user.get("userid");
                String key = user.get("accesstoken");
                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("clientId", val_client));
                params.add(new BasicNameValuePair("Key", key));
                params.add(new BasicNameValuePair("userid", userid));
                String timesheeturl = url.getproject()+"&umslno=" + userid + "&clientId="+val_client+"&Key=" + key;
                JSONObject json = jsonclass.makeHttpRequest(timesheeturl, "GET", params);
                jsonarray = json.getJSONArray("message");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String projectName = jsonobject.getString("projectName");
                    arr_client.add(projectName);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            pDialog.dismiss();
            ArrayAdapter ad = new ArrayAdapter(Filltimesheet.this, android.R.layout.simple_spinner_dropdown_item, arr_client);
            // This adapter change fires the project listener once, and the reset projectloop
            // absorbs that call.
            sp_project.setAdapter(ad);
            if (msg != null) {
                Toast.makeText(Filltimesheet.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs from onCreate and installs all three spinner lists. Its adapter changes fire the first
     * callbacks of both listeners, which the listeners skip.
     */
    class Getclients extends AsyncTask<String, String, String> {
        String localgetbookinghours ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Filltimesheet.this);
            pDialog.setMessage("Loading clients...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            arr_client = new ArrayList<String>();
            arr_client1 = new ArrayList<String>();
            arr_client2 = new ArrayList<String>();
            arr_client3 = new ArrayList<String>();
            arr_client4 = new ArrayList<String>();
            // Placeholders go first so the spinners start on them and the save checks can spot
            // an untouched choice, even when the client list fails to load.
            arr_client1.add("Select Client");
            arr_client2.add("Select Service");
            arr_client3.add("Select Task");

            try {
                String userid = user.get("userid");
                String key = user.get("accesstoken");
                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("umslno", userid));
                params.add(new BasicNameValuePair("Key", key));
                String timesheeturl = url.getclient()+"&umslno=" + userid + "&Key=" + key;
                JSONObject json = jsonclass.makeHttpRequest(timesheeturl, "GET", params);
                jsonarray = json.getJSONArray("message");
                // Each clientName is added after the placeholder, so server clients start at
                // position 1. The client listener relies on this when it skips position 0.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String clientName = jsonobject.getString("clientName");
                    arr_client1.add(clientName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            pDialog.dismiss();
            ArrayAdapter ad = new ArrayAdapter(Filltimesheet.this, android.R.layout.simple_spinner_dropdown_item, arr_client1);
            sp_client.setAdapter(ad);
            ad = new ArrayAdapter(Filltimesheet.this, android.R.layout.simple_spinner_dropdown_item, arr_client2);
            sp_project.setAdapter(ad);
            ad = new ArrayAdapter(Filltimesheet.this, android.R.layout.simple_spinner_dropdown_item, arr_client3);
            sp_task.setAdapter(ad);

            if(localgetbookinghours.equals("null")){
                localgetbookinghours = "0";
            }
            // The save handler still refuses the resulting text, because it starts with the hint.
            String newBookingHours = bookingdate.getText().toString() + " - " + localgetbookinghours;
            bookingdate.setText(newBookingHours);
            if (msg != null) {
                Toast.makeText(Filltimesheet.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the hours already booked on the picked date and writes them after it, giving the
     * "date - hours" form that the save handler reads. It shows no progress dialog.
     */
    class GetSumHours extends AsyncTask<String, String, String> {
        String localgetbookinghours1 ="";
        String val_bookingdate ="";

        @Override
        protected String doInBackground(String... strings) {
            try {
                String userid = user.get("userid");
                String key = user.get("accesstoken");
                // By now onDateSet has set the field to the date alone, so dateSplit[0] is the
                // whole date.
                val_bookingdate = bookingdate.getText().toString();
                String [] dateSplit = val_bookingdate.split("-");
                final List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("umslno", userid));
                params.add(new BasicNameValuePair("Key", key));
                // The date goes only in params; the query string carries just the user and the
                // key.
                params.add(new BasicNameValuePair("bookingdate", dateSplit[0]));
                String timesheeturl = url.getbookinghours()+"&umslno=" + userid + "&Key=" + key;
                JSONObject json = jsonclass.makeHttpRequest(timesheeturl, "GET", params);
                localgetbookinghours1 = json.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String msg) {

            String [] dateSplit = val_bookingdate.split("-");

            // A "null" answer becomes 0. After a JSONException the hours part stays empty, and the
            // save handler also counts that as 0.
            if(localgetbookinghours1.equals("null")){
                localgetbookinghours1 = "0";
            }
            bookingdate.setText(dateSplit[0] + " - " + localgetbookinghours1);
            if (msg != null) {
                Toast.makeText(Filltimesheet.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
