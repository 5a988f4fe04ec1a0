/*
 * Drives each feature screen through Robolectric against the seeded web service that AppTest
 * starts for every test. A test signs in with AppTest.signIn, builds the activity, runs the main
 * looper until background loads land, and acts like a user. It then checks the views, the toasts,
 * the next activity started and the records the service stored, read back through saved. Each
 * saving screen is first tapped while the service is down, to check the failure toast and that the
 * screen stays open, and then tapped again with the service back up.
 */
package com.dalvilix.mca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One test a job, each through its screen against the stand-in web service. */
public class JobsTest extends AppTest {

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls read successive
     * starts in order.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Text of one TextView inside a row built by a list adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeSendsASignedOutUserToIndexOpensEachScreenAndLogsOut() throws Exception {
        // No signIn has run in this test before this point.
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Index.class.getName(), next(signedOut));
        assertTrue(signedOut.isFinishing());

        signIn("asha", "asha@123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // the same index.
        int[] buttons = {R.id.timesheet, R.id.applyleave, R.id.leavehistory, R.id.holidays, R.id.ticket,
                R.id.services, R.id.addclient, R.id.profile};
        Class<?>[] screens = {TimesheetActivity.class, ApplyLeaveActivity.class, LeaveHistoryActivity.class,
                HolidaysListActivity.class, TicketsActivity.class, ServicesActivity.class, AddClientActivity.class,
                profile.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }

        home.findViewById(R.id.logout).performClick();
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals(Index.class.getName(), out.getComponent().getClassName());
        // The intent must carry FLAG_ACTIVITY_CLEAR_TASK so that Index replaces the whole task.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new UserSessionManager(RuntimeEnvironment.getApplication()).isUserLoggedIn());
    }

    @Test
    public void timesheetChoosesClientServiceTaskShowsBookedHoursAndSaves() throws Exception {
        signIn("asha", "asha@123");
        TimesheetActivity sheet = Robolectric.buildActivity(TimesheetActivity.class).setup().get();
        Spinner client = sheet.findViewById(R.id.client);
        Spinner project = sheet.findViewById(R.id.project);
        Spinner task = sheet.findViewById(R.id.task);
        // The client list loads in the background; more than one item means it has arrived,
        // because item 0 is the "Client" prompt.
        waitFor(() -> client.getCount() > 1);
        assertEquals(Arrays.asList("Client", "Acme Traders [Id-11]", "Blue Hills Pvt Ltd [Id-12]"), items(client));

        // Position 1 is the client tagged [Id-11]; the saved clientId of "11" shows the id is
        // taken from that tag, while project and task are saved by their names.
        select(client, 1);
        waitFor(() -> items(project).contains("Audit"));
        assertEquals(Arrays.asList("GST Filing", "Audit"), items(project));
        select(project, 1);
        waitFor(() -> items(task).contains("Verify ledgers"));
        assertEquals(Arrays.asList("Verify ledgers"), items(task));

        EditText date = sheet.findViewById(R.id.bookingdate);
        // Month 11 is December because months count from 0; the field then shows the day as
        // day/month/year, then " - " and the hours already booked that day, which is 0 before any
        // save.
        pickDate(date, 2026, 11, 17);
        assertEquals("17/12/2026 - 0", waitFor(() -> date.getText().toString().endsWith("- 0") ? date.getText().toString() : null));

        ((EditText) sheet.findViewById(R.id.hoursbook)).setText("3.5");
        ((EditText) sheet.findViewById(R.id.remarks)).setText("Ledger review & notes");
        // With the service stopped the save fails, shows its retry toast and leaves the screen
        // open; the service then restarts with its data.
        assertEquals("Timesheet not saved, try again", toastAfterTappingWhileServiceIsDown(sheet.findViewById(R.id.booksave)));
        assertFalse(sheet.isFinishing());
        assertEquals("Timesheet saved", toastAfterTapping(sheet.findViewById(R.id.booksave)));
        // get(0) is the first stored timesheet, which comes from the successful tap, since the
        // failed one never reached the service.
        Map<String, String> saved = service.saved("ts_timesheet").get(0);
        assertEquals("11", saved.get("clientId"));
        assertEquals("Audit", saved.get("projectId"));
        assertEquals("Verify ledgers", saved.get("taskId"));
        // The booking date is saved without the booked-hours suffix that the field displays.
        assertEquals("17/12/2026", saved.get("bookingdate"));
        assertEquals("3.5", saved.get("bookinghours"));
        // The ampersand arrives inside the value, so the remark is encoded on the way.
        assertEquals("Ledger review & notes", saved.get("remarks"));
        // Workplace is never set here, so "Office" is the screen's default.
        assertEquals("Office", saved.get("workplace"));
        // A successful save starts another TimesheetActivity.
        assertEquals(TimesheetActivity.class.getName(), next(sheet));

        TimesheetActivity again = Robolectric.buildActivity(TimesheetActivity.class).setup().get();
        EditText date2 = again.findViewById(R.id.bookingdate);
        pickDate(date2, 2026, 11, 17);
        // A new screen shows the 3.5 hours just saved for the same day.
        assertEquals("17/12/2026 - 3.5", waitFor(() -> date2.getText().toString().endsWith("3.5") ? date2.getText().toString() : null));
    }

