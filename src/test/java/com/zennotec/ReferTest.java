/*
 * Opens refer and earn from the drawer and checks the user's code, copying it, and the share
 * chooser. It also checks one ACTION_SEND per app icon and the button that opens Referrals.
 * Referrals must list the user who registered with that code.
 */
package com.zennotec;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennotec.activities.Referrals;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReferTest extends AppTest {
    @Test
    public void codeCopyShareAndMyReferrals() {
        View screen = drawer(dashboardAsha(), R.id.nav_refer_earn);
        assertEquals("ASHA01", text(screen, R.id.tvMyCode));
        screen.findViewById(R.id.btCopy).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The copy button puts the code into the primary clip as its first item.
        assertEquals("ASHA01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.btn_share_now).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Install this app with code 'ASHA01'"));

        // Paired by index: icon i must target package apps[i], so both arrays must keep the same
        // length and order.
        int[] icons = {R.id.cimFacebook, R.id.cimTwitter, R.id.cimLinkedIn, R.id.cimGoogle, R.id.cimWhatsapp, R.id.cimSkype};
        String[] apps = {"com.facebook.katana", "com.twitter.android", "com.linkedin.android", "com.google.android.gm", "com.whatsapp", "com.skype.raider"};
        for (int i = 0; i < icons.length; i++) {
            screen.findViewById(icons[i]).performClick();
            // Read right after each click, so each intent is matched to its own icon.
            Intent share = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(apps[i], share.getPackage());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("code ASHA01 "));
        }

        screen.findViewById(R.id.btMyReferal).performClick();
        assertEquals(Referrals.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void referralsListsUsersWhoRegisteredWithMyCode() {
        // Referrals is built directly rather than from the drawer, after logging in so that a user
        // is stored.
        loginAsha();
        Referrals referrals = Robolectric.buildActivity(Referrals.class).setup().get();
        RecyclerView list = referrals.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(row, R.id.tvTitle));
        assertEquals("ravi@example.com", text(row, R.id.tvEmail));
        assertEquals("9876500002", text(row, R.id.tvNumber));
    }
}
