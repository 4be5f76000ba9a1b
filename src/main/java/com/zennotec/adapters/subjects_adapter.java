/*
 * Lists lesson videos in a RecyclerView, and each row carries an embedded player, a thumbnail, a
 * title and a download icon. Binding builds the video address from BaseUrl plus the file name with
 * spaces turned into underscores. It loads the thumbnail with Picasso, falling back to the logo
 * drawable. Tapping the download icon starts a DownloadFile task, which saves the video under a
 * LessonVideos folder in external storage and hides the icon once it succeeds. Tapping the row
 * area or the thumbnail writes the video's fields to the Video_detail preferences and opens
 * Video_detail. The daatbean field is shared by all binds and clicks.
 */
package com.zennotec.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zennotec.R;
import com.zennotec.Retrofit.Util;
import com.zennotec.Utils.ItemClickListener;
import com.zennotec.activities.Video_detail;
import com.zennotec.beans.videos_list;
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

public class subjects_adapter extends RecyclerView.Adapter<subjects_adapter.MyViewHolder> {
    /**
     * daatbean is overwritten by each bind and by the open-detail clicks, so it holds whichever
     * item was touched last, not this holder's.
     */
    videos_list  daatbean,row1;

    private List<videos_list> videosList;


   public interface OnPlayVideo{
       void onPlay(String videoFile);
    }

    private OnPlayVideo onPlayVideo;

    View itemView;
    /**
     * Prefix for video files; the item's file name is appended after its spaces are replaced with
     * underscores.
     */
    String BaseUrl = "http://lessons.example/app/uploads/videos/";
    /**
     * Prefix for thumbnails; the item's thumbnail name is appended unchanged.
     */
    String ThumbnailUrl = "http://lessons.example/app/uploads/thumbnail/";


    private Context mContext;

    private List<videos_list> videosListFiltered;

