/*
 * Opens the PDF whose path and title were saved in the "pdf_file_details" preferences and shows it
 * page by page in a PDFViewPager added to the flPdf frame; onDestroy closes the pager's adapter.
 */
package com.zennotec.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.zennotec.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;

/**
 * Shows a downloaded PDF whose path and name the downloads list saved in "pdf_file_details".
 */
public class WebViewActivity extends AppCompatActivity {

    PDFViewPager pdfViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        SharedPreferences sharedPreferences = getSharedPreferences("pdf_file_details", MODE_PRIVATE);
        setTitle(sharedPreferences.getString("file_name", ""));

        // With no saved path, the pager gets an empty string.
        pdfViewPager = new PDFViewPager(this, sharedPreferences.getString("file_url", ""));
        FrameLayout flPdf = findViewById(R.id.flPdf);
        flPdf.addView(pdfViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pdfViewPager is null only if onCreate stopped before creating it; closing the adapter
        // releases the open document.
        if (pdfViewPager != null) {
            ((BasePDFPagerAdapter) pdfViewPager.getAdapter()).close();
        }
    }
}
