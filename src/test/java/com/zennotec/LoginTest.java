/*
 * Logs in through the Login screen. A correct login stores the user, and its success dialog leads
 * on to the dashboard. An empty mobile number or a wrong password gets a SweetAlertDialog and
 * stores nothing. assertSweet checks each dialog's icon and that the dialog has only one button.
 */
package com.zennotec;

import android.app.Dialog;
import android.view.View;

import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.activities.Dashboard;
import com.zennotec.intro.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {
    @Test
    public void loginStoresUserAndContinuesToDashboard() {
        Login login = loginAsha();
        // The stored user is read before the dialog is dismissed, so it is saved when the server
        // replies, not when Continue is tapped.
        assertEquals("Asha Verma", new CommonSharedPref(app).getLoginData().getData().getFullName());
        Dialog d = waitDialog("You are Login successfully Continue");
        assertSweet(d, "\u2713");
        click(d, "Continue");
        next(Dashboard.class);
        assertTrue(login.isFinishing());
    }

    /** Empty mobile: warning (type 3); wrong password: the stub's message in an error dialog (type 1). */
    @Test
    public void emptyMobileAndWrongPasswordAreRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Only the password is filled, so the empty mobile number is what triggers the warning.
        type(login, R.id.etPassword, "asha123");
        login.findViewById(R.id.btLogin).performClick();
        assertSweet(waitDialog("Please Enter Registered Mobile Number"), "!");
        type(login, R.id.etMobile, "9876500001");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btLogin).performClick();
        Dialog d = waitDialog("Invalid mobile number or password");
        assertSweet(d, "\u2715");
        // A refused login must leave no stored user behind.
        assertNull(new CommonSharedPref(app).getLoginData());
        click(d, "ok");
        assertTrue(!d.isShowing());
    }

    /** The SweetAlertDialog's icon for the caller's type; no cancel button unless its text is set. */
    static void assertSweet(Dialog d, String icon) {
        assertEquals(icon, ((android.widget.TextView) d.findViewById(R.id.sweet_icon)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.sweet_cancel_button).getVisibility());
    }
}
