package com.dalvilix.mca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks, switches and error paths that the jobs rest on. */
public class RulesTest extends AppTest {

    @Test
    public void timesheetRefusesNoDateEighteenHoursADayAndUnchosenPlaceholders() throws Exception {
        signIn("asha", "asha@123");
        Map<String, String> booked = new HashMap<String, String>();
        booked.put("umslno", "101");
        booked.put("bookingdate", "17/12/2026");
        booked.put("bookinghours", "10");
        service.saved("ts_timesheet").add(booked);

        TimesheetActivity sheet;
        synchronized (service) { // the stand-in answers nothing until the block ends
            sheet = Robolectric.buildActivity(TimesheetActivity.class).setup().get();
            assertEquals("Select Date", toastAfterTapping(sheet.findViewById(R.id.booksave)));
        }
        Spinner client = sheet.findViewById(R.id.client);
        waitFor(() -> client.getCount() > 1);
        EditText hours = sheet.findViewById(R.id.hoursbook);
        View save = sheet.findViewById(R.id.booksave);
        hours.setText("2");
        assertEquals("Select Date", toastAfterTapping(save));
        EditText date = sheet.findViewById(R.id.bookingdate);
        pickDate(date, 2026, 11, 17);
        waitFor(() -> date.getText().toString().endsWith("- 10"));

        hours.setText("8");
        assertEquals("Total Hours per day should be less than 18 ", toastAfterTapping(save));
        hours.setText("7.5");
        assertEquals("Select Client", toastAfterTapping(save));
        select(client, 1);
        select(sheet.findViewById(R.id.project), 1);
        hours.setText("");
        assertEquals("Enter Booking Hours", toastAfterTapping(save));
        select(client, 0);
        hours.setText("2");
        assertEquals("Select Client", toastAfterTapping(save));
        assertEquals(1, service.saved("ts_timesheet").size());
    }

    @Test
    public void leaveWithoutReasonAndTicketWithoutDescriptionAreNotSent() throws Exception {
        signIn("asha", "asha@123");
        ApplyLeaveActivity leave = Robolectric.buildActivity(ApplyLeaveActivity.class).setup().get();
        assertEquals("Select From Date", toastAfterTapping(leave.findViewById(R.id.submit)));
        pickDate(leave.findViewById(R.id.fromdate), 2026, 11, 21);
        pickDate(leave.findViewById(R.id.todate), 2026, 11, 21);
        assertEquals("Enter Reason", toastAfterTapping(leave.findViewById(R.id.submit)));

        TicketsActivity ticket = Robolectric.buildActivity(TicketsActivity.class).setup().get();
        Spinner category = ticket.findViewById(R.id.category);
        Spinner assign = ticket.findViewById(R.id.assignEmail);
        waitFor(() -> category.getCount() > 1);
        EditText desc = ticket.findViewById(R.id.desc);
        desc.setText("Printer jammed");
        assertEquals("Select AssignTo", toastAfterTapping(ticket.findViewById(R.id.submit)));
        desc.setText("");
        select(category, 2);
        waitFor(() -> !assign.getSelectedItem().toString().isEmpty());
        assertEquals("Enter Desc", toastAfterTapping(ticket.findViewById(R.id.submit)));
        select(category, 0);
        desc.setText("Printer jammed");
        assertEquals("Select AssignTo", toastAfterTapping(ticket.findViewById(R.id.submit)));
        settle();
        assertTrue(service.saved("applyLeave").isEmpty());
        assertTrue(service.saved("createTicket").isEmpty());
    }

