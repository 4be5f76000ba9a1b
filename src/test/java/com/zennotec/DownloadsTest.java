/*
 * Saves one PDF and one video where the Downloads screen reads them, then opens Downloads from the
 * drawer. Tapping a row must open the matching viewer and save the file's path in preferences, and
 * the delete confirmation must remove only the chosen file and its row. The local player must load
 * the chosen video, and the PDF screen must show the chosen file through PdfRendererShadow.
 */
package com.zennotec;

import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.zennotec.activities.Local_video_player;
import com.zennotec.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubdevice.PdfRendererShadow;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.Page.class})
public class DownloadsTest extends AppTest {
    // Set by downloads() before any test reads them; row(list, File) finds rows by these names.
    File pdf, video;

    /** Asha's saved files, then Downloads from the drawer; the list as shown. */
    private RecyclerView downloads() throws Exception {
        // The folder under external storage that the Downloads screen lists; mkdirs makes sure it
        // exists before the copies.
        File dir = new File(Environment.getExternalStorageDirectory(), "zennoTec/1/10");
        dir.mkdirs();
        pdf = new File(dir, "motion_test.pdf");
        video = new File(dir, "reflection.mp4");
        // Files.copy throws if the target already exists, so each test calls downloads() only
        // once.
        Files.copy(Paths.get("stubs/server/uploads/tests/motion_test.pdf"), pdf.toPath());
        Files.copy(Paths.get("stubs/server/uploads/videos/reflection.mp4"), video.toPath());
        return drawer(dashboardAsha(), R.id.nav_downloads).findViewById(R.id.recyclerView);
    }

    /** The row showing the file. */
    private View row(RecyclerView list, File f) {
        // Only two rows are searched because downloads() saves exactly two files; their order in
        // the list is not relied on.
        for (int i = 0; i < 2; i++) {
            if (findText(row(list, i), f.getName()) != null) return row(list, i);
        }
        throw new AssertionError(f + " not listed");
    }

    @Test
    public void listsSavedFilesOpensEachAndDeletes() throws Exception {
        RecyclerView list = downloads();
        row(list, pdf).performClick();
        next(WebViewActivity.class);
        // The tap saves the file's absolute path in preferences, under file_url, and that saved
        // value is what gets checked.
        assertEquals(pdf.getAbsolutePath(), app.getSharedPreferences("pdf_file_details", 0).getString("file_url", ""));
        row(list, video).performClick();
        next(Local_video_player.class);
        assertEquals(video.getAbsolutePath(), app.getSharedPreferences("local_video_details", 0).getString("file_url", ""));
        row(list, video).findViewById(R.id.iv_delete).performClick();
        click(waitDialog("Are you sure want to delete?"), "Yes");
        assertFalse(video.exists());
        assertTrue(pdf.exists());
        assertEquals("File deleted successfully", toast());
        assertEquals(1, list.getAdapter().getItemCount()); // the deleted file's row is gone

        // the adapters package's list of the same files drops a deleted row too
        list.setAdapter(new com.zennotec.adapters.DownloadAdapter(list.getContext(), new File[]{pdf}, null));
        row(list, pdf).findViewById(R.id.iv_delete).performClick();
        click(waitDialog("Are you sure want to delete?"), "Yes");
        assertFalse(pdf.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void localPlayerPlaysChosenVideo() throws Exception {
        RecyclerView list = downloads();
        row(list, video).performClick();
        Local_video_player player = next(Local_video_player.class);
        assertEquals("reflection.mp4", player.getTitle());
        Jzvd jz = player.findViewById(R.id.jz_video);
        // the surface a phone gives once the player is on screen
        jz.mediaInterface.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 100, 100);
        waitFor("playing", () -> jz.state == Jzvd.STATE_PREPARED && jz.mediaInterface.isPlaying());
        MediaPlayer mp = ((JZMediaSystem) jz.mediaInterface).mediaPlayer;
        // The shadow media player keeps the source it was given, which must be the saved file's
        // absolute path.
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), shadowOf(mp).getDataSource());
    }

    @Test
    public void webViewShowsChosenPdf() throws Exception {
        RecyclerView list = downloads();
        row(list, pdf).performClick();
        WebViewActivity pdfScreen = next(WebViewActivity.class);
        assertEquals("motion_test.pdf", pdfScreen.getTitle());
        FrameLayout fl = pdfScreen.findViewById(R.id.flPdf);
        // The PDF screen puts its pager in as the first child of this frame.
        PDFViewPager pager = (PDFViewPager) fl.getChildAt(0);
        assertTrue(pager.getAdapter() instanceof PDFPagerAdapter);
        assertEquals(1, pager.getAdapter().getCount()); // the file's one page
        assertEquals(1, pager.getChildCount());
    }
}
