/*
 * Follows a course from Dashboard into Chapters and checks the three states the screen can show:
 * not subscribed (subscribe button, no list), subscribed (topic list), and a course with no
 * topics. It also checks that a package purchase, and direct updatePackage and addMoney calls, get
 * the unpaid message. After these, the store still has the course unsubscribed, and a fresh login
 * keeps its wallet and package values.
 */
package com.zennotec;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennotec.activities.Chapters;
import com.zennotec.activities.Dashboard;
import com.zennotec.fragments.SubscribeFragment;

import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.beans.UserBeanLogin;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChaptersTest extends AppTest {
    /**
     * The exact reply text for the payment attempts; it is expected both in the dialog and in the
     * listener replies.
     */
    static final String UNPAID = "Payment not completed: online payment is not available, nothing was charged or changed";

    /** Taps the course row on Dashboard; Chapters once the stub's status has shown. */
    private Chapters chapters(Dashboard d, int course, int shown) {
        // The row index picks the course in the backend's data: 0 opens Physics and 2 opens
        // Chemistry.
        row(d.findViewById(R.id.rvCourses), course).performClick();
        Chapters c = next(Chapters.class);
        // Each state makes a different view visible, so waiting on the given view tells the states
        // apart once the status reply has arrived.
        waitFor("status", () -> c.findViewById(shown).getVisibility() == View.VISIBLE);
        return c;
    }

    @Test
    public void courseTapShowsNameCountsAndEachStatus() {
        Dashboard d = dashboardAsha();
        Chapters c = chapters(d, 0, R.id.btn_subscribe_now);
        View screen = c.getWindow().getDecorView();
        assertEquals("Physics", text(screen, R.id.tv_course_name));
        assertEquals("2 chapters | 3 videos", text(screen, R.id.tvChapterVideoCount));
        assertEquals(View.GONE, c.findViewById(R.id.recyclerView).getVisibility());

        // After the store changes, Chapters is opened again so that the status is requested
        // afresh.
        store.subscribe(1, 1);
        c = chapters(d, 0, R.id.recyclerView);
        assertEquals(View.GONE, c.findViewById(R.id.btn_subscribe_now).getVisibility());
        RecyclerView topics = c.findViewById(R.id.recyclerView);
        assertEquals("Motion", text(row(topics, 0), R.id.tvSubject));
        assertEquals("Light", text(row(topics, 1), R.id.tvSubject));

        c = chapters(d, 2, R.id.btn_no_topics_available);
        assertEquals("Chemistry", text(c.getWindow().getDecorView(), R.id.tv_course_name));
        assertEquals(View.GONE, c.findViewById(R.id.btn_subscribe_now).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void buyNowIsAnsweredUnpaidAndLeavesTheCourseUnsubscribed() {
        Dashboard d = dashboardAsha();
        Chapters c = chapters(d, 0, R.id.btn_subscribe_now);
        c.findViewById(R.id.btn_subscribe_now).performClick();
        // Waits until SubscribeFragment occupies the frame after the tap.
        waitFor("subscribe screen", () -> c.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SubscribeFragment);
        RecyclerView packages = c.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView().findViewById(R.id.recyclerView);
        assertEquals("Physics 3 months", text(row(packages, 0), R.id.tv_package_title));
        assertEquals("1499", text(row(packages, 1), R.id.tvAmount));
        // row has already shown that at least two packages exist; this checks there are exactly
        // two.
        assertEquals(2, packages.getAdapter().getItemCount());

        row(packages, 1).findViewById(R.id.btBuyNow).performClick();
        // Confirming the unpaid dialog leads to a Dashboard start, which next checks.
        click(waitDialog(UNPAID), "OK");
        next(Dashboard.class);
        assertFalse(store.isSubscribed(1, 1));
        // Reopening the course still shows the subscribe button, so nothing changed from the
        // user's side either.
        chapters(d, 0, R.id.btn_subscribe_now);
    }

    @Test
    public void subscribeAndAddMoneyAreAnsweredUnpaidAndChangeNothing() {
        List<String> replies = new ArrayList<>();
        ApiController api = new ApiController(new ApiResponseListener() {
            public void onSuccess(String tag, SuperClassCastBean bean) { replies.add(tag); }
            public void onFailure(String msg) { replies.add(msg); }
            public void onError(String msg) { replies.add(msg); }
        });
        // One map holding the keys for both calls is sent to each of them.
        Map<String, String> map = new HashMap<>();
        map.put("UserId", "1");
        map.put("course_id", "1");
        map.put("package_id", "1");
        map.put("amount", "500");
        api.updatePackage(map);
        api.addMoney(map);
        // Both replies are the same text, so the order in which they arrive does not affect the
        // assertion.
        waitFor("replies", () -> replies.size() == 2);
        assertEquals(Arrays.asList(UNPAID, UNPAID), replies);
        assertFalse(store.isSubscribed(1, 1));
        // Logging in again stores fresh login data, so wallet and package reflect the backend
        // after the two calls.
        loginAsha();
        UserBeanLogin.DataBean me = new CommonSharedPref(app).getLoginData().getData();
        // The wallet stays at 120 and the package at 0, as before the calls.
        assertEquals("120", me.getWallet());
        assertEquals(0, me.getPackageX());
    }
}
