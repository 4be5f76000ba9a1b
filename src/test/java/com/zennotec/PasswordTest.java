/*
 * Walks forgot password from the Login link. An emailed request saves the OTP and the email in
 * preferences and opens Reset_password, and a failed connection ends in a toast. The reset form
 * checks its fields in order and refuses a wrong OTP before a correct one changes the password
 * that the next login uses.
 */
package com.zennotec;

import android.app.Dialog;

import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.intro.Forgot_password;
import com.zennotec.intro.Login;
import com.zennotec.intro.Reset_password;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AppTest {
    private Forgot_password forgot() {
        // Each call builds a new Login, so every flow starts from the link and not from a screen
        // another step left open.
        Robolectric.buildActivity(Login.class).setup().get().findViewById(R.id.tv_forgot_password).performClick();
        return next(Forgot_password.class);
    }

    /** From Login's link: the OTP the stub sent is kept, OK opens Reset_password. */
    private Reset_password reset() {
        Forgot_password f = forgot();
        // The field with this id takes the email, and the confirmation dialog repeats the address
        // that was typed.
        type(f, R.id.etMobile, "asha@example.com");
        f.findViewById(R.id.btSubmit).performClick();
        click(waitDialog("An OTP has been sent to asha@example.com"), "OK");
        return next(Reset_password.class);
    }

    private String otp() {
        // Reads back the OTP saved from the server's reply, or an empty string if none was saved.
        return app.getSharedPreferences("user_reset_password", 0).getString("otp", "");
    }

    private void submit(Reset_password r, String otp, String password, String confirm) {
        type(r, R.id.etOtp, otp);
        type(r, R.id.etPassword, password);
        type(r, R.id.etConfirmPassword, confirm);
        r.findViewById(R.id.btSubmit).performClick();
    }

    @Test
    public void forgotPasswordKeepsOtpAndOpensReset() {
        Forgot_password f = forgot();
        f.findViewById(R.id.btSubmit).performClick();
        waitDialog("Please enter email");
        reset();
        assertTrue(otp().matches("\\d{4}"));
        assertEquals("asha@example.com", app.getSharedPreferences("user_reset_password", 0).getString("email", ""));
    }

    /** With no connection the request ends in a message, not in silence. */
    @Test
    public void forgotPasswordShowsANetworkError() {
        Forgot_password f = forgot();
        type(f, R.id.etMobile, "asha@example.com");
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy port at 1 makes the request fail to connect. The old value is put
        // back in finally so later requests reach the server again.
        System.setProperty("http.proxyPort", "1");
        try {
            f.findViewById(R.id.btSubmit).performClick();
            // The toast carries the Volley error's text, which begins with the error's class name.
            waitFor("error toast", () -> toast() != null && toast().startsWith("com.android.volley.NoConnectionError"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** A wrong OTP is refused before sending (a sent one would consume nothing but show the stub's "Invalid OTP"). */
    @Test
    public void resetChangesPasswordAndLoginUsesIt() {
        Reset_password r = reset();
        // Adds one and wraps within four digits: 4821 gives 4822 and 9999 gives 0000, so the guess
        // always differs from the saved OTP.
        String wrong = String.format("%04d", (Integer.parseInt(otp()) + 1) % 10000);
        submit(r, wrong, "newpass1", "newpass1");
        click(waitDialog("Please enter valid OTP"), "OK");
        submit(r, otp(), "newpass1", "newpass1");
        click(waitDialog("Password changed successfully"), "OK");
        next(Login.class);
        assertTrue(r.isFinishing());
        // Logging in with the new password and getting back user id 1 shows the server accepted
        // the change.
        login("9876500001", "newpass1");
        assertEquals(1, new CommonSharedPref(app).getLoginData().getData().getId());
    }

    /** Each field must be filled and the passwords must match; a refused try sends nothing, so the OTP stays valid. */
    @Test
    public void resetChecksEachField() {
        Reset_password r = reset();
        String otp = otp();
        // Each try leaves one field wrong, and the dialogs show the checks run in this order: OTP,
        // new password, confirmation, then the match.
        submit(r, "", "p1", "p1");
        waitDialog("Please enter OTP");
        submit(r, otp, "", "p1");
        waitDialog("Please enter new password");
        submit(r, otp, "p1", "");
        waitDialog("Please confirm password");
        submit(r, otp, "p1", "p2");
        Dialog d = waitDialog("Passwords do not match");
        click(d, "OK");
        submit(r, otp, "p2", "p2");
        waitDialog("Password changed successfully");
    }
}
