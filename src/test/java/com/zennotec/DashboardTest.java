/*
 * Drives the dashboard after the first user logs in. It checks the home lists built from the
 * server's courses and demo videos, each drawer entry with the fragment and title it shows, and
 * the recently played list and the play it records. It also checks the demo popup with its close
 * and full-screen buttons.
 */
package com.zennotec;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.zennotec.activities.Dashboard;
import com.zennotec.activities.Video_player_new;
import com.zennotec.fragments.*;
import com.zennotec.videoPlayer.MyJzvdStd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends AppTest {
    /**
     * Base of every demo video URL; the tests build full URLs from it and compare them with what
     * the player loads.
     */
    static final String DEMO = "http://learning-app.example/app/uploads/demo_videos/";

    @Test
    public void homeListsTheStubsCoursesAndDemosAndTheDrawerOpensEachSection() {
        Dashboard d = dashboardAsha();
        RecyclerView courses = d.findViewById(R.id.rvCourses), demos = d.findViewById(R.id.rvDemoVideos);
        assertEquals("Chemistry", text(row(courses, 2), R.id.tv_course_name));
        assertEquals("Physics", text(row(courses, 0), R.id.tv_course_name));
        assertEquals("Physics sample lesson", text(row(demos, 1), R.id.tvSubject));
        assertEquals(2, demos.getAdapter().getItemCount());

        // Indexed like the drawer menu: item i must show sections[i] in the frame and give the
        // activity its title.
        Class<?>[] sections = {Dashboard.HomeFragment.class, DownloadFragment.class, NotificationFragment.class,
                WalletFragment.class, RedeemFragment.class, ReferEarnFragment.class, CBSE.class, MyProfileFragment.class,
                ProfileDetails.class, AccountDetails.class, ContactUs.class};
        NavigationView nav = d.findViewById(R.id.navigationView);
        // Walking backwards makes the first tap leave the home fragment already on screen and the
        // last tap return to it, so every step is a real switch of fragment.
        for (int i = sections.length - 1; i >= 0; i--) {
            MenuItem item = nav.getMenu().getItem(i);
            drawer(d, item.getItemId());
            assertEquals(sections[i], d.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
            assertEquals(item.getTitle(), d.getTitle());
        }
    }

    @Test
    public void recentlyPlayedShowsTheUsersHistoryByTopicNewestFirst() {
        Dashboard d = dashboardAsha();
        RecyclerView recent = d.findViewById(R.id.rvRecentPlay);
        // Row 0 is the most recent topic, and each row's count is the number of that topic's
        // videos in the user's history.
        assertEquals("Light | 1 videos", text(row(recent, 0), R.id.tvTopicVideo));
        assertEquals("Motion | 1 videos", text(row(recent, 1), R.id.tvTopicVideo));
        assertEquals(2, recent.getAdapter().getItemCount());
        RecyclerView videos = row(recent, 1).findViewById(R.id.recyclerView);
        assertEquals(1, videos.getAdapter().getItemCount());
        MyJzvdStd player = row(videos, 0).findViewById(R.id.jz_video);
        // Starting the video and reporting the playing state is what makes the app send the play.
        // The test then waits until the store counts two views for user 1 and video 1001.
        player.startVideo();
        player.onStatePlaying();
        waitFor("the play recorded", () -> store.views(1, "1001") == 2);
    }

    @Test
    public void demoThumbnailPlaysInPopupThenCloseOrFullScreen() {
        List<DataSource> played = new ArrayList<>();
        // Records every source the shadow media player is asked to load and reports a 60000 ms
        // length with no preparation delay. The full-screen check at the end can then look for the
        // demo's URL among them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        Dashboard d = dashboardAsha();
        RecyclerView demos = d.findViewById(R.id.rvDemoVideos);
        row(demos, 0).findViewById(R.id.iv_thumbnail).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("How the app works", text(popup.getWindow().getDecorView(), R.id.tvDescription));
        assertEquals(DEMO + "app_tour.mp4", Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
        // Closing the popup is expected to start Dashboard, which next checks before the second
        // demo is opened.
        next(Dashboard.class);

        row(demos, 1).findViewById(R.id.iv_thumbnail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_full_screen).performClick();
        Video_player_new full = next(Video_player_new.class);
        assertEquals("Physics sample lesson", text(full.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("A free lesson from the Physics course.", text(full.getWindow().getDecorView(), R.id.tvDescription));
        waitFor("full screen plays", () -> played.contains(DataSource.toDataSource(DEMO + "physics_sample.mp4")));
    }
}
