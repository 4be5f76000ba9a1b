/*
 * Checks the profile screens opened from the drawer. My profile shows the stored login first and
 * then the server's profile with its completion percentage, and editing saves through EditProfile
 * and reloads the screen. Profile details shows the server's profile. Both logout buttons clear
 * the stored login and finish the dashboard.
 */
package com.zennotec;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ProgressBar;

import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.activities.Dashboard;
import com.zennotec.activities.EditProfile;
import com.zennotec.fragments.AccountDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /** Stored login first (no package: 70%), then the stub's profile (subscribed since login: 100%). */
    @Test
    public void myProfileShowsStoredThenStubProfileAndLogsOut() {
        Dashboard d = dashboardAsha();
        // The subscription is added after login, so the stored login has no package while the
        // server's profile has one. That difference moves the percentage from 70 to 100.
        store.subscribe(1, 1);
        // no idling: the stored data shows before any reply is handled
        ((NavigationView) d.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_my_profile, 0);
        // Runs the fragment transaction without idling the looper, so the view exists but no
        // server reply has been handled yet.
        d.getSupportFragmentManager().executePendingTransactions();
        View v = d.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        assertEquals("Asha Verma", text(v, R.id.tvUserName));
        assertEquals("Class 10", text(v, R.id.tvUserGrade));
        assertEquals("70%", text(v, R.id.tvPercent));
        waitFor("stub profile", () -> text(v, R.id.tvPercent).equals("100%"));
        assertEquals(100, ((ProgressBar) v.findViewById(R.id.tvProfileProgress)).getProgress());
        v.findViewById(R.id.liLogout).performClick();
        click(waitDialog("Logged out successfully"), "Ok");
        assertNull(new CommonSharedPref(app).getLoginData());
        assertTrue(d.isFinishing());
    }

    /** Completion: 20 without a picture, + 10 each for email, gender, city, dob; + 0 without a package. */
    @Test
    public void completionWithoutPictureOrPackage() {
        login("9876500002", "ravi123");
        click(waitDialog("Continue"), "Continue");
        View v = drawer(next(Dashboard.class), R.id.nav_my_profile);
        assertEquals("60%", text(v, R.id.tvPercent));
    }

    @Test
    public void editProfileSavesAndMyProfileReloads() {
        Dashboard d = dashboardAsha();
        View v = drawer(d, R.id.nav_my_profile);
        v.findViewById(R.id.imEdit).performClick();
        // My profile starts EditProfile for a result; its intent is used to build the activity
        // here, since Robolectric does not start it.
        ShadowActivity.IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
        EditProfile e = Robolectric.buildActivity(EditProfile.class, req.intent).setup().get();
        assertEquals("Asha Verma", text(e.findViewById(android.R.id.content), R.id.etName));
        assertEquals("Ludhiana", text(e.findViewById(android.R.id.content), R.id.etCity));
        // A single space is refused just like an empty name.
        type(e, R.id.etName, " ");
        e.findViewById(R.id.btSave).performClick();
        assertEquals("Please enter your name", toast());
        assertFalse(e.isFinishing());
        type(e, R.id.etName, "Asha Rani");
        type(e, R.id.etCity, "Amritsar");
        e.findViewById(R.id.btSave).performClick();
        // The activity finishes only once saving completes, which can take a server round trip.
        waitFor("saved", e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("Amritsar", new CommonSharedPref(app).getLoginData().getData().getCity());
        // Hands the result back to the dashboard by hand; this is what makes My profile load the
        // profile again.
        shadowOf(d).receiveResult(req.intent, Activity.RESULT_OK, null);
        waitFor("reload", () -> text(v, R.id.tvUserName).equals("Asha Rani"));
        assertEquals("Amritsar", text(v, R.id.tvAddress));
    }

    @Test
    public void profileDetailsShowsStubProfileAndLogsOut() {
        Dashboard d = dashboardAsha();
        View v = drawer(d, R.id.nav_profile_details);
        waitFor("profile", () -> text(v, R.id.tvUserName).equals("Asha Verma"));
        assertEquals("asha@example.com", text(v, R.id.tvMail));
        assertEquals("Ludhiana", text(v, R.id.tvAddress));
        v.findViewById(R.id.liLogout).performClick();
        // No confirmation dialog is dismissed here: the stored login is gone right after the tap.
        assertNull(new CommonSharedPref(app).getLoginData());
        assertTrue(d.isFinishing());
    }

    @Test
    public void accountDetailsOpens() {
        Dashboard d = dashboardAsha();
        assertTrue(drawer(d, R.id.nav_account_details).isShown());
        // Only that the screen is shown and of the right type is checked.
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AccountDetails);
    }
}
