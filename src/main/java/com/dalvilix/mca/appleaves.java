/*
 * Shows a full-screen leave form, binds its date, reason, leave-type, user-name and submit views
 * from the apply_leave layout, and fills both date fields with today's date. The Calendar read
 * happens once in onCreate, so the prefilled dates reflect when the screen was created. A click
 * listener is attached to the submit button.
 */
package com.dalvilix.mca;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

public class appleaves extends Activity {

    private EditText apet_fromdate,apet_todate, apet_reason;
    private Spinner apsp_leavetype;
    private TextView aptv_username;
    private Button apbtn_submit;
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    HashMap<String,String> usernameget ;
    UserSessionManager session;

    HashMap<String,String> user ;
    JSONArray jsonarray;
    private ProgressDialog pDialog;

    private ArrayList<String> arr_leavetype ;

    // Creating JSON Parser object
    JSONParser jsonclass = new JSONParser();
    UrlManager url = new UrlManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.apply_leave);

        // These lookups must follow setContentView; an id missing from the layout makes
        // findViewById return null.
        apet_fromdate = findViewById(R.id.apet_fromdate);
        apet_todate = findViewById(R.id.apet_todate);
        apet_reason = findViewById(R.id.apet_reason);
        apsp_leavetype = findViewById(R.id.apsp_leavetype);
        aptv_username = findViewById(R.id.aptv_username);
        apbtn_submit = findViewById(R.id.apbtn_submit);

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so the text below adds one: day 5 with MONTH 2 shows as
        // 5/3/ plus the year, with no zero padding.
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        apet_fromdate.setText(day+"/"+(month+1)+"/"+year);
        apet_todate.setText(day+"/"+(month+1)+"/"+year);

        apbtn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




            }
        });


    }
}
