/*
 * Robolectric tests of sign-up: register() fills the Register form and taps its button, and the
 * tests follow the app from there into ChooseCourse, through its state, city and class pickers,
 * and on to Login. They check that a bad email is stopped by a dialog, that the details are kept
 * in the "registeration_details" preferences without the password, and that a completed sign-up
 * can log in with the name and class chosen. One test counts Volley NetworkDispatcher threads to
 * show that the 3 s city poll keeps using one request queue, and that leaving the screen ends both
 * the poll and the queue.
 */
package com.zennotec;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.activities.ChooseCourse;
import com.zennotec.intro.Login;
import com.zennotec.intro.Register;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {
    /**
     * Each call builds a fresh Register activity through setup (create, start, resume), fills the
     * four fields and clicks register. The caller checks what follows, whether that is a dialog or
     * a started activity.
     */
    private Register register(String email, String mobile) {
        Register r = Robolectric.buildActivity(Register.class).setup().get();
        type(r, R.id.etFullName, "Neha Singh");
        type(r, R.id.etMobile, mobile);
        type(r, R.id.etEmail, email);
        type(r, R.id.etPassword, "neha123");
        r.findViewById(R.id.btRegister).performClick();
        return r;
    }

    @Test
    public void registerKeepsDetailsAndOpensChooseCourse() {
        // "neha@" has no domain, so the app must stop at the email dialog; a null next started
        // activity proves nothing was launched.
        register("neha@", "9876500077");
        waitDialog("Please enter valid email");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // A second, separate Register activity; with a valid email it is expected to start
        // ChooseCourse.
        register("neha@example.com", "9876500077");
        next(ChooseCourse.class);
        // Mode 0 is MODE_PRIVATE; the file and key names must match what the app writes.
        SharedPreferences p = app.getSharedPreferences("registeration_details", 0);
        assertEquals("Neha Singh", p.getString("fullname", ""));
        assertEquals("9876500077", p.getString("phone", ""));
        assertEquals("neha@example.com", p.getString("email", ""));
        // The password must not be kept with the other registration details.
        assertFalse(p.contains("password"));
    }

    /** Opens the picker of the row once the list has loaded, and picks the item. */
    private void pick(ChooseCourse cc, int row, int item) {
        // The list may still be loading when the picker opens. If the dialog has too few rows for
        // item, it is dismissed and false is returned so waitFor tries again, which leaves only a
        // dialog that has the item open.
        waitFor("list", () -> {
            cc.findViewById(row).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d.getListView().getCount() > item) return true;
            d.dismiss();
            return false;
        });
        // Picks from the dialog left open by the successful try in waitFor.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Punjab, then (3 s later, on the app's clock) its city row with Ludhiana, and Class 10. */
    private void pickAll(ChooseCourse cc) {
        View cityRow = cc.findViewById(R.id.rl_city);
        // The city row must start hidden, so the VISIBLE check below shows that picking a state
        // revealed it.
        assertEquals(View.GONE, cityRow.getVisibility());
        pick(cc, R.id.tv_select_state, 0);
        // idleFor advances the main looper's clock by 3 s and runs the tasks due in that window,
        // such as the city poll.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("city row", () -> cityRow.getVisibility() == View.VISIBLE);
        pick(cc, R.id.tv_select_city, 0);
        pick(cc, R.id.tv_select_class, 0);
    }

    @Test
    public void chooseCourseRegistersAndTheNewUserLogsIn() {
        register("neha@example.com", "9876500077");
        ChooseCourse cc = next(ChooseCourse.class);
        pickAll(cc);
        // Submits with all three picks made.
        cc.findViewById(R.id.btn_submit_data).performClick();
        click(waitDialog("You are register successfully Login Now"), "OK");
        next(Login.class);
        // ChooseCourse must finish itself once OK is pressed, so that going back does not return
        // to it.
        assertTrue(cc.isFinishing());
        // Logs in with the mobile and password given in register().
        login("9876500077", "neha123");
        // The login data is read back through CommonSharedPref, which shows that the name and
        // chosen class reached the account.
        assertEquals("Neha Singh", new CommonSharedPref(app).getLoginData().getData().getFullName());
        assertEquals("Class 10", new CommonSharedPref(app).getLoginData().getData().getClass_name());
    }

    /**
     * Counts live threads that are Volley NetworkDispatcher instances. Each running RequestQueue
     * owns its own dispatchers, so the count rises when a new queue starts and falls when one
     * stops.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The 3 s city poll reuses the screen's one request queue; leaving the screen ends the poll and the queue. */
    @Test
    public void cityPollKeepsOneQueueAndStopsWithTheScreen() {
        register("neha@example.com", "9876500077");
        // Builds ChooseCourse from the intent Register started and keeps the controller, so the
        // test can drive pause, stop and destroy itself.
        ActivityController<ChooseCourse> screen = Robolectric.buildActivity(ChooseCourse.class, shadowOf(app).getNextStartedActivity()).setup();
        pick(screen.get(), R.id.tv_select_state, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        long before = dispatchers();
        // Another 9 s is three more 3 s poll rounds; an unchanged count shows they reuse the queue
        // instead of starting new dispatchers.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(before, dispatchers());
        screen.pause().stop().destroy();
        // Requires at least four dispatcher threads to end, as happens when one queue with
        // Volley's default four network dispatchers is stopped.
        waitFor("queue stopped", () -> dispatchers() <= before - 4);
        shadowOf(getMainLooper()).idle();
        // getNextScheduledTaskTime gives Duration.ZERO when nothing is scheduled, so no poll
        // callback is still pending once the screen is gone.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    /** Nothing picked; the picks kept by Dialogs; a mobile the stub already has. */
    @Test
    public void chooseCourseChecksPicksAndTakenMobile() {
        // This mobile is expected to be taken already, so the final submit must fail on it.
        register("ravi2@example.com", "9876500002");
        ChooseCourse cc = next(ChooseCourse.class);
        // With nothing picked, the state check is the first one to fail.
        cc.findViewById(R.id.btn_submit_data).performClick();
        waitDialog("Please Select State");
        pickAll(cc);
        assertEquals("Punjab", app.getSharedPreferences("selected_state_detail", 0).getString("selected_state_name", ""));
        // The state's position is kept as the string "0", not as an int.
        assertEquals("0", app.getSharedPreferences("selected_state_detail", 0).getString("selected_state_position", ""));
        assertEquals("Ludhiana", app.getSharedPreferences("selected_city_detail", 0).getString("selected_city_name", ""));
        assertEquals("Class 10", app.getSharedPreferences("selected_class_detail", 0).getString("selected_class_name", ""));
        cc.findViewById(R.id.btn_submit_data).performClick();
        // Only once the picks are stored does submit reach the mobile check, and that failure is
        // reported by a toast rather than a dialog.
        waitToast("Mobile number already registered");
    }
}