    @Test
    public void addClientReportsOnlyTheFirstFailingCheck() throws Exception {
        signIn("asha", "asha@123");
        AddClientActivity form;
        synchronized (service) { // the stand-in answers nothing until the block ends
            form = Robolectric.buildActivity(AddClientActivity.class).setup().get();
            assertEquals("Please Choose Country/State/City", toastAfterTapping(form.findViewById(R.id.clientsave)));
        }
        Spinner country = form.findViewById(R.id.country);
        Spinner state = form.findViewById(R.id.state);
        Spinner branch = form.findViewById(R.id.originbranch);
        Spinner fileowner = form.findViewById(R.id.fileownership);
        waitFor(() -> country.getCount() > 0 && branch.getCount() > 0);
        View save = form.findViewById(R.id.clientsave);

        assertEquals("Please Choose Branch/Fileownership", toastAfterTapping(save));
        select(branch, 1);
        waitFor(() -> fileowner.getCount() > 1);
        select(fileowner, 2);
        assertEquals("Please Choose Country/State/City", toastAfterTapping(save));
        select(country, 1);
        waitFor(() -> state.getCount() > 0);
        select(country, 0);
        waitFor(() -> state.getCount() == 0);
        assertEquals("Please Choose Country/State/City", toastAfterTapping(save));
        select(country, 1);
        waitFor(() -> state.getCount() > 0);
        select(state, 1);
        EditText organization = form.findViewById(R.id.organizationname);
        EditText mobile = form.findViewById(R.id.mobile);
        save.performClick();
        assertEquals("This field is required", String.valueOf(organization.getError()));
        assertNull(mobile.getError());
        organization.setText("Kaveri Mills");
        save.performClick();
        assertEquals("This field is required", String.valueOf(mobile.getError()));
        settle();
        assertTrue(service.saved("addclientdata").isEmpty());
    }

    @Test
    public void addClientShowsIndividualsAndRegisteredFields() throws Exception {
        signIn("asha", "asha@123");
        AddClientActivity form = Robolectric.buildActivity(AddClientActivity.class).setup().get();
        Spinner category = form.findViewById(R.id.category);
        Spinner gst = form.findViewById(R.id.gstregstatus);
        EditText organization = form.findViewById(R.id.organizationname);
        waitFor(() -> category.getCount() > 0 && gst.getCount() > 0);
        assertEquals(View.GONE, form.findViewById(R.id.lname).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.gstin).getVisibility());

        select(category, 1);
        assertEquals("First Name", String.valueOf(organization.getHint()));
        assertEquals("Date of Birth", String.valueOf(((EditText) form.findViewById(R.id.dateofincorporation)).getHint()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.lname).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.genderrb).getVisibility());
        select(category, 2);
        assertEquals("Organization Name", String.valueOf(organization.getHint()));
        assertEquals(View.GONE, form.findViewById(R.id.gendertv).getVisibility());

        select(gst, 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.gstin).getVisibility());
        select(gst, 0);
        assertEquals(View.GONE, form.findViewById(R.id.gstin).getVisibility());
    }

    @Test
    public void errorAnswersAreShownAsToasts() throws Exception {
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("101", "asha@dalvilix.example",
                "Asha Rao", "9", "not-a-token");
        HolidaysListActivity holidays = Robolectric.buildActivity(HolidaysListActivity.class).setup().get();
        assertEquals("Not found: holidayList", waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(((ListView) holidays.findViewById(R.id.SubjectFullFormListView)).getAdapter());

        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        ListView list = services.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anUnreachableServerLeavesNoDataAndNoCrash() throws Exception {
        signIn("asha", "asha@123");
        server.stop(0);

        HolidaysListActivity holidays = Robolectric.buildActivity(HolidaysListActivity.class).setup().get();
        ListView list = holidays.findViewById(R.id.SubjectFullFormListView);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertNull(list.getAdapter());

        TimesheetActivity sheet = Robolectric.buildActivity(TimesheetActivity.class).setup().get();
        Spinner client = sheet.findViewById(R.id.client);
        waitFor(() -> client.getAdapter() != null);
        assertEquals(Arrays.asList("Client"), items(client));
        EditText date = sheet.findViewById(R.id.bookingdate);
        pickDate(date, 2026, 11, 17);
        waitFor(() -> date.getText().toString().startsWith("17/12/2026 - "));
        assertEquals("Select Client", toastAfterTapping(sheet.findViewById(R.id.booksave)));
    }
}
