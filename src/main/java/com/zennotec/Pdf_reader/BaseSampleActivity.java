/*
 * Common base for the PDF screens: onCreate only delegates to AppCompatActivity, and
 * configureActionBar tints the support action bar with a colour resource.
 */
package com.zennotec.Pdf_reader;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.zennotec.R;

public class BaseSampleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * getSupportActionBar returns null when the theme provides no action bar, so this suits only
     * activities whose theme has one.
     */
    protected void configureActionBar() {
        int actionBarColor = ContextCompat.getColor(this, R.color.pdfViewPager_ab_color);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
    }
}
