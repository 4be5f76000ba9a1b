/*
 * Binds a list of topic videos into rows. Each row holds a video player, the one shared HTML
 * description cut to two lines, a download icon and a second icon, imCanView, whose visibility
 * follows the bean's status. Rows whose bean reports itself downloaded play from a file in the
 * LearningApp folder on external storage and take their thumbnail from that file. Other rows
 * stream from the remote address and get a frame in the background through DownloadImage. Tapping
 * the download icon runs DownloadFile, which saves the video to that same folder under the name
 * the bind step looks for. Each player start is reported to the OnPlayVideo listener with the
 * video id.
 */
package com.zennotec.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.R;
import com.zennotec.Retrofit.Util;
import com.zennotec.beans.BeanAllTopic;
import com.zennotec.videoPlayer.MyJzvdStd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {
    /**
     * One description string passed at construction and shown in every row, not a per-video text.
     */
    String description;
    Context context;
    private OnPlayVideo onPlayVideo;
    List<BeanAllTopic.DataBean.VideosBean> databeanlist;

    public SubjectAdapter(Context context, List<BeanAllTopic.DataBean.VideosBean> videos, OnPlayVideo onPlayVideo, String description) {
        this.context = context;
        this.databeanlist = videos;
        this.onPlayVideo = onPlayVideo;
        this.description = description;

    }

    @Override
    public SubjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subject_adapter, parent, false);

        return new SubjectAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final SubjectAdapter.ViewHolder holder, final int position) {


        final BeanAllTopic.DataBean.VideosBean daatbean = databeanlist.get(position);

        // The empty-string concatenation turns a null description into the text "null" instead of
        // throwing inside Html.fromHtml.
        holder.tvDescription.setText(Html.fromHtml("" + description));
        // Hands the view, a limit of 2 lines and the label "Read more" to the shared Util helper,
        // which owns the collapse and expand behaviour.
        Util.makeTextViewResizable(context, holder.tvDescription, 2, "Read more", true);


        // Both branches below call setUp again, so the source set in the branch is the one the
        // player keeps.
        holder.jzvdStd.setUp(daatbean.getVideo(), "");
        holder.jzvdStd.onStart(new MyJzvdStd.CallBacks() {
            @Override
            public void onStart() {

                onPlayVideo.onPlay(String.valueOf(daatbean.getVideoid()));
            }
        });
        holder.jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The tag holds the remote address; DownloadImage captures it when created and compares it
        // before setting a bitmap.
        holder.jzvdStd.thumbImageView.setTag(daatbean.getVideo());

        if (daatbean.isDownloaded()) {

            holder.imDownload.setVisibility(View.GONE);

            // Derives the local name from the last path segment without its extension. For
            // example, ".../v/lesson1.mp4" gives "lesson1.mp4" and then "lesson1". This matches
            // how DownloadFile names the saved file. A last segment with no "." makes lastIndexOf
            // return -1, and substring then throws.
            String filenamefromurl = daatbean.getVideo().substring(daatbean.getVideo().lastIndexOf("/") + 1);

            String filename = filenamefromurl.substring(0, filenamefromurl.lastIndexOf("."));

            String storagePath = Environment.getExternalStorageDirectory().toString() + "/LearningApp/" + filename;

            holder.jzvdStd.setUp(storagePath, "");
            holder.jzvdStd.onStart(new MyJzvdStd.CallBacks() {
                @Override
                public void onStart() {

                    onPlayVideo.onPlay(String.valueOf(daatbean.getVideoid()));
                }
            });


            Bitmap bmThumbnail;
            // Builds the thumbnail from the local file. createVideoThumbnail returns null when it
            // cannot read the file, which leaves the thumbnail empty.
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(storagePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

            holder.jzvdStd.thumbImageView.setImageBitmap(bmThumbnail);


        } else {

            holder.imDownload.setVisibility(View.VISIBLE);

            holder.jzvdStd.setUp(daatbean.getVideo(), "");
            holder.jzvdStd.onStart(new MyJzvdStd.CallBacks() {
                @Override
                public void onStart() {

                    onPlayVideo.onPlay(String.valueOf(daatbean.getVideoid()));
                }
            });


            // Starts a new background frame grab on every bind of a row that is not downloaded, so
            // a scrolled row can fetch the same frame again.
            new DownloadImage(holder.jzvdStd.thumbImageView).execute(daatbean.getVideo());

        }

        // Status 1 hides imCanView; any other value shows it.
        if (daatbean.getStatus() == 1) {

            holder.imCanView.setVisibility(View.GONE);
        } else {

            holder.imCanView.setVisibility(View.VISIBLE);
        }


        holder.imDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String url = daatbean.getVideo();

                // Passes the full last segment, extension included; DownloadFile strips the
                // extension itself.
                String filenamefromurl = url.substring(url.lastIndexOf("/") + 1);

                // Only this holder's icon is hidden on success. The bean's downloaded flag is not
                // changed here, so a later bind still follows whatever the bean reports.
                new DownloadFile(holder.imDownload).execute(daatbean.getVideo(), filenamefromurl);


            }
        });

    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }


    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        Object tag;

        DownloadImage(ImageView bmImage) {
            this.bmImage = bmImage;
            // Captures the tag at creation. onPostExecute compares it by reference with the
            // current tag, so a row rebound to another video ignores this result.
            this.tag = bmImage.getTag();
        }


        protected Bitmap doInBackground(String... url) {
            Bitmap bm = null;
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // Uses the remote data source with an empty header map.
                mediaMetadataRetriever.setDataSource(url[0], new HashMap<String, String>());
                bm = mediaMetadataRetriever.getFrameAtTime();


            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (mediaMetadataRetriever != null) {
                    try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            }


            if (bm != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 50, bytes);

            }

            // Returns null on any failure; onPostExecute then sets a null bitmap, which clears the
            // image.
            return bm;
        }

        protected void onPostExecute(Bitmap result) {
            // a recycled view may show another video by now
            if (tag == bmImage.getTag()) {
                bmImage.setImageBitmap(result);
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        MyJzvdStd jzvdStd;
        ImageView imDownload, imCanView;
        TextView tvSubject;
        TextView tvDescription;


        public ViewHolder(View itemView) {
            super(itemView);


            jzvdStd = itemView.findViewById(R.id.jz_video);
            imDownload = itemView.findViewById(R.id.imDownload);
            imCanView = itemView.findViewById(R.id.imCanView);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }

    }


    /**
     * Downloads one video with a blocking progress dialog. It takes the address and file name as
     * its two arguments and reports back through a result string that onPostExecute checks.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        ImageView downloadIcon;


        private String fileName;
        private String folder;

        DownloadFile(ImageView downloadIcon) {
            this.downloadIcon = downloadIcon;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute, which runs on the UI thread; the adapter's context has to
            // be able to host a dialog.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Is -1 when the server sends no length, and progress is then skipped.
                int fileLength = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);


                fileName = strings[1];

                // Drops the extension so the saved path equals the one onBindViewHolder builds for
                // downloaded rows.
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
                folder = Environment.getExternalStorageDirectory() + File.separator + "LearningApp/";


                File directory = new File(folder);

                if (!directory.exists()) {
                    // The result of mkdirs is not checked. If it fails, opening the output stream
                    // throws and the catch path runs.
                    directory.mkdirs();
                }

                output = new FileOutputStream(folder + fileName);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, only when the length is known
                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    }
                    output.write(data, 0, count);

                }

                output.flush();
                output.close();
                input.close();
                // Any returned text other than the failure text counts as success in
                // onPostExecute.
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // a download cut off partway leaves no partial file
                if (output != null) {
                    // A non-null output means the file was created, so the partial file is
                    // removed.
                    new File(folder + fileName).delete();
                }
            } finally {
                Util.close(output, input);
            }
            // This exact string is the failure signal that onPostExecute compares against.
            return "Something went wrong";
        }


        protected void onProgressUpdate(String... progress) {

            // Progress travels as a string and is parsed back to a 0–100 value here.
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String message) {

            progressDialog.dismiss();

            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            // Success is decided by comparing the text with the failure string.
            if (!message.equals("Something went wrong")) {

                downloadIcon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Receives the video id as text each time a row's player starts.
     */
    public interface OnPlayVideo {
        void onPlay(String VideoId);
    }
}
