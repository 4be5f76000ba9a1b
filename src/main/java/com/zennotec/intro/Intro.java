/*
 * Shows three onboarding pages in a ViewPager with dot tabs. A bottom card advances one page per
 * tap and, on the last page, opens Login and finishes.
 */
package com.zennotec.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.WindowManager;

import com.zennotec.R;

import java.util.ArrayList;
import java.util.List;

public class Intro extends AppCompatActivity {
    ViewPager viewPager;
    List<Fragment> fragmentList;
    CardView bottomCard;
    TabLayout tabDots;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_intro);
        context = this;
        initViews();
    }

    private void initViews() {
        // The order of adds fixes the page index: 0 is Intro_1, 1 is Intro_2, 2 is Intro_3, and
        // the switch below depends on this order.
        fragmentList = new ArrayList<>();
        bottomCard = findViewById(R.id.bottomCard);
        tabDots = findViewById(R.id.tabDots);
        viewPager = findViewById(R.id.viewPager);
        Intro_1 intro1 = new Intro_1();
        fragmentList.add(intro1);
        Intro_2 intro2 = new Intro_2();
        fragmentList.add(intro2);
        Intro_3 intro3 = new Intro_3();
        fragmentList.add(intro3);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        // The dot tabs follow the pager's pages and move with its current position.
        tabDots.setupWithViewPager(viewPager);
        bottomCard.setOnClickListener(view -> {
            int currentPosition = viewPager.getCurrentItem();
            // For example, a tap on page 0 moves to 1, on page 1 moves to 2, and on page 2 opens
            // Login. Calling finish removes this screen, so Back from Login does not return to the
            // intro.
            switch (currentPosition) {
                case 0:
                    viewPager.setCurrentItem(1);
                    break;
                case 1:
                    viewPager.setCurrentItem(2);
                    break;
                case 2:
                    Intent intent = new Intent(context, Login.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        });
    }
}
