/*
 * Collects a new client's details on a form and sends them to a server in one GET request.
 * onCreate binds the views, reads the stored user id and access token, and starts six background
 * loads that fill the type, category, group, branch, GST status and country spinners from the
 * "message" array of each JSON reply. Picking a country loads its states, the first state then
 * loads its cities, and picking a branch loads its file ownerships, so those spinners fill in a
 * chain. The save button checks the fields in a fixed order and, if all pass, runs GetSaveClients,
 * which cuts ids out of the selected labels, sends everything and, on any reply, reopens an empty
 * form.
 */
package com.dalvilix.mca;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Every task below is an inner AsyncTask, so it reads and writes this activity's fields directly.
 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread, so a
 * list built in doInBackground reaches its spinner only in onPostExecute.
 */
public class AddClientActivity extends AppCompatActivity{

    /**
     * There is one progress dialog per task class, from pDialog for Getclientstype to pDialog9 for
     * GetSaveClients. The six dialogs shown together from onCreate are each dismissed only by
     * their own task.
     */
    private ProgressDialog pDialog,pDialog1,pDialog2,pDialog3,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8,pDialog9;
    /**
     * The group, branch, file ownership, country, state and city spinners show server labels that
     * end in "Id-<id>]". The tasks cut the id out of the selected label instead of using the
     * position.
     */
    Spinner mcgroup,mcategory,mctype,mcountry,mstate, mcity, mfileowner, moriginbranch, mgstregstatus;
    /**
     * One JSONParser serves every task. Each call passes the full URL, "GET" and the same values
     * as a parameter list, and the code reads "message" from the returned object.
     */
    JSONParser jsonclass = new JSONParser();
    UrlManager url = new UrlManager();
    /**
     * Shared by all tasks. Each one assigns it and reads it straight away inside its own
     * doInBackground.
     */
    JSONArray jsonarray;
    /**
     * Each list is replaced with a new ArrayList at the start of its task's doInBackground and
     * wrapped in a new ArrayAdapter in onPostExecute. Getoriginbranch also fills
     * arr_fileownership, and Getcountry resets arr_states and arr_cities to empty.
     */
    private ArrayList<String> arr_clienttype,arr_clientcat,arr_clientgrp,arr_branch,arr_gststatus,arr_country,arr_states,arr_fileownership,arr_cities;
    /**
     * fileownerloop and stateloop only ever go from 0 to 1. Each one marks that its spinner's first
     * selection event, on the "Select" placeholder, has been swallowed. The state list has no
     * placeholder, so cityloop starts at 1 and every state event, the first included, loads cities.
     */
    private int day, month, year,fileownerloop=0,stateloop=0,cityloop=1;
    private Calendar cal;

    Button saveclientbtn;
    /**
     * Holds the GST status text. The GST spinner's listener sets it, and each save click reads it
     * again.
     */
    String regStatus;
    EditText morganizationname, mlname, mdateofincorporation,
            memailid, mmobile, mpanno, mcontactperson, mdoorno, mbuildingname, mroad, marea, mpincode, mgstin;

    UserSessionManager session;
    /**
     * usernameget is filled once in onCreate from the session. Every task reads its "userid" and
     * "accesstoken" entries.
     */
    HashMap<String, String> user,usernameget;
    RadioGroup mgender;
    TextView mgendertv;
    int pickCount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, which look up views in it.
        setContentView(R.layout.activity_add_client);

        morganizationname = findViewById(R.id.organizationname);
        mlname = findViewById(R.id.lname);
        mdateofincorporation = findViewById(R.id.dateofincorporation);
        memailid = findViewById(R.id.emailid);
        mmobile = findViewById(R.id.mobile);
        mpanno = findViewById(R.id.panno);
        mcontactperson = findViewById(R.id.contactperson);
        mgender = findViewById(R.id.genderrb);
        mgendertv = findViewById(R.id.gendertv);
        mdoorno = findViewById(R.id.doorno);
        mbuildingname = findViewById(R.id.buildingname);
        mroad = findViewById(R.id.road);
        marea = findViewById(R.id.area);
        mpincode = findViewById(R.id.pincode);
        mgstin = findViewById(R.id.gstin);
        mctype = findViewById(R.id.ctype);
        mcategory = findViewById(R.id.category);
        mcgroup = findViewById(R.id.cgroup);
        moriginbranch = findViewById(R.id.originbranch);
        mgstregstatus = findViewById(R.id.gstregstatus);
        mcountry = findViewById(R.id.country);
        mstate = findViewById(R.id.state);
        mcity = findViewById(R.id.city);
        mfileowner = findViewById(R.id.fileownership);
        saveclientbtn = findViewById(R.id.clientsave);



