/*
 * Opens RemotePDFActivity on a paper URL written to preferences. It checks that the file is
 * downloaded into the cache directory byte for byte and shown in a one-page pager, and that a
 * missing file ends in a toast carrying the HTTP status.
 */
package com.zennotec;

import android.support.v4.view.ViewPager;

import com.zennotec.Pdf_reader.RemotePDFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubdevice.PdfRendererShadow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.Page.class})
public class PdfTest extends AppTest {
    /** The viewer opened on a CBSE paper, with the prefs its lists write (CbseTest checks those). */
    private RemotePDFActivity open(String file) {
        // commit rather than apply, so the URL is saved before the activity reads it during setup.
        app.getSharedPreferences("file_details", 0).edit()
                .putString("b_file", "http://files.example/app/uploads/cbse/" + file).commit();
        return Robolectric.buildActivity(RemotePDFActivity.class).setup().get();
    }

    @Test
    public void remotePdfDownloadsTheFileAndShowsIt() throws Exception {
        RemotePDFActivity screen = open("maths_sample_paper.pdf");
        // The pager appears only once the download finishes, so its presence marks the end of the
        // request.
        waitFor("pdf shown", () -> screen.findViewById(R.id.pdfViewPager) != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/uploads/cbse/maths_sample_paper.pdf")),
                Files.readAllBytes(new File(screen.getCacheDir(), "maths_sample_paper.pdf").toPath()));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pdfViewPager)).getAdapter().getCount());
    }

    @Test
    public void failedDownloadShowsAToast() {
        open("missing.pdf");
        waitFor("toast", () -> toast() != null);
        assertTrue(toast(), toast().contains("404"));
    }
}
