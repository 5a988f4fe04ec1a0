/*
 * Collects a leave request for the logged-in user and sends it to the server: a from date, a to
 * date, a free-text reason and a leave type from a spinner. onCreate wires the two date fields to
 * date pickers and the submit button to a check of the three text fields, and only when all three
 * are filled does it start the Savedata task. Savedata reads the form and the user id, company id
 * and access token from the session map, builds a GET URL and returns the server's "message"
 * field. onPostExecute then either keeps the form with an error toast or closes this screen, opens
 * MainActivity and shows the message.
 */
package com.dalvilix.mca;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLeaveActivity extends AppCompatActivity {
	UrlManager url = new UrlManager();
	JSONParser jsonclass = new JSONParser();
	private ProgressDialog pDialog;
	private EditText mfromDate, mtoDate, mreason;
	private Button msubmit, mleavehis;
	private Spinner sp_leavetype;
	private Calendar cal;
	/**
	 * Today's date, captured in onCreate, with month zero-based as Calendar gives it. It only sets
	 * where both pickers open, and a pick never updates it, so each picker reopens at today rather
	 * than at the date chosen before.
	 */
	private int day;
	private int month;
	private int year;

	UserSessionManager session;
	/**
	 * usernameget is filled once in onCreate from the session, and Savedata later reads its
	 * "userid", "companyid" and "accesstoken" entries.
	 */
	HashMap<String, String> usernameget, user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_leave);
		
		 session = new UserSessionManager(getApplicationContext());
	        usernameget = session.getUserDetails();


		mfromDate = findViewById(R.id.fromdate);
		mtoDate = findViewById(R.id.todate);
		mreason = findViewById(R.id.reason);
		msubmit = findViewById(R.id.submit);
		sp_leavetype = findViewById(R.id.leavetype);
		// Opens the leave history screen without checking or keeping anything typed in the form.
		Button leaveHis = findViewById(R.id.leavehistory2);
        leaveHis.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                ApplyLeaveActivity.this.startActivity(new Intent(ApplyLeaveActivity.this, LeaveHistoryActivity.class));
            }
        });

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.Leave_types,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_leavetype.setAdapter(adapter);

		cal = Calendar.getInstance();
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		mfromDate.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			public void onClick(View v) {

				DateDialog();
			}
		});

		mtoDate.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			public void onClick(View v) {

				DateDialog2();
			}
		});

		msubmit.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				String fromdate = mfromDate.getText().toString();
				String todate = mtoDate.getText().toString();
				String reason = mreason.getText().toString();
				String selectedleavetype = sp_leavetype.getSelectedItem()
						.toString();

				// The checks run in the order from date, to date, reason, so only the first empty
				// field is reported. matches("") is true only for an empty string, so a reason of
				// just spaces passes, and the spinner always has a selection, so the leave type is
				// not checked.
				if (fromdate.matches("")) {
					Toast.makeText(ApplyLeaveActivity.this,
							"Select From Date", Toast.LENGTH_SHORT).show();
					return;
				}

				else if (todate.matches("")) {
					Toast.makeText(ApplyLeaveActivity.this, "Select To Date",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (reason.matches("")) {
					Toast.makeText(ApplyLeaveActivity.this, "Enter Reason",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					new Savedata().execute();
				}
			}
		});

	}

	/**
	 * Writes the picked date as day/month/year with the month shifted from zero-based to
	 * one-based. For example, day 7 with month index 0 becomes "7/1/" followed by the year.
	 */
	public void DateDialog() {

		OnDateSetListener listener = new OnDateSetListener()

		{

			public void onDateSet(DatePicker view, int year, int month,
					int day) {

				mfromDate.setText(day + "/" + (month + 1) + "/" + year);

			}
		};

		DatePickerDialog dpDialog = new DatePickerDialog(this, listener, year,
				month, day);
		dpDialog.show();

	}
	
	/**
	 * Same as DateDialog but fills the to-date field. Both pickers start from the same stored
	 * date.
	 */
	public void DateDialog2() {

		OnDateSetListener listener = new OnDateSetListener()

		{

			public void onDateSet(DatePicker view, int year, int month,
					int day) {

				mtoDate.setText(day + "/" + (month + 1) + "/" + year);

			}
		};

		DatePickerDialog dpDialog = new DatePickerDialog(this, listener, year,
				month, day);
		dpDialog.show();

	}

	/**
	 * Inflates the shared main menu. onOptionsItemSelected leaves every item to the default
	 * handling.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		final int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	class Savedata extends AsyncTask<String, String, String> {

		/**
		 * The dialog can be cancelled with back, but that only hides it. The task keeps running,
		 * and onPostExecute still navigates away when it ends.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ApplyLeaveActivity.this);

			pDialog.setMessage("Applying leave...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@SuppressWarnings({ "unchecked", "static-access" })
		protected String doInBackground(String... args) {
			String fromdate = mfromDate.getText().toString();

			String todate = mtoDate.getText().toString();

			String reason = mreason.getText().toString();
			// Each run of tabs and line breaks becomes one space, so "ill\r\nat home" becomes "ill
			// at home" and then "ill+at+home" in finalreason.
			reason = reason.replaceAll("[\\t\\n\\r]+", " ");
			String finalreason = reason.replaceAll(" ", "+");

			String selectedleavetype2 = sp_leavetype.getSelectedItem()
					.toString();
			// Spaces in the leave type become "+", so a type such as "Casual Leave" is sent as
			// "Casual+Leave".
			String selectedleavetype = selectedleavetype2.replaceAll(" ", "+");

			// The user id goes out twice: as "userid" in params and as "umslno" in the URL.
			String umslno = usernameget.get("userid");
			String companyid = usernameget.get("companyid");
			String accesstoken = usernameget.get("accesstoken");

			if (selectedleavetype == null || fromdate == null
					|| todate == null || finalreason == null) {
				return "Fill All Fields";
			} else {
				try {
					// params repeats the same values under different names. It carries
					// finalreason, while the URL carries the encoded original reason. Both give
					// "+" for each space, because URLEncoder also encodes a space as "+".
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("val_fromdate", fromdate));
					params.add(new BasicNameValuePair("val_todate", todate));
					params.add(new BasicNameValuePair("val_reason", finalreason));
					params.add(new BasicNameValuePair("val_leavetype",
							selectedleavetype));
					params.add(new BasicNameValuePair("userid", umslno));
					params.add(new BasicNameValuePair("comid", companyid));
					params.add(new BasicNameValuePair("Key", accesstoken));
					// The reason is free text, so it is encoded to keep it inside its own query parameter
					String url1 = url.getapplyleave() + "&umslno=" + umslno
							+ "&comid=" + companyid + "&fromdate=" + fromdate
							+ "&todate=" + todate + "&reason=" + URLEncoder.encode(reason, "UTF-8")
							+ "&val_leavetype=" + selectedleavetype + "&Key=" + accesstoken;
					// The access token is left out of the log
					Log.e("ApplyLeaveurl", "" + url1.substring(0, url1.lastIndexOf("&Key=")));
					// If getString finds no "message" key, it throws a JSONException, which the
					// catch turns into null so that onPostExecute treats it as a failure.
					JSONObject json = jsonclass.makeHttpRequest(url1, "GET",
							params);
					String result = json.getString("message");
                    Log.e("saveresponce", "" + result);
					return result;
				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
			}
		}

		protected void onPostExecute(String responce) {
			// The dialog is dismissed before finish() so it is not left attached to a closing
			// window. After any answer from the server the screen returns to MainActivity.
			pDialog.dismiss();
			// A null result means the request or the JSON parsing failed. The form then stays as
			// filled, with a message, so the leave can be applied again.
			if (responce == null) {
				Toast.makeText(ApplyLeaveActivity.this, "Leave not applied, try again",
						Toast.LENGTH_LONG).show();
				return;
			}
			Intent i = new Intent(ApplyLeaveActivity.this, MainActivity.class);
			ApplyLeaveActivity.this.finish();
			startActivity(i);

			// Whatever message the server returned, success or refusal, is shown as a toast while
			// MainActivity opens.
			if (responce != null) {
				Toast.makeText(ApplyLeaveActivity.this, responce,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sets the title and the up arrow on each resume, not only on first creation.
	 */
	public void onResume() {
		super.onResume();

		getSupportActionBar().setTitle(R.string.aapplyleave);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	/**
	 * Up behaves like back, returning to whichever screen opened this one.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

}
