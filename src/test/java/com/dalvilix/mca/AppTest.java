package com.dalvilix.mca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.WebService;

/** Starts the stand-in web service on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    WebService service;
    HttpServer server;
    /** What ended a background thread, such as a loading task; on a device each one ends the app. */
    final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();

    @Before
    public void startService() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        service = new WebService(Paths.get("stubs", "seed.txt"));
        server = service.start(0);
        System.setProperty("mca.hostname", "http://127.0.0.1:" + server.getAddress().getPort() + "/mobapp/webServices.php?type=");
    }

    @After
    public void stopService() {
        server.stop(0);
        System.clearProperty("mca.hostname");
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Signs in through the service's loginapi and keeps the session as Index does. */
    static void signIn(String user, String password) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", user));
        params.add(new BasicNameValuePair("password", password));
        JSONObject json = new JSONParser().makeHttpRequest(new UrlManager().getLogin(), "GET", params);
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(json.getString("userid"),
                json.getString("usermail"), json.getString("username"), json.getString("companyid"), json.getString("accesstoken"));
    }

    /** Runs the main looper until the value is there (non-null, or true) or ten seconds are up. */
    static <T> T waitFor(Callable<T> value) throws Exception {
        return waitFor(value, 10000);
    }

    /**
     * Runs the main looper for at least 300 ms, until the latest loading dialog is gone. (Screens
     * that share one dialog field among their tasks may leave an earlier one showing.)
     */
    static void settle() throws Exception {
        long quiet = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > quiet
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()), 10000);
    }

    static <T> T waitFor(Callable<T> value, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if ((result != null && !Boolean.FALSE.equals(result)) || System.currentTimeMillis() > deadline) {
                return result;
            }
            Thread.sleep(10);
        }
    }

    /** The texts a spinner or list offers, in order. */
    static List<String> items(AdapterView<?> view) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            items.add(String.valueOf(view.getAdapter().getItem(i)));
        }
        return items;
    }

    /**
     * Chooses an item as a user does, then lets the screen react: a choice may be reported more
     * than once, and each report starts its own load.
     */
    static void select(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        settle();
    }

    /** Taps the view and waits for the toast that follows. */
    static String toastAfterTapping(View view) throws Exception {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        return waitFor(() -> ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null);
    }

    /** Taps the view while the stand-in is down, then starts it again, keeping what it holds. */
    String toastAfterTappingWhileServiceIsDown(View view) throws Exception {
        int port = server.getAddress().getPort();
        server.stop(0);
        String toast = toastAfterTapping(view);
        server = service.start(port);
        return toast;
    }

    /** Taps a date field and sets that day in the picker it opens; month counts from 0. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