        // Each task sends the user id and token from this map twice, in its query string and in
        // its parameter list.
        session = new UserSessionManager(getApplicationContext());
        usernameget = session.getUserDetails();




        // Holds today's day, month (0-based, as Calendar gives it) and year. DateDialog opens on
        // them, and its listener has its own month and day parameters, so these fields are never
        // updated and the picker always opens on today.
        cal=Calendar.getInstance();
        day=cal.get(Calendar.DAY_OF_MONTH);
        month=cal.get(Calendar.MONTH);
        year=cal.get(Calendar.YEAR);

        // Tapping the date field opens the picker, which writes the chosen date into the field as
        // text.
        mdateofincorporation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCount=0;
                DateDialog();
            }
        });

        // execute() runs tasks one after another on AsyncTask's serial executor, so these six load
        // in this order. All six dialogs show at once, and GetStates, GetCities and
        // GetFileownership queue behind any task still running.
        new Getclientstype().execute();
        new Getclientscategorytype().execute();
        new Getclientsgroups().execute();
        new Getoriginbranch().execute();
        new Getgststatus().execute();
        new Getcountry().execute();

        // The first selection event of each spinner comes from its initial layout and is skipped,
        // except on the state spinner, which has no placeholder to skip
        mcountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting Getcountry's adapter selects "Select" and calls this with stateloop 0,
                // which only raises it to 1. Each later event, such as picking "X [Id-7]", starts
                // GetStates, which reads the selected label itself rather than using position.
                if (stateloop!=0){
                    new GetStates().execute();
                }else {
                    stateloop++;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each state selection, including the first state that GetStates selects, fetches
                // that state's cities and replaces the city spinner's adapter.
                if (cityloop!=0){
                    new GetCities().execute();
                }else {
                    cityloop++;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Getoriginbranch's adapter selects its "Select" entry first, and that event only sets
        // fileownerloop to 1. Every later branch pick, including "Select", starts
        // GetFileownership, which answers a "Select" pick with a toast and a list holding only
        // "Select".
        moriginbranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (fileownerloop!=0){
                    new GetFileownership().execute();
                }else {
                    fileownerloop++;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Switches the form between a person and an organisation. A category equal to
        // "Individuals", ignoring case, gives the name and date fields first-name and birth-date
        // hints and shows the last name and gender views; any other category hides them.
        // GetSaveClients still reads the hidden views. Setting the category adapter selects its
        // first item, so this runs once as soon as the list loads.
        mcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String clientCat = mcategory.getSelectedItem().toString();
                Log.e("clientCat", "" + clientCat);

                if (clientCat.equalsIgnoreCase("Individuals")){
                    morganizationname.setHint(getResources().getString(R.string.fname));
                    mdateofincorporation.setHint(getResources().getString(R.string.dob));
                    mlname.setVisibility(View.VISIBLE);
                    mgender.setVisibility(View.VISIBLE);
                    mgendertv.setVisibility(View.VISIBLE);
                }
                else {
                    morganizationname.setHint(getResources().getString(R.string.organizationname));
                    mdateofincorporation.setHint(getResources().getString(R.string.dateofincorporation));
                    mlname.setVisibility(View.GONE);
                    mgender.setVisibility(View.GONE);
                    mgendertv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The GSTIN field shows only when the status equals "Registered", ignoring case. The save
        // check asks for a GSTIN under the same test.
        mgstregstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                regStatus = mgstregstatus.getSelectedItem().toString();
                Log.e("regStatus", "" + regStatus);

                if (regStatus.equalsIgnoreCase("Registered")){
                    mgstin.setVisibility(View.VISIBLE);
                }
                else {
                    mgstin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checks run top to bottom and stop at the first failure, which shows a toast or sets an
        // error on the field. GetSaveClients runs only when every check passes. Building name,
        // road and last name are not required.
        saveclientbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again here so that the GSTIN rule below follows the current
                // selection. A list that has not loaded yet has no selected item, read as "null";
                // the file ownership count check below then asks for an origin branch.
                regStatus = String.valueOf(mgstregstatus.getSelectedItem());

                String fileowner = String.valueOf(mfileowner.getSelectedItem());
                String originbranch = String.valueOf(moriginbranch.getSelectedItem());

                // String.valueOf turns a spinner with no items into "null", so this catches only
                // an actual "Select" pick. An empty list passes here and is stopped by a count
                // check further down.
                if (fileowner.equalsIgnoreCase("Select") || originbranch.equalsIgnoreCase("Select")){
                    Toast.makeText(getApplicationContext(),"Please Choose Branch/Fileownership",Toast.LENGTH_LONG).show();
                }
                else if (mstate.getCount()==0 ||mcity.getCount()==0){
                    Toast.makeText(getApplicationContext(),"Please Choose Country/State/City",Toast.LENGTH_LONG).show();
                }
                else if (TextUtils.isEmpty(morganizationname.getText())){
                    morganizationname.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (mfileowner.getCount()==0){
                    Toast.makeText(getApplicationContext(),"Please Choose origin branch",Toast.LENGTH_LONG).show();
                }
                else if (mstate.getCount()==0){
                    Toast.makeText(getApplicationContext(),"Please Choose Country/State/City",Toast.LENGTH_LONG).show();
                }
                else if (mcity.getCount()==0){
                    Toast.makeText(getApplicationContext(),"Please Choose Country/State/City",Toast.LENGTH_LONG).show();
                }
                else if (TextUtils.isEmpty(morganizationname.getText())){
                    morganizationname.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(mmobile.getText())){
                    mmobile.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(mdateofincorporation.getText())){
                    mdateofincorporation.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(mpanno.getText())){
                    mpanno.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(mcontactperson.getText())){
                    mcontactperson.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(memailid.getText())){
                    memailid.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(mdoorno.getText())){
                    mdoorno.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(marea.getText())){
                    marea.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (TextUtils.isEmpty(mpincode.getText())){
                    mpincode.setError(getResources().getString(R.string.requiredmsg));
                }
                else if (regStatus.equalsIgnoreCase("Registered") && TextUtils.isEmpty(mgstin.getText())){
                    mgstin.setError(getResources().getString(R.string.requiredmsg));
                }
                else {
                    // The task reads every value again from the views rather than reusing what the
                    // checks above saw.
                    new GetSaveClients().execute();
                }
            }
        });



    }

    /**
     * Opens a date picker on today's date and writes the picked date into the date field as
     * day/month/year without leading zeros. The picker's month is 0-based, so day 5 of month index
     * 2 becomes "5/3/" followed by the year. GetSaveClients later swaps the slashes for dashes.
     */
    public void DateDialog(){
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int yr, int month, int day)
            {

                String dateofbirth = day+ "/" + (month + 1) + "/" + yr ;
                mdateofincorporation.setText(dateofbirth);

            }
        };
        DatePickerDialog dpDialog=new DatePickerDialog(this, listener, year, month, day);
        dpDialog.show();
    }

    /**
     * Runs on every resume, setting the title and the up button before the form is used.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This activity should show the up button, yes!
        getSupportActionBar().setTitle(R.string.clients);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    /**
     * The up arrow acts as the back button. Returning true tells the support library that the
     * navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Loads client type names. Like each loader below, it shows its own dialog, sends the user id
     * and token, takes one named string from each element of the reply's "message" array and sets
     * the list as the spinner's adapter. This list has no placeholder, so the first type is
     * selected by default, and GetSaveClients sends its name, not an id.
     */
    class Getclientstype extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(AddClientActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_clienttype = new ArrayList<String>();

                String namesvc;
                try {
                    String useridteach =usernameget.get("userid");
                    String keyteach=usernameget.get("accesstoken");

                    List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                    params4.add(new BasicNameValuePair("umslno", useridteach));
                    params4.add(new BasicNameValuePair("Key", keyteach));
                    // The key is appended last so that splitting at "&Key=" keeps only the part
                    // before it for the log line. Every task builds its URL this way.
                    String urlservice=url.getClienttype()+"&umslno="+useridteach+"&Key="+keyteach;
                    Log.e("clienttypeUrl",""+urlservice.split("&Key=")[0]);

                    JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                    // A reply without a "message" array throws JSONException, which is caught
                    // below. The spinner then gets an empty list instead of an error.
                    jsonarray=jsonObject.getJSONArray("message");

                    for(int j=0; j<jsonarray.length(); j++){
                        JSONObject object = jsonarray.getJSONObject(j);
                        namesvc = object.getString("clienttype");
                        arr_clienttype.add(namesvc);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();

            // The new adapter replaces any previous one and selects the first type.
            ArrayAdapter dataAdapterclienttype = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_clienttype);
            mctype.setAdapter(dataAdapterclienttype);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads client category names from the "clientcategories" field. Setting the adapter selects
     * the first category and runs the category listener, which sets the form's hints and visible
     * fields for it.
     */
    class Getclientscategorytype extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog1 = new ProgressDialog(AddClientActivity.this);
            pDialog1.setMessage("Loading...");
            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(true);
            pDialog1.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_clientcat = new ArrayList<String>();


            String namesvc;
            try {
                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                String urlservice=url.getClientcategorytype()+"&umslno="+useridteach+"&Key="+keyteach;
                Log.e("clientcategoryUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");

                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    namesvc = object.getString("clientcategories");
                    arr_clientcat.add(namesvc);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog1.dismiss();

            ArrayAdapter dataAdapterclientcategory = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_clientcat);
            mcategory.setAdapter(dataAdapterclientcategory);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads client groups from the "clientgroup" field. GetSaveClients needs each label to have
     * "Id-" and a closing "]" around the group id.
     */
    class Getclientsgroups extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog2 = new ProgressDialog(AddClientActivity.this);
            pDialog2.setMessage("Loading...");
            pDialog2.setIndeterminate(false);
            pDialog2.setCancelable(true);
            pDialog2.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_clientgrp = new ArrayList<String>();


            String namesvc;
            try {
                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                String urlservice=url.getClientgroup()+"&umslno="+useridteach+"&Key="+keyteach;
                Log.e("clientsgroupsUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");

                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    namesvc = object.getString("clientgroup");
                    arr_clientgrp.add(namesvc);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog2.dismiss();

            ArrayAdapter dataAdapterclientgroup = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_clientgrp);
            mcgroup.setAdapter(dataAdapterclientgroup);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads branches with "Select" in front and resets file ownership to a lone "Select". Neither
     * can be saved before a real branch and owner are chosen.
     */
    class Getoriginbranch extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog3 = new ProgressDialog(AddClientActivity.this);
            pDialog3.setMessage("Loading...");
            pDialog3.setIndeterminate(false);
            pDialog3.setCancelable(true);
            pDialog3.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_branch = new ArrayList<String>();

            arr_fileownership = new ArrayList<String>();


            String namesvc;
            try {
                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                String urlservice=url.getOriginbranch()+"&umslno="+useridteach+"&Key="+keyteach;
                Log.e("originbranchUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");

                // Both placeholders are added only after the "message" array was read. A failed
                // request therefore leaves the branch and file ownership lists empty, and the save
                // click stops on one of its count checks.
                arr_branch.add("Select");
                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    namesvc = object.getString("originbranch");
                    arr_branch.add(namesvc);

                }

                arr_fileownership.add("Select");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog3.dismiss();

            ArrayAdapter dataAdapterbranch = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_branch);
            // File ownership starts on its "Select" placeholder until a branch is chosen; it is set
            // first, as choosing a branch starts GetFileownership, which replaces the list.
            mfileowner.setAdapter(new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_fileownership));
            moriginbranch.setAdapter(dataAdapterbranch);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads GST registration statuses from the reply's "gaststatus" field. The adapter's first
     * status decides at once whether the GSTIN field shows.
     */
    class Getgststatus extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog4 = new ProgressDialog(AddClientActivity.this);
            pDialog4.setMessage("Loading...");
            pDialog4.setIndeterminate(false);
            pDialog4.setCancelable(true);
            pDialog4.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_gststatus = new ArrayList<String>();


            String namesvc;
            try {
                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                String urlservice=url.getGststatus()+"&umslno="+useridteach+"&Key="+keyteach;
                Log.e("gastStatusUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");

                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    namesvc = object.getString("gaststatus");
                    arr_gststatus.add(namesvc);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog4.dismiss();

            ArrayAdapter dataAdapterggtreg = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_gststatus);
            mgstregstatus.setAdapter(dataAdapterggtreg);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads countries with a "Select" placeholder first and empties the state and city lists. The
     * state and city spinners get adapters only from GetStates and GetCities.
     */
    class Getcountry extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog5 = new ProgressDialog(AddClientActivity.this);
            pDialog5.setMessage("Loading...");
            pDialog5.setIndeterminate(false);
            pDialog5.setCancelable(true);
            pDialog5.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_country = new ArrayList<String>();
            arr_states = new ArrayList<String>();
            arr_cities = new ArrayList<String>();

            String countryname;
            try {
                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                String urlservice=url.getCountry()+"&umslno="+useridteach+"&Key="+keyteach;
                Log.e("countryUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");
                arr_country.add("Select");

                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    countryname = object.getString("country");
                    arr_country.add(countryname);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog5.dismiss();

            ArrayAdapter dataAdapterCountry = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_country);
            mcountry.setAdapter(dataAdapterCountry);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads the file ownerships of the chosen branch. The branch id is the text between "Id-" and
     * the next "]": "Main [Id-12]" splits at "Id-" into "Main [" and "12]", then at "]" into "12".
     * The reply gets a "Select" placeholder in front, so a real owner must be chosen before
     * saving.
     */
    class GetFileownership extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog6 = new ProgressDialog(AddClientActivity.this);
            pDialog6.setMessage("Loading...");
            pDialog6.setIndeterminate(false);
            pDialog6.setCancelable(true);
            pDialog6.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_fileownership = new ArrayList<String>();

            String namesvc;
            try {
                // The branch is read when the task runs, so it is whichever branch is selected at
                // that moment, not necessarily the one whose event queued the task.
                String selectBranch = moriginbranch.getSelectedItem().toString();
                if (selectBranch.equalsIgnoreCase("Select")){
                    // Shown as a toast by onPostExecute on the UI thread
                    arr_fileownership.add("Select");
                    // Returning here skips the request, and the list holds only "Select".
                    return "Please Choose origin branch";
                }

                // Items look like "... [Id-<id>]"
                String[] parts1 = selectBranch.split("Id-");
                String part2 = parts1[1];
                String[] branchId = part2.split("]");
                String branchid = branchId[0];

                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                params4.add(new BasicNameValuePair("branch", branchid));
                String urlservice=url.getFileownership()+"&umslno="+useridteach+"&branch="+branchid+"&Key="+keyteach;
                Log.e("FileownershipUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");

                arr_fileownership.add("Select");

                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    namesvc = object.getString("fileownership");
                    arr_fileownership.add(namesvc);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog6.dismiss();

            ArrayAdapter dataAdapterFileownership = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_fileownership);
            mfileowner.setAdapter(dataAdapterFileownership);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads the states of the chosen country, with the id cut from the label as in
     * GetFileownership. The list has no placeholder, so setting the adapter selects the first
     * state, and that selection starts GetCities. One country pick thus fills both the state and
     * the city lists.
     */
    class GetStates extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog7 = new ProgressDialog(AddClientActivity.this);
            pDialog7.setMessage("Loading...");
            pDialog7.setIndeterminate(false);
            pDialog7.setCancelable(true);
            pDialog7.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_states = new ArrayList<String>();

            String namesvc;
            try {
                String selectCountry = mcountry.getSelectedItem().toString();
                // The "Select" placeholder has no "Id-" part; choosing it again leaves no states.

                String[] parts1 = selectCountry.split("Id-");
                String part2 = parts1[1];
                String[] countryId = part2.split("]");
                String countryid = countryId[0];

                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                params4.add(new BasicNameValuePair("country", countryid));
                String urlservice=url.getState()+"&umslno="+useridteach+"&country="+countryid+"&Key="+keyteach;
                Log.e("StateUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");

                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    namesvc = object.getString("state");
                    arr_states.add(namesvc);

                }

            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog7.dismiss();

            ArrayAdapter dataAdapterStates = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_states);
            mstate.setAdapter(dataAdapterStates);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Loads the cities of the selected state, with the state id cut from its label between "Id-"
     * and "]". With no placeholder, the first city is selected, and it is the one saved unless the
     * user chooses another.
     */
    class GetCities extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog8 = new ProgressDialog(AddClientActivity.this);
            pDialog8.setMessage("Loading...");
            pDialog8.setIndeterminate(false);
            pDialog8.setCancelable(true);
            pDialog8.show();


        }
        @Override
        protected String doInBackground(String... strings) {

            arr_cities = new ArrayList<String>();

            String namesvc;
            try {
                String selectState = mstate.getSelectedItem().toString();

                String[] parts1 = selectState.split("Id-");
                String part2 = parts1[1];
                String[] stateId = part2.split("]");
                String stateid = stateId[0];

                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                params4.add(new BasicNameValuePair("state", stateid));
                String urlservice=url.getCity()+"&umslno="+useridteach+"&state="+stateid+"&Key="+keyteach;
                Log.e("CityUrl",""+urlservice.split("&Key=")[0]);

                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                jsonarray=jsonObject.getJSONArray("message");

                for(int j=0; j<jsonarray.length(); j++){
                    JSONObject object = jsonarray.getJSONObject(j);
                    namesvc = object.getString("city");
                    arr_cities.add(namesvc);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog8.dismiss();

            ArrayAdapter dataAdapterCities = new ArrayAdapter(AddClientActivity.this, android.R.layout.simple_spinner_dropdown_item, arr_cities);
            mcity.setAdapter(dataAdapterCities);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }

    /**
     * Sends the whole form in one GET request. It cuts six ids from the group, branch, file
     * ownership, country, state and city labels and sends client type and GST status by name. The
     * server's "message" text is returned and shown as a toast after the form is reopened.
     */
    class GetSaveClients extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog9 = new ProgressDialog(AddClientActivity.this);
            pDialog9.setMessage("Saving...");
            pDialog9.setIndeterminate(false);
            pDialog9.setCancelable(true);
            pDialog9.show();


        }
        @Override
        protected String doInBackground(String... strings) {
            String message=null;

            try {
                // Client type and category are sent as names. The category is the same text that
                // the category listener compared with "Individuals".
                String clienttype     = mctype.getSelectedItem().toString();

                String clientcat = mcategory.getSelectedItem().toString();
                // URL-encoded, so that spaces and signs such as "&" stay inside their own query
                // parameter. For example "Sole Owner" is sent as "Sole%20Owner". The same is done
                // for names, contact person and the address lines.
                String ccat = Uri.encode(clientcat);

                String clientgroup= mcgroup.getSelectedItem().toString();
                // This is the same "Id-...]" cut as in the loaders: "Retail [Id-3]" gives "3".
                String[] parts1 = clientgroup.split("Id-");
                String part2 = parts1[1];
                String[] cgroupId = part2.split("]");
                String cgroups = cgroupId[0];

                String orgname = morganizationname.getText().toString();
                String orgn = Uri.encode(orgname);

                // The last name is read even while it is hidden for an organisation, so any text
                // typed before switching category is sent too.
                String lname = mlname.getText().toString();
                String ln = Uri.encode(lname);

                String email = memailid.getText().toString(),
                        panno = mpanno.getText().toString(),
                        mobno = mmobile.getText().toString();


                String dob = mdateofincorporation.getText().toString();
                // The picker writes day/month/year, so "5/3/" plus a year becomes "5-3-" plus that
                // year. A picked date then holds only digits and dashes and goes into the URL as
                // it is.
                String dt = dob.replaceAll("/","-");

                String branch= moriginbranch.getSelectedItem().toString();
                String[] parts2 = branch.split("Id-");
                String part3 = parts2[1];
                String[] branchId = part3.split("]");
                String branchid = branchId[0];

                // The save checks have already ruled out the "Select" placeholder here, which has
                // no "Id-" part.
                String fileownership= mfileowner.getSelectedItem().toString();
                String[] parts3 = fileownership.split("Id-");
                String part4 = parts3[1];
                String[] fileownId = part4.split("]");
                String fileownershipid = fileownId[0];

                // Email, PAN, mobile, GSTIN, pincode and GST status go into params4 exactly as typed
                // or selected, and are encoded only where the query string is built.
                String gststatus = mgstregstatus.getSelectedItem().toString(),
                        cperson = Uri.encode(mcontactperson.getText().toString()),
                        doorno = Uri.encode(mdoorno.getText().toString()),
                        bname = Uri.encode(mbuildingname.getText().toString()),
                        area = Uri.encode(marea.getText().toString()),
                        road = Uri.encode(mroad.getText().toString()),
                        gstin = mgstin.getText().toString(),
                        pincode = mpincode.getText().toString();
                // The checked gender button's text, "Male" or "Female"; Male is checked at first.
                String gender = ((RadioButton) findViewById(mgender.getCheckedRadioButtonId())).getText().toString();


                // Country, state and city ids are cut the same way. The save checks made sure the
                // state and city lists were not empty.
                String country= mcountry.getSelectedItem().toString();
                String[] parts4 = country.split("Id-");
                String part5 = parts4[1];
                String[] countryId = part5.split("]");
                String countryid = countryId[0];

                String state= mstate.getSelectedItem().toString();
                String[] parts5 = state.split("Id-");
                String part6 = parts5[1];
                String[] stateId = part6.split("]");
                String stateid = stateId[0];

                String city= mcity.getSelectedItem().toString();
                String[] parts6 = city.split("Id-");
                String part7 = parts6[1];
                String[] cityId = part7.split("]");
                String cityid = cityId[0];

                String useridteach =usernameget.get("userid");
                String keyteach=usernameget.get("accesstoken");

                // Holds 25 pairs with the same names as the query string built below.
                List<NameValuePair> params4 = new ArrayList<NameValuePair>();
                params4.add(new BasicNameValuePair("umslno", useridteach));
                params4.add(new BasicNameValuePair("Key", keyteach));
                params4.add(new BasicNameValuePair("ctype", clienttype));
                params4.add(new BasicNameValuePair("ccat",ccat));
                params4.add(new BasicNameValuePair("cgroup", cgroups));
                params4.add(new BasicNameValuePair("orgname", orgn));
                params4.add(new BasicNameValuePair("lname", ln));
                params4.add(new BasicNameValuePair("emailid", email));
                params4.add(new BasicNameValuePair("panno", panno));
                params4.add(new BasicNameValuePair("mobno", mobno));
                params4.add(new BasicNameValuePair("dob", dt));
                params4.add(new BasicNameValuePair("branch", branchid));
                params4.add(new BasicNameValuePair("fileown", fileownershipid));
                params4.add(new BasicNameValuePair("gststatus", gststatus));
                params4.add(new BasicNameValuePair("cperson", cperson));
                params4.add(new BasicNameValuePair("doorno", doorno));
                params4.add(new BasicNameValuePair("bname", bname));
                params4.add(new BasicNameValuePair("area", area));
                params4.add(new BasicNameValuePair("road", road));
                params4.add(new BasicNameValuePair("country", countryid));
                params4.add(new BasicNameValuePair("state", stateid));
                params4.add(new BasicNameValuePair("city", cityid));
                params4.add(new BasicNameValuePair("pincode",pincode));
                params4.add(new BasicNameValuePair("gstin",gstin));
                params4.add(new BasicNameValuePair("gender",gender));

                // This carries the same values as params4 as one query string, with Key last so
                // the log line can cut it off. Every typed or listed text goes in URL-encoded.
                String urlservice=url.getAddclientdata()+"&umslno="+useridteach+"&ctype="+Uri.encode(clienttype)+"&ccat="+ccat+"&cgroup="+cgroups+"&orgname="+orgn+"&lname="+ln+"&emailid="+Uri.encode(email)+"&panno="+Uri.encode(panno)+"&mobno="+Uri.encode(mobno)+"&dob="+dt+
                        "&branch="+branchid+"&fileown="+fileownershipid+"&gststatus="+Uri.encode(gststatus)+"&cperson="+cperson+"&doorno="+doorno+"&bname="+bname+"&area="+area+"&road="+road+
                        "&country="+countryid+"&state="+stateid+"&city="+cityid+"&pincode="+Uri.encode(pincode)+"&gstin="+Uri.encode(gstin)+"&gender="+gender+"&Key="+keyteach;
                Log.e("AddClientUrl",""+urlservice.split("&Key=")[0]);

                // makeHttpRequest gets both the URL, which already holds every value, and params4.
                JSONObject jsonObject = jsonclass.makeHttpRequest(urlservice, "GET",params4);
                // The reply's "message" text becomes the task result. If it is missing, the
                // JSONException is caught and the result stays null.
                message = jsonObject.getString("message");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This is null if the request or its answer failed.
            return message;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog9.dismiss();

            // With no answer the form stays as filled, with a message, so the save can be tried again
            if (s == null) {
                Toast.makeText(AddClientActivity.this, "Client not saved, try again", Toast.LENGTH_LONG).show();
                return;
            }
            // The activity finishes and then starts a new copy of itself, which leaves an empty
            // form. This happens after any answer, whether or not the server accepted the client.
            Intent intent = new Intent(AddClientActivity.this, AddClientActivity.class);
            finish();
            startActivity(intent);

            if (s !=null){
                Toast.makeText(AddClientActivity.this, s, Toast.LENGTH_LONG).show();
            }



        }

    }



}
