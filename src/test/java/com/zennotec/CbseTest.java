/*
 * Checks the CBSE screen opened from the Dashboard drawer. For a class with papers, the list shows
 * them, and tapping one opens RemotePDFActivity with the file URL stored in the "file_details"
 * preferences. For a class without papers, the backend's message is shown and OK returns to
 * Dashboard. Detaching and reattaching the fragment rebuilds the list without duplicating it.
 */
package com.zennotec;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.zennotec.Pdf_reader.RemotePDFActivity;
import com.zennotec.activities.Dashboard;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CbseTest extends AppTest {
    @Test
    public void listsPapersOfTheClassAndOpensOne() {
        RecyclerView list = drawer(dashboardAsha(), R.id.nav_cbse).findViewById(R.id.recyclerView);
        // row waits until at least two rows exist before the second title is read.
        assertEquals("Maths sample paper", text(row(list, 1), R.id.tv_cbse_title));
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the first paper is expected to start the viewer and store that paper's URL under
        // "b_file".
        row(list, 0).findViewById(R.id.ll_notification_view).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RemotePDFActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://files.example/app/uploads/cbse/science_sample_paper.pdf",
                app.getSharedPreferences("file_details", 0).getString("b_file", null));
    }

    @Test
    public void classWithoutPapersShowsStubMessageThenDashboard() {
        login("9876500002", "ravi123");
        click(waitDialog("Continue"), "Continue");
        drawer(next(Dashboard.class), R.id.nav_cbse);
        // The dialog's button reads "Ok"; confirming it is followed by a new Dashboard start.
        click(waitDialog("No CBSE papers for your class yet"), "Ok");
        next(Dashboard.class);
    }

    @Test
    public void viewMadeAgainListsEachPaperOnce() {
        Dashboard d = dashboardAsha();
        row(drawer(d, R.id.nav_cbse).findViewById(R.id.recyclerView), 1);
        FragmentManager fm = d.getSupportFragmentManager();
        Fragment cbse = fm.findFragmentById(R.id.frameLayout);
        // Detaching and then attaching with commitNow tears down and rebuilds the view of the same
        // fragment instance, so its view setup and request run again.
        fm.beginTransaction().detach(cbse).commitNow();
        fm.beginTransaction().attach(cbse).commitNow();
        RecyclerView list = cbse.getView().findViewById(R.id.recyclerView);
        waitFor("papers again", () -> list.getAdapter() != null);
        // A count of two, not four, shows that the second load replaces the list instead of adding
        // to it.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
