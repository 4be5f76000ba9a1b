/*
 * Copies a PDF bundled in the app's assets to external storage and, once the copy reports success,
 * replaces the screen with a PDFViewPager over the copied file. onCreate must set pdfFolder before
 * copyAssetsOnSDCard runs, because the destination paths are built from it. A failed copy is
 * logged and shown in a toast, and no pager is created. onDestroy closes the pager's adapter only
 * when the pager was built.
 */
package com.zennotec.Pdf_reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zennotec.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;
import es.voghdev.pdfviewpager.library.asset.CopyAsset;
import es.voghdev.pdfviewpager.library.asset.CopyAssetThreadImpl;

import java.io.File;

public class AssetOnSDActivity extends BaseSampleActivity {

    PDFViewPager pdfViewPager;
    File pdfFolder;
    /**
     * Each entry is both the asset name and the destination path relative to pdfFolder;
     * getPdfPathOnSDCard repeats the same literal, so the two must change together.
     */
    final String[] sampleAssets = {"learnApp/Solution(Test)..pdf"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Read From Storage");
        setContentView(R.layout.activity_asset_on_sd);
        // This is the root of external storage, so the asset lands at pdfFolder/learnApp/ inside
        // the asset's own subfolder.
        pdfFolder = Environment.getExternalStorageDirectory();
        Log.e("pdfFolder", "" + pdfFolder);

        copyAssetsOnSDCard();
    }

    protected void copyAssetsOnSDCard() {
        Context context = this;
        // The listener replaces the whole content view on success, so the layout set in onCreate
        // is only visible until the copy finishes.
        CopyAsset copyAssetTask = new CopyAssetThreadImpl(getApplicationContext(), new Handler(),
                new CopyAsset.Listener() {
                    @Override
                    public void success(String fromAsset, String toPath) {
                        // The pager opens the fixed path from getPdfPathOnSDCard rather than
                        // toPath, so every successful copy rebuilds a pager over that one file.
                        pdfViewPager = new PDFViewPager(context, getPdfPathOnSDCard());
                        setContentView(pdfViewPager);
                    }

                    @Override
                    public void failure(Exception e) {
                        e.printStackTrace();
                        Log.e("filr", "" + e);
                        Toast.makeText(context, String.valueOf(e), Toast.LENGTH_SHORT).show();
                    }
                });

        for (String sampleAsset : sampleAssets) {
            copyAssetTask.copy(sampleAsset, new File(pdfFolder, sampleAsset).getAbsolutePath());
        }
    }

    protected String getPdfPathOnSDCard() {
        return new File(pdfFolder, "learnApp/Solution(Test)..pdf").getAbsolutePath();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager is still null if the activity is destroyed before a copy succeeds.
        if (pdfViewPager != null) {
            ((BasePDFPagerAdapter) pdfViewPager.getAdapter()).close();
        }
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, AssetOnSDActivity.class));
    }
}
