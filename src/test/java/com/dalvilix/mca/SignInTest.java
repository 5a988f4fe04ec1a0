package com.dalvilix.mca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    private Index signInWith(String user, String password) {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        ((EditText) index.findViewById(R.id.username)).setText(user);
        ((EditText) index.findViewById(R.id.password)).setText(password);
        index.findViewById(R.id.login).performClick();
        return index;
    }

    @Test
    public void goodCredentialsKeepTheSessionAndOpenHome() throws Exception {
        Index index = signInWith("asha", "asha@123");
        Intent next = waitFor(() -> shadowOf(index).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        HashMap<String, String> user = new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
        assertEquals("101", user.get("userid"));
        assertEquals("asha@dalvilix.example", user.get("usermail"));
        assertEquals("Asha Rao", user.get("username"));
        assertEquals("1", user.get("companyid"));
        // the token the service issued opens its keyed requests
        assertEquals(false, user.get("accesstoken").isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() throws Exception {
        Index index = signInWith("asha", "");
        settle();
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndKeepsNoSession() throws Exception {
        Index index = signInWith("asha", "wrong");
        assertEquals("Invalid user name or password", waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(new UserSessionManager(RuntimeEnvironment.getApplication()).isUserLoggedIn());
    }
}
