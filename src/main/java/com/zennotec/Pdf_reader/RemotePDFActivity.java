/*
 * Downloads a PDF whose URL is stored in the "file_details" shared preferences and shows it in a
 * pager. RemotePDFViewPager receives this activity as its DownloadFile.Listener, so onSuccess or
 * onFailure decides what happens next. A progress dialog opens when the download starts and is
 * dismissed in both callbacks. Only onSuccess creates the adapter and adds the pager to root, and
 * onDestroy closes the adapter only if that happened. The window is kept portrait and marked
 * secure.
 */
package com.zennotec.Pdf_reader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennotec.R;
import com.zennotec.Retrofit.CustomProgressDialog;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFActivity extends BaseSampleActivity implements DownloadFile.Listener {

    LinearLayout root;
    RemotePDFViewPager remotePDFViewPager;
    PDFPagerAdapter adapter;
    EditText etPdfUrl;
    Button btnDownload;
    CustomProgressDialog dialog;
    /**
     * Read from the "b_file" preference; it is an empty string when the preference was never
     * written.
     */
    String StBookFile;
    ImageView iv_scroll_right;
    String image_url = "http://learnapp.example/learnapp/uploads/tests/";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);

        setContentView(R.layout.activity_remote_pdf);

        // keep the document out of screenshots and the recents preview
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The dialog is built on the application context rather than the activity.
        dialog = new CustomProgressDialog(getApplicationContext());
        root = findViewById(R.id.remote_pdf_root);
        etPdfUrl = findViewById(R.id.et_pdfUrl);
        btnDownload = findViewById(R.id.btn_download);
        // Both controls stay hidden: updateLayout re-adds them to root without changing their
        // visibility.
        etPdfUrl.setVisibility(View.GONE);
        btnDownload.setVisibility(View.GONE);
        SharedPreferences preferences = getSharedPreferences("file_details", Context.MODE_PRIVATE);
        String StBookId = preferences.getString("file_id", "");
        String StBookTitle = preferences.getString("file_title", "");
        StBookFile = preferences.getString("b_file", "");
        etPdfUrl.setText(StBookFile);
        Log.e("StBookFile", StBookFile);
        // This must follow the read of StBookFile, because startPdfDownload passes that field to
        // the pager.
        startPdfDownload();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null unless a download succeeded.
        if (adapter != null) {
            adapter.close();
        }
    }

    protected void startPdfDownload() {
        // The pager is created off-screen and joins root only in updateLayout, after onSuccess.
        remotePDFViewPager = new RemotePDFViewPager(this, StBookFile, this);
        remotePDFViewPager.setId(R.id.pdfViewPager);
        dialog.showDialoge();
    }

    protected String getUrlFromEditText() {
        return etPdfUrl.getText().toString().trim();
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, RemotePDFActivity.class));
    }

    public void showDownloadButton() {
        btnDownload.setVisibility(View.VISIBLE);
    }

    public void hideDownloadButton() {
        btnDownload.setVisibility(View.INVISIBLE);
    }

    public void updateLayout() {
        // Clears root, then adds the URL field, the button and the pager back in that order, each
        // full width with wrapped height.
        root.removeAllViewsInLayout();
        root.addView(etPdfUrl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(btnDownload, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter gets only the file name taken from the URL, for example a.pdf from
        // .../tests/a.pdf, not destinationPath.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
        dialog.dismiss();

    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        dialog.dismiss();
        Toast.makeText(this, e + "", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }
}
