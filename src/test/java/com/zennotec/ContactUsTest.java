/*
 * Fills the contact form opened from the drawer and checks two things: a submit without a first
 * name is refused with a toast, and a complete submit thanks the user by name and empties every
 * field.
 */
package com.zennotec;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContactUsTest extends AppTest {
    private void fill(View v, int id, String s) {
        ((TextView) v.findViewById(id)).setText(s);
    }

    @Test
    public void contactUsSendsFormAndClearsIt() {
        View v = drawer(dashboardAsha(), R.id.nav_contact_us);
        fill(v, R.id.etEmail, "asha@example.com");
        fill(v, R.id.etPhone, "9876500001");
        fill(v, R.id.etSubject, "Class 10");
        fill(v, R.id.etMessage, "Please add Chemistry videos");
        v.findViewById(R.id.btSubmit).performClick();
        // Every other field is filled, so this refusal can only come from the missing first name.
        assertEquals("Name is missing", toast());
        fill(v, R.id.etFiirstName, "Asha");
        v.findViewById(R.id.btSubmit).performClick();
        waitToast("Thank you Asha, we will get back to you soon");
        for (int id : new int[]{R.id.etFiirstName, R.id.etEmail, R.id.etPhone, R.id.etSubject, R.id.etMessage}) {
            assertEquals("", text(v, id));
        }
    }
}
