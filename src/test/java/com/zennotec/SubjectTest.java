/*
 * Robolectric tests of a topic screen (Subject) and the screens its rows open: video details, a
 * remote PDF reader and an objective test. motion() walks from the dashboard to the Motion topic.
 * The tests compare every download byte for byte with its source file under stubs/server/uploads.
 * Playback and background work are controlled by overriding ShadowMediaPlayer's media info and the
 * AsyncTask executor, so that errors and completion order happen where each test wants them.
 */
package com.zennotec;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zennotec.Pdf_reader.RemotePDFActivity;
import com.zennotec.activities.Chapters;
import com.zennotec.activities.Subject;
import com.zennotec.activities.Test2;
import com.zennotec.activities.Video_detail;
import com.zennotec.adapters.SubjectAdapter;
import com.zennotec.beans.BeanAllTopic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;

import stubdevice.PdfRendererShadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JzvdStd;
import es.voghdev.pdfviewpager.library.PDFViewPager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubjectTest extends AppTest {

    /**
     * The path is relative to the working directory the tests run in.
     */
    private static byte[] upload(String path) throws IOException {
        return Files.readAllBytes(Paths.get("stubs/server/uploads", path));
    }

    /**
     * Downloads are looked up under the external storage root, where the app writes them.
     */
    private static File stored(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Asha, subscribed to Physics: Dashboard → Physics → Motion. */
    private Subject motion() {
        // The subscription is set first; each later step clicks the first row and takes the
        // activity that row starts.
        store.subscribe(1, 1);
        row(dashboardAsha().findViewById(R.id.rvCourses), 0).performClick();
        row(next(Chapters.class).findViewById(R.id.recyclerView), 0).performClick();
        return next(Subject.class);
    }

    @Test
    public void topicShowsVideosTestsAndPapersAndSavesAVideo() throws IOException {
        Subject s = motion();
        assertEquals("Motion", text(s.findViewById(android.R.id.content), R.id.tv_title));
        RecyclerView videos = s.findViewById(R.id.rvVideos), objective = s.findViewById(R.id.rvObjective);
        assertEquals("Acceleration", text(row(videos, 1), R.id.tvDescription));
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Motion quiz 2", text(row(objective, 1), R.id.tvSubject));
        assertEquals("Motion long answers", text(row(s.findViewById(R.id.rvSubjective), 0), R.id.tvSubject));
        assertEquals("Motion test paper", text(row(s.findViewById(R.id.rvTestPdf), 0), R.id.tvPdfName));
        assertEquals(2, objective.getAdapter().getItemCount());

        row(videos, 0).findViewById(R.id.imDownload).performClick();
        // The video is saved without its .mp4 extension, and the toast names that full path.
        File saved = stored("LessonVideos/speed_velocity");
        waitToast("Downloaded at: " + saved.getPath());
        assertArrayEquals(upload("videos/speed_velocity.mp4"), Files.readAllBytes(saved.toPath()));
    }

    /** SubjectAdapter's rows: a frame fetched for the video a recycled view showed before stays off it. */
    @Test
    public void videoThumbnailStaysWithTheRowShown() {
        Subject s = motion();
        List<Runnable> frames = new ArrayList<>();
        // Adding each AsyncTask's background work to frames instead of running it lets the test
        // choose the order in which the thumbnail tasks finish.
        ShadowPausedAsyncTask.overrideExecutor(frames::add);
        List<BeanAllTopic.DataBean.VideosBean> videos = new ArrayList<>();
        for (String name : new String[]{"speed_velocity", "acceleration"}) {
            String url = "http://app-host.example/app/uploads/videos/" + name + ".mp4";
            // Each URL gets a frame at time 1 whose bitmap width is its name's length: 14 for
            // "speed_velocity" and 12 for "acceleration", so the width shows whose frame ended up
            // on the thumbnail.
            ShadowMediaMetadataRetriever.addFrame(url, 1, Bitmap.createBitmap(name.length(), 1, Bitmap.Config.ARGB_8888));
            videos.add(new Gson().fromJson("{\"video\":\"" + url + "\"}", BeanAllTopic.DataBean.VideosBean.class));
        }
        SubjectAdapter adapter = new SubjectAdapter(s, videos, id -> { }, "");
        // Binding one holder twice imitates a recycled row; the test expects each bind to queue
        // one frame task, in bind order.
        SubjectAdapter.ViewHolder holder = adapter.onCreateViewHolder(s.findViewById(R.id.rvVideos), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1); // scrolled: the row's view now shows the second video
        // frames.get(1) is the task from the second bind (acceleration), so the stale task for row
        // 0 finishes last.
        frames.get(1).run();
        frames.get(0).run(); // the first video's frame comes last
        // Runs the main-thread halves of the tasks, which set the thumbnail.
        shadowOf(getMainLooper()).idle();
        ImageView thumb = ((JzvdStd) holder.itemView.findViewById(R.id.jz_video)).thumbImageView;
        // A width of 12 means the late 14-wide frame of the earlier video was dropped.
        assertEquals("acceleration".length(), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void videoRowPlaysSharesAndDownloadsIntoTheUsersFolder() throws IOException {
        List<DataSource> played = new ArrayList<>();
        // Records every source a MediaPlayer opens and gives each one a 60 s length with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        row(motion().findViewById(R.id.rvVideos), 1).performClick();
        Video_detail v = next(Video_detail.class);
        assertEquals("Acceleration", text(v.findViewById(android.R.id.content), R.id.tvTitle));
        assertEquals("The rate at which velocity changes.", text(v.findViewById(android.R.id.content), R.id.tvDescription));
        assertTrue(played.contains(DataSource.toDataSource("http://app-host.example/app/uploads/videos/acceleration.mp4")));

        v.findViewById(R.id.imShare).performClick();
        // Share goes through a chooser; its EXTRA_INTENT holds the ACTION_SEND intent.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zennotec"));

        v.findViewById(R.id.iv_download).performClick();
        // Without permission, the first tap only asks for it.
        assertNotNull(shadowOf(v).getLastRequestedPermission());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        v.findViewById(R.id.iv_download).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_download).getVisibility());
        waitDialog("Video Downloaded Successfully");
        assertEquals("100 % Downloaded", text(v.findViewById(android.R.id.content), R.id.tv_downloading));
        // This download is kept under zennoTec/1/10 without its .mp4 extension.
        assertArrayEquals(upload("videos/acceleration.mp4"), Files.readAllBytes(stored("zennoTec/1/10/acceleration").toPath()));

        // a row naming a file the server does not have
        app.getSharedPreferences("Video_detail", 0).edit().putString("video_file", "lost.mp4").commit();
        Video_detail lost = Robolectric.buildActivity(Video_detail.class).setup().get();
        lost.findViewById(R.id.iv_download).performClick();
        waitDialog("Something went wrong");
        // A failed download must leave no partial file behind.
        assertFalse(stored("zennoTec/1/10/lost").exists());
    }

    /** A name with a space plays as stored (with "_"); an error at 5 s keeps 5 s; a cancelled download writes nothing. */
    @Test
    public void videoDetailPlaysSpacedNamesKeepsTheErrorPositionAndCancelsDownloads() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            // Every source fails 5 s into playback, with MEDIA_ERROR_IO as the extra code.
            info.scheduleErrorAtOffset(5000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        loginAsha();
        // The name contains a space; the URL that is expected below has an underscore in its
        // place.
        app.getSharedPreferences("Video_detail", 0).edit().putString("video_id", "1001").putString("video_file", "speed velocity.mp4").commit();
        Video_detail v = Robolectric.buildActivity(Video_detail.class).setup().get();
        assertTrue(played.contains(DataSource.toDataSource("http://app-host.example/app/uploads/videos/speed_velocity.mp4")));
        // 6 s of looper time goes past the 5 s error, and the position kept at that moment is 5000
        // ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(5000, app.getSharedPreferences("Video_duration", 0).getInt("duration", -1));

        PausedExecutorService background = new PausedExecutorService();
        // A PausedExecutorService holds the download's background work until runAll, so the cancel
        // happens before the download runs.
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        v.findViewById(R.id.iv_download).performClick();
        v.findViewById(R.id.tv_cancel).performClick();
        click(waitDialog("Are you sure want to cancel download"), "Yes");
        // The held download runs only after the cancel was confirmed.
        background.runAll();
        shadowOf(getMainLooper()).idle();
        assertTrue(v.isFinishing());
        // A cancelled download writes no file and shows no success toast, and the activity
        // finishes.
        assertFalse(stored("zennoTec/1/10/speed_velocity").exists());
        assertFalse("Video Downloaded Successfully".equals(toast()));
    }

    @Test
    @Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.Page.class})
    public void testPaperReadsFromTheTestsUrlAndDownloads() throws IOException {
        View paper = row(motion().findViewById(R.id.rvTestPdf), 0);
        paper.findViewById(R.id.btRead).performClick();
        RemotePDFActivity pdf = next(RemotePDFActivity.class);
        assertEquals("http://learning-app.example/app/uploads/tests/motion_test.pdf",
                text(pdf.findViewById(android.R.id.content), R.id.et_pdfUrl));
        // The pager is found only once the remote file has loaded.
        waitFor("paper shown", () -> pdf.findViewById(R.id.pdfViewPager) != null);

        // Uses the row's own download button, which is separate from the reader.
        paper.findViewById(R.id.btDownload).performClick();
        waitDialog("Downloaded Successfully");
        // Unlike the videos, this file keeps its .pdf extension and is stored under
        // LearningApp/1/10.
        assertArrayEquals(upload("tests/motion_test.pdf"), Files.readAllBytes(stored("LearningApp/1/10/motion_test.pdf").toPath()));
    }

    @Test
    @Config(shadows = {PdfRendererShadow.class, PdfRendererShadow.Page.class})
    public void objectiveStartShowsTheBundledPaper() throws IOException {
        row(motion().findViewById(R.id.rvObjective), 0).findViewById(R.id.btStart01).performClick();
        Test2 test = next(Test2.class);
        // The bundled asset is expected to be copied to external storage under the same name.
        File copy = stored("learnApp/Solution(Test)..pdf");
        // The content view's first child becomes a PDFViewPager once the copy is open.
        waitFor("paper shown", () -> ((android.view.ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0) instanceof PDFViewPager);
        assertEquals(1, ((PDFViewPager) ((android.view.ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
        byte[] bundled;
        try (InputStream in = app.getAssets().open("learnApp/Solution(Test)..pdf")) {
            bundled = new byte[in.available()];
            // The test takes available() as the whole asset length; comparing the read count
            // checks that one read got every byte.
            assertEquals(bundled.length, in.read(bundled));
        }
        assertArrayEquals(bundled, Files.readAllBytes(copy.toPath()));
    }
}
