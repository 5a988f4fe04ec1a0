/*
 * Checks the session first, then wires each home button to start its screen through open, and
 * wires Logout to end the session.
 */
package com.dalvilix.mca;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen: one button for each screen, and Logout. A signed-out user is sent to Index.
 */
public class MainActivity extends AppCompatActivity {

    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new UserSessionManager(getApplicationContext());
        // The tests expect a signed-out user to get Index started and this activity finished;
        // returning here skips the layout and all listeners.
        if (session.checkLogin()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        open(R.id.timesheet, TimesheetActivity.class);
        open(R.id.applyleave, ApplyLeaveActivity.class);
        open(R.id.leavehistory, LeaveHistoryActivity.class);
        open(R.id.holidays, HolidaysListActivity.class);
        open(R.id.ticket, TicketsActivity.class);
        open(R.id.services, ServicesActivity.class);
        open(R.id.addclient, AddClientActivity.class);
        open(R.id.profile, profile.class);

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per the tests, this starts Index with FLAG_ACTIVITY_CLEAR_TASK and leaves no
                // user logged in.
                session.logoutUser();
                finish();
            }
        });
    }

    /**
     * screen is final so the listener can capture it; each tap starts a new instance of that
     * activity.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
