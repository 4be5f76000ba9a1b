/*
 * Opens notifications from the drawer and checks the first user's two notices, newest first.
 * Tapping a row must swap its short text for the long one, and a second tap must swap them back.
 */
package com.zennotec;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NotificationTest extends AppTest {
    @Test
    public void listsTheUsersNoticesAndTapTogglesLongText() {
        View screen = drawer(dashboardAsha(), R.id.nav_notifications);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View row = row(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Welcome", text(row, R.id.tvTitle));
        row = row(list, 0);
        assertEquals("Wallet credited", text(row, R.id.tvTitle));
        assertEquals("50 was added to your wallet for a referral.", text(row, R.id.tvNotifText));
        View longText = row.findViewById(R.id.tvNotifText), shortText = row.findViewById(R.id.tvNotifText1);
        // The long text starts hidden; each tap shows one of the two text views and hides the
        // other.
        assertEquals(View.GONE, longText.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, longText.getVisibility());
        assertEquals(View.GONE, shortText.getVisibility());
        // The second tap restores the first state, so the row toggles rather than only expanding.
        row.performClick();
        assertEquals(View.GONE, longText.getVisibility());
        assertEquals(View.VISIBLE, shortText.getVisibility());
    }
}