    @Test
    public void appliedLeaveIsSentAndListedInLeaveHistory() throws Exception {
        signIn("asha", "asha@123");
        ApplyLeaveActivity leave = Robolectric.buildActivity(ApplyLeaveActivity.class).setup().get();
        pickDate(leave.findViewById(R.id.fromdate), 2026, 11, 21);
        pickDate(leave.findViewById(R.id.todate), 2026, 11, 22);
        // The leave type at position 1 is the one that appears as "Sick Leave" in the history
        // remark below.
        select(leave.findViewById(R.id.leavetype), 1);
        ((EditText) leave.findViewById(R.id.reason)).setText("Fever & rest");
        assertEquals("Leave not applied, try again", toastAfterTappingWhileServiceIsDown(leave.findViewById(R.id.submit)));
        assertFalse(leave.isFinishing());
        assertEquals("Leave applied", toastAfterTapping(leave.findViewById(R.id.submit)));
        assertEquals(MainActivity.class.getName(), next(leave));
        Map<String, String> saved = service.saved("applyLeave").get(0);
        // The user id 101 and company id 1 come from the signed-in session, not from the form.
        assertEquals("101", saved.get("umslno"));
        assertEquals("1", saved.get("comid"));
        assertEquals("Fever & rest", saved.get("reason"));

        leave.findViewById(R.id.leavehistory2).performClick();
        assertEquals(LeaveHistoryActivity.class.getName(), next(leave));
        // Building the history screen loads the list by itself; the remark joins the leave type
        // and the reason with ": ".
        LeaveHistoryActivity history = Robolectric.buildActivity(LeaveHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.SubjectFullFormListView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("21/12/2026 - 22/12/2026", text(row, R.id.leaverange));
        assertEquals("Sick Leave: Fever & rest", text(row, R.id.remark));
        assertEquals("Pending", text(row, R.id.status));
    }

    @Test
    public void holidaysListTheCompanysHolidays() throws Exception {
        signIn("meena", "meena@123");
        HolidaysListActivity holidays = Robolectric.buildActivity(HolidaysListActivity.class).setup().get();
        ListView list = holidays.findViewById(R.id.SubjectFullFormListView);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one row comes back, with the date above "Pongal".
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("14/01/2026", text(row, R.id.holidaydate));
        assertEquals("Pongal", text(row, R.id.holidayreason));
    }

    @Test
    public void ticketLoadsAssigneesOfTheCategoryAndIsCreated() throws Exception {
        signIn("asha", "asha@123");
        TicketsActivity tickets = Robolectric.buildActivity(TicketsActivity.class).setup().get();
        Spinner category = tickets.findViewById(R.id.category);
        Spinner assign = tickets.findViewById(R.id.assignEmail);
        waitFor(() -> category.getCount() > 1);
        // Categories show as "name Id-n"; choosing position 1 ends up as category "1" in the saved
        // record.
        assertEquals(Arrays.asList("Category", "Hardware Id-1", "Software Id-2"), items(category));

        select(category, 1);
        // The assignee list is filled after a category is chosen and has no prompt item, so
        // position 1 is the second address.
        waitFor(() -> assign.getCount() > 1);
        assertEquals(Arrays.asList("karthik@dalvilix.example", "priya@dalvilix.example"), items(assign));
        select(assign, 1);
        // Priority position 2 is saved as "High".
        select(tickets.findViewById(R.id.priority), 2);
        ((EditText) tickets.findViewById(R.id.desc)).setText("Printer jams & beeps");
        assertEquals("Ticket not created, try again", toastAfterTappingWhileServiceIsDown(tickets.findViewById(R.id.submit)));
        assertFalse(tickets.isFinishing());
        assertEquals("Ticket created", toastAfterTapping(tickets.findViewById(R.id.submit)));
        Map<String, String> saved = service.saved("createTicket").get(0);
        assertEquals("1", saved.get("category"));
        assertEquals("priya@dalvilix.example", saved.get("assign"));
        assertEquals("High", saved.get("priority"));
        assertEquals("Printer jams & beeps", saved.get("desc"));
        assertEquals(MainActivity.class.getName(), next(tickets));
    }

    @Test
    public void servicesListTheUsersServicesAndTypingFiltersThem() throws Exception {
        signIn("asha", "asha@123");
        ServicesActivity services;
        // Holding the service's lock keeps the list from arriving until after "a" is typed, and
        // all three rows are still listed afterwards, one of which has no word starting with "a".
        synchronized (service) { // the stand-in answers nothing until the block ends
            services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
            ((EditText) services.findViewById(R.id.edittext1)).setText("a");
        }
        ListView list = services.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Acme Traders - GST - Monthly Return", "Blue Hills Pvt Ltd - Payroll - Salary Processing",
                "Acme Traders - Audit - Statutory Audit"), items(list));

