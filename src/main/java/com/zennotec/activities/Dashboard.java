/*
 * Hosts a navigation drawer in which each menu id maps to a fragment that replaces the content of
 * R.id.frameLayout. On a fresh start, Home is selected by calling the same handler that a menu tap
 * uses. The Jzvd video player is state shared across screens: switching items, pausing the
 * activity and back presses all go through its static methods. HomeFragment sends three list
 * requests through one ApiController and tells the replies apart by apiName in onSuccess.
 */
package com.zennotec.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.adapters.RecentPlayAdapter;
import com.zennotec.adapters.TrendingVideotAdapter;
import com.zennotec.adapters.course_adapter;
import com.zennotec.beans.BeanCourseList;
import com.zennotec.beans.BeanDemoVideos;
import com.zennotec.beans.BeanRecentPlayList;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.fragments.AccountDetails;
import com.zennotec.fragments.CBSE;
import com.zennotec.fragments.ContactUs;
import com.zennotec.fragments.DownloadFragment;
import com.zennotec.fragments.MyProfileFragment;
import com.zennotec.fragments.NotificationFragment;
import com.zennotec.fragments.ProfileDetails;
import com.zennotec.fragments.RedeemFragment;
import com.zennotec.fragments.ReferEarnFragment;
import com.zennotec.fragments.WalletFragment;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.Jzvd;

/**
 * The home after login: a drawer whose items show their screen in R.id.frameLayout. Home (the
 * first one shown) lists the courses, the demo videos and the user's recently played videos.
 */
public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle turns the action bar home button into the drawer switch and animates it as
        // the drawer moves.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.scr_drawer_open, R.string.scr_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the listener is added so the icon matches the drawer's current state.
        drawerToggle.syncState();

        // On recreation the fragment manager restores the shown fragment itself; replacing it
        // again here would reset it.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_home);
            // Going through the handler also sets the title and closes the drawer, just like a
            // real tap.
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.nav_downloads) {
            fragment = new DownloadFragment();
        } else if (id == R.id.nav_notifications) {
            fragment = new NotificationFragment();
        } else if (id == R.id.nav_wallet) {
            fragment = new WalletFragment();
        } else if (id == R.id.nav_redeem) {
            fragment = new RedeemFragment();
        } else if (id == R.id.nav_refer_earn) {
            fragment = new ReferEarnFragment();
        } else if (id == R.id.nav_cbse) {
            fragment = new CBSE();
        } else if (id == R.id.nav_my_profile) {
            fragment = new MyProfileFragment();
        } else if (id == R.id.nav_profile_details) {
            fragment = new ProfileDetails();
        } else if (id == R.id.nav_account_details) {
            fragment = new AccountDetails();
        } else if (id == R.id.nav_contact_us) {
            fragment = new ContactUs();
        } else {
            // nav_home and any id not listed above fall through to HomeFragment.
            fragment = new HomeFragment();
        }
        // Videos playing in the screen being left stop with it
        Jzvd.releaseAllVideos();
        // replace removes the previous fragment, so only one screen sits in the frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
        setTitle(item.getTitle());
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes home-button taps; other items go to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then lets the player use it (Jzvd.backPress returns
        // true when it did), and only then leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * The Home item: courses (a tap opens Chapters), demo videos and recently played videos.
     */
    public static class HomeFragment extends Fragment implements ApiResponseListener {

        /**
         * Set from getActivity in onCreateView; used for the spinner, the adapters and the toasts.
         */
        Context context;
        RecyclerView rvCourses, rvDemoVideos, rvRecentPlay;
        ApiController apiController;
        /**
         * Read once when the view is created; its id is sent with the recent-play requests.
         */
        UserBeanLogin beanLogin;
        CustomProgressDialog customProgressDialog;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_dashboard_home, container, false);
            context = getActivity();
            rvCourses = view.findViewById(R.id.rvCourses);
            rvDemoVideos = view.findViewById(R.id.rvDemoVideos);
            rvRecentPlay = view.findViewById(R.id.rvRecentPlay);

            customProgressDialog = new CustomProgressDialog(context);
            // The fragment itself is the listener, so every reply to the requests below comes back
            // to onSuccess, onFailure or onError here.
            apiController = new ApiController(this);
            beanLogin = new CommonSharedPref(context).getLoginData();

            // Three requests share this one spinner, and each reply dismisses it.
            customProgressDialog.showDialoge();
            apiController.getCourseList();
            apiController.getDemovideos();
            // The user id is sent as text: id 42 becomes "42".
            apiController.recentPlayList(String.valueOf(beanLogin.getData().getId()));
            return view;
        }

        @Override
        public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
            customProgressDialog.dismiss();
            // matches takes a regex, but these names have no special characters, so it acts as an
            // exact comparison.
            if (apiName.matches("COURSE_LIST")) {
                BeanCourseList beanCourseList = (BeanCourseList) superClassCastBean;
                // A null list leaves that RecyclerView without an adapter instead of failing.
                if (beanCourseList.getData() != null) {
                    rvCourses.setAdapter(new course_adapter(context, beanCourseList.getData()));
                }
            } else if (apiName.matches("DEMO_VIDEOS")) {
                BeanDemoVideos beanDemoVideos = (BeanDemoVideos) superClassCastBean;
                if (beanDemoVideos.getData() != null) {
                    rvDemoVideos.setAdapter(new TrendingVideotAdapter(context, beanDemoVideos.getData()));
                }
            } else if (apiName.matches("RECENT_PLAY_LIST")) {
                BeanRecentPlayList beanRecentPlayList = (BeanRecentPlayList) superClassCastBean;
                if (beanRecentPlayList.getResponse() != null) {
                    // The lambda receives the id of the played video as a string.
                    rvRecentPlay.setAdapter(new RecentPlayAdapter(context, beanRecentPlayList.getResponse(), id -> {
                        // A video played from the list is recorded as recently viewed
                        Map<String, String> map = new HashMap<>();
                        map.put("UserId", String.valueOf(beanLogin.getData().getId()));
                        map.put("videoid", id);
                        // The reply to this request also arrives in onSuccess; a name that matches
                        // none of the three branches only dismisses the spinner.
                        apiController.setRecentPlay(map);
                    }));
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            customProgressDialog.dismiss();
            // onFailure and onError show the same short toast with the message given.
            Util.showToast(context, msg);
        }

        @Override
        public void onError(String msg) {
            customProgressDialog.dismiss();
            Util.showToast(context, msg);
        }
    }
}