    public subjects_adapter(Context mContext, List<videos_list> videosListFiltered) {
        this.mContext = mContext;
        this.videosListFiltered = videosListFiltered;
        videosList = videosListFiltered;
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subject_adapter, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        daatbean = videosList.get(position);
        Log.e("name",daatbean.getTitle());

        // Html.fromHtml renders any markup in the title as styled text.
        holder.tvDescription.setText(Html.fromHtml(""+daatbean.getTitle()));
        // Example: a file named "Lesson 1.mp4" is played from BaseUrl + "Lesson_1.mp4"; only
        // spaces are rewritten, and other characters pass through as they are.
        holder.jzvdStd.setUp(BaseUrl+daatbean.getFile().replace(" ","_"), "");
        holder.jzvdStd.onStart(new MyJzvdStd.CallBacks() {
            @Override
            public void onStart() {

            }
        });
        Log.e("videos_file",BaseUrl+daatbean.getFile().replace(" ","_"));
        holder.jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Picasso loads the image off the main thread and shows the logo drawable if the thumbnail
        // fails.
        Picasso.with(mContext)
                .load(ThumbnailUrl+daatbean.getThumbnail())
                .error(R.drawable.logo)
                .into(holder.imCanView);

        holder.imDownload.setVisibility(View.VISIBLE);
        holder.jzvdStd.setUp(BaseUrl+daatbean.getFile().replace(" ","_"), "");
        holder.imCanView.setVisibility(View.VISIBLE);

        holder.imDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns off all StrictMode thread checks for the main thread from here on, not
                // just for this click.
                StrictMode.ThreadPolicy policy = new
                        StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // Rebuilds the URL from the list at click time, using the same underscore rule as
                // the player URL.
                String file_url = BaseUrl + videosList.get(position).getFile().replace(" ","_");

                // Takes everything after the last slash, so BaseUrl + "Lesson_1.mp4" yields
                // "Lesson_1.mp4". The icon is passed in so the task can hide it after a successful
                // download.
                String fileName = file_url.substring(file_url.lastIndexOf("/") + 1);
                new DownloadFile(holder.imDownload).execute(file_url, fileName);

            }
        });

        holder.ll_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                daatbean = videosList.get(position);

                // Both open-detail listeners store the same five values. video_file keeps the raw
                // name with its spaces, not the underscored form used in the URL.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("Video_detail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("video_id",daatbean.getVideoId());
                editor.putString("video_title",daatbean.getTitle());
                editor.putString("video_desc",daatbean.getDescription());
                editor.putString("video_thumbnail",daatbean.getThumbnail());
                editor.putString("video_file",daatbean.getFile());
                editor.commit();
                editor.apply();

                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an Activity.
                Intent intent = new Intent(mContext, Video_detail.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

        holder.imCanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same lookup and hand-off as the row listener above, for taps on the thumbnail.
                daatbean = videosList.get(position);

                SharedPreferences sharedPreferences = mContext.getSharedPreferences("Video_detail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("video_id",daatbean.getVideoId());
                editor.putString("video_title",daatbean.getTitle());
                editor.putString("video_desc",daatbean.getDescription());
                editor.putString("video_thumbnail",daatbean.getThumbnail());
                editor.putString("video_file",daatbean.getFile());
                editor.commit();
                editor.apply();

                Intent intent = new Intent(mContext, Video_detail.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

    }
    /**
     * Downloads one file per execute call and takes the URL and file name as its two arguments. A
     * non-cancelable progress dialog covers the screen until onPostExecute dismisses it.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        ProgressDialog PD;
        private String fileName;
        private String folder;
        private ProgressDialog progressDialog;
        ImageView downloadIcon;

        DownloadFile(ImageView downloadIcon) {
            this.downloadIcon = downloadIcon;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is already showing when
            // the first bytes arrive.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // Any exception from here on ends in the catch block and the failure text. One
                // example is a file name with no dot, where substring(0, -1) throws.
                URL url = new URL(f_url[0]);
                // This connection is used only for the content length; url.openStream opens a
                // second one for the bytes.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // File name passed by the caller
                fileName = f_url[1];

                // Strip the extension from the file name
                fileName = fileName.substring(0, fileName.lastIndexOf("."));

                //External directory path to save file
                folder = Environment.getExternalStorageDirectory() + File.separator + "LessonVideos/";

                // Create the folder if it does not exist
                File directory = new File(folder);

                // mkdirs also creates any missing parent folders; if the folder still cannot be
                // made, opening the output stream below throws and the catch path runs.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // Output stream to write file
                output = new FileOutputStream(folder + fileName);

                // A 1 KB copy buffer, separate from the 8 KB buffer inside the
                // BufferedInputStream.
                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream; each chunk is added to the running total
                // before it is written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, only when the length is known
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow on large files; for
                        // example, 2,500,000 of 5,000,000 bytes gives 50. An unknown length of -1
                        // skips progress and leaves the bar at 0.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // This text becomes the toast, and because it differs from the failure text,
                // onPostExecute hides the icon.
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                // String.valueOf keeps Log.e from receiving null when the exception has no
                // message.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // a download cut off partway leaves no partial file
                if (output != null) {
                    // output is non-null only once the file was opened, so a failure before that
                    // point leaves nothing to delete.
                    new File(folder + fileName).delete();
                }
            } finally {
                Util.close(output, input);
            }

            // Reached only after an exception was caught; onPostExecute compares against this
            // exact text.
            return "Something went wrong";
        }


        /**
         * Runs on the main thread with the percent text published above; the horizontal dialog's
         * default maximum of 100 matches that range.
         */
        protected void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();

            // Display File path after downloading
            Toast.makeText(mContext, message,
                    Toast.LENGTH_LONG).show();

            // Only an exact match of the failure text leaves the icon visible so the download can
            // be tried again; any other message hides it.
            if(!message.equals("Something went wrong")) {
                downloadIcon.setVisibility(View.GONE);
            }
        }
    }

    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        DownloadImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            String videoURL = urls[0];

            Bitmap bitmap = null;
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                // Set the source of the media resource
                mediaMetadataRetriever.setDataSource(videoURL, new HashMap<String, String>());

                // Grab a frame from the video
                bitmap = mediaMetadataRetriever.getFrameAtTime();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mediaMetadataRetriever != null) {
                    try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }

                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);

                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Field initializers run right after super(itemView) has set the holder's inherited
         * itemView. These lookups therefore search the inflated row, not the adapter's itemView
         * field.
         */
        MyJzvdStd jzvdStd = itemView.findViewById(R.id.jz_video);
        ImageView imDownload = itemView.findViewById(R.id.imDownload);
        ImageView imCanView = itemView.findViewById(R.id.imCanView);
        TextView tvSubject = itemView.findViewById(R.id.tvSubject);
        TextView tvDescription = itemView.findViewById(R.id.tvDescription);
        LinearLayout ll_video_view = itemView.findViewById(R.id.ll_video_view);


        public ItemClickListener itemClickListener;

        public MyViewHolder(View itemView) {
            super(itemView);


        }

        /**
         * Stores the callback that onClick and onLongClick call with the holder's position and
         * whether the press was long.
         */
        public void setClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {

            itemClickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            itemClickListener.onClick(v, getPosition(), true);
            return true;
        }
    }
}