        ((EditText) services.findViewById(R.id.edittext1)).setText("acme");
        // ArrayAdapter filters on a worker thread, so the test waits for the narrowed count;
        // typing "acme" leaves the two rows of that client.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Acme Traders - GST - Monthly Return", "Acme Traders - Audit - Statutory Audit"), items(list));

        // Position 1 of the filtered list is the second matching row; the toast shows that row's
        // client name.
        list.performItemClick(null, 1, 1);
        assertEquals("Acme Traders", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addClientLoadsItsListsFollowsSelectionsAndSaves() throws Exception {
        signIn("asha", "asha@123");
        AddClientActivity form = Robolectric.buildActivity(AddClientActivity.class).setup().get();
        Spinner country = form.findViewById(R.id.country);
        Spinner state = form.findViewById(R.id.state);
        Spinner city = form.findViewById(R.id.city);
        Spinner branch = form.findViewById(R.id.originbranch);
        Spinner fileowner = form.findViewById(R.id.fileownership);
        // Country and branch lists both start with a "Select" item, so a count above zero only
        // shows that their adapters are set.
        waitFor(() -> country.getCount() > 0 && branch.getCount() > 0);
        assertEquals(Arrays.asList("New", "Existing"), items(form.findViewById(R.id.ctype)));
        assertEquals(Arrays.asList("Retail [Id-1]", "Manufacturing [Id-2]"), items(form.findViewById(R.id.cgroup)));
        assertEquals(Arrays.asList("Unregistered", "Registered"), items(form.findViewById(R.id.gstregstatus)));
        assertEquals(Arrays.asList("Company", "Individuals", "Partnership Firm"), items(form.findViewById(R.id.category)));
        assertEquals(Arrays.asList("Select", "Chennai [Id-1]", "Madurai [Id-2]"), items(branch));
        assertEquals(Arrays.asList("Select", "India [Id-1]", "Sri Lanka [Id-2]"), items(country));

        // Choosing the country at position 1 loads its states, plus the cities of whichever state
        // is selected first.
        select(country, 1);
        waitFor(() -> city.getCount() > 0);
        assertEquals(Arrays.asList("Tamil Nadu [Id-1]", "Karnataka [Id-2]"), items(state));
        assertEquals(Arrays.asList("Chennai [Id-1]", "Madurai [Id-2]"), items(city));
        // Position 1 of the states is Karnataka, whose only city is Bengaluru [Id-3].
        select(state, 1);
        waitFor(() -> items(city).contains("Bengaluru [Id-3]"));
        assertEquals(Arrays.asList("Bengaluru [Id-3]"), items(city));
        // Branch position 2 is [Id-2]; choosing it loads that branch's file owners, again behind a
        // "Select" item.
        select(branch, 2);
        waitFor(() -> fileowner.getCount() > 1);
        assertEquals(Arrays.asList("Select", "Meena S [Id-3]"), items(fileowner));
        select(fileowner, 1);

        // Every text field gets a filler value, "v" plus its id, so none is empty; the
        // organization name is replaced below.
        int[] fields = {R.id.organizationname, R.id.mobile, R.id.panno, R.id.contactperson, R.id.emailid,
                R.id.doorno, R.id.area, R.id.pincode};
        for (int id : fields) {
            ((EditText) form.findViewById(id)).setText("v" + id);
        }
        // Category position 1 is saved as "Individuals".
        select(form.findViewById(R.id.category), 1);
        ((EditText) form.findViewById(R.id.organizationname)).setText("Meera");
        ((EditText) form.findViewById(R.id.buildingname)).setText("Lotus & Lily Apartments");
        form.findViewById(R.id.female).performClick();
        // Month 2 is March; the saved dob is day-month-year without zero padding.
        pickDate(form.findViewById(R.id.dateofincorporation), 2001, 2, 5);
        assertEquals("Client not saved, try again", toastAfterTappingWhileServiceIsDown(form.findViewById(R.id.clientsave)));
        assertFalse(form.isFinishing());
        assertEquals("Client added", toastAfterTapping(form.findViewById(R.id.clientsave)));
        Map<String, String> saved = service.saved("addclientdata").get(0);
        assertEquals("Meera", saved.get("orgname"));
        assertEquals("Individuals", saved.get("ccat"));
        assertEquals("Female", saved.get("gender"));
        assertEquals("Lotus & Lily Apartments", saved.get("bname"));
        assertEquals("5-3-2001", saved.get("dob"));
        // Spinner values are saved by the number in their "[Id-n]" text: group 1 is the first
        // group, left selected by default, then branch 2, file owner 3, country 1, state 2 and
        // city 3.
        assertEquals("1", saved.get("cgroup"));
        assertEquals("2", saved.get("branch"));
        assertEquals("3", saved.get("fileown"));
        assertEquals("1", saved.get("country"));
        assertEquals("2", saved.get("state"));
        assertEquals("3", saved.get("city"));
        // A successful save starts another AddClientActivity.
        assertEquals(AddClientActivity.class.getName(), next(form));
    }

    @Test
    public void profileShowsTheUsersRecord() throws Exception {
        signIn("ravi", "ravi@123");
        profile screen = Robolectric.buildActivity(profile.class).setup().get();
        TextView name = screen.findViewById(R.id.profilename);
        // The profile loads in the background; a non-empty name means it has arrived.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Ravi Kumar", name.getText().toString());
        assertEquals("ravi@dalvilix.example", ((TextView) screen.findViewById(R.id.profilemail)).getText().toString());
        assertEquals("Dalvilix Chennai", ((TextView) screen.findViewById(R.id.profilecompany)).getText().toString());
    }
}
