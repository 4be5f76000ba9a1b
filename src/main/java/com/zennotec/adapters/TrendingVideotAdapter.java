/*
 * Shows demo videos, each with a title, an inline player and a Picasso thumbnail. Addresses are
 * built by joining fixed base paths with the bean's file and thumbnail names. Tapping a thumbnail
 * opens a non-cancelable dialog with its own player that starts at once. Its full-screen button
 * saves the title, description and address in the "DemoVideo_detail" preferences and opens
 * Video_player_new. Its close button dismisses the dialog and starts Dashboard, clearing the
 * activities above it.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zennotec.R;
import com.zennotec.activities.Dashboard;
import com.zennotec.beans.demo_video_list;
import com.zennotec.videoPlayer.MyJzvdStd;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class TrendingVideotAdapter extends RecyclerView.Adapter<TrendingVideotAdapter.ViewHolder> {

    Context context;
    List<demo_video_list> databeanlist;

    /**
     * Prefix joined with each bean's file name for the inline player, the popup player and the
     * saved full-screen address.
     */
    String BaseUrl = "http://learning-app.example/app/uploads/demo_videos/";
    /**
     * Prefix joined with each bean's thumbnail name for the Picasso load.
     */
    String ThumbnailUrl = "http://learning-app.example/app/uploads/thumbnail/";


    public TrendingVideotAdapter(Context context, List<demo_video_list> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;

    }

    @Override
    public TrendingVideotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_trending_videos_adapter, parent, false);

        return new TrendingVideotAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final TrendingVideotAdapter.ViewHolder holder, final int position) {


        final demo_video_list daatbean = databeanlist.get(position);

        holder.tvSubject.setText(daatbean.getTitle());
        holder.jzvdStd.setUp(BaseUrl + daatbean.getFile(), "");
        // An empty callback, so starting this row's player notifies nothing.
        holder.jzvdStd.onStart(new MyJzvdStd.CallBacks() {
            @Override
            public void onStart() {

            }
        });

        // fit() scales the image to the view's measured size, so Picasso waits until the view has
        // been laid out.
        Picasso.with(context).load(ThumbnailUrl + daatbean.getThumbnail()).fit().into(holder.iv_thumbnail);

        holder.iv_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the item at the position captured at bind time.
                final demo_video_list daatbean = databeanlist.get(position);


                Log.e("base_url", BaseUrl + daatbean.getFile());

                // Inflated without a parent because the view becomes the dialog's content.
                View view_video = LayoutInflater.from(context).inflate(R.layout.demo_video_popup, null);

                AlertDialog alertDialog;
                ImageView iv_close, iv_full_screen;
                TextView tvDescription;
                MyJzvdStd jzvdStd;

                iv_close = view_video.findViewById(R.id.iv_close);
                jzvdStd = view_video.findViewById(R.id.jz_video);
                iv_full_screen = view_video.findViewById(R.id.iv_full_screen);
                tvDescription = view_video.findViewById(R.id.tvDescription);

                tvDescription.setText(daatbean.getTitle());

                jzvdStd.setUp(BaseUrl + daatbean.getFile(), "");
                jzvdStd.onStart(new MyJzvdStd.CallBacks() {
                    @Override
                    public void onStart() {
                    }
                });
                // Playback starts before the dialog is shown.
                jzvdStd.startVideo();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // With cancel disabled, back and outside taps do nothing; iv_close is the way out.
                builder.setCancelable(false);
                builder.setView(view_video);
                alertDialog = builder.create();
                alertDialog.show();


                iv_full_screen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // commit writes synchronously, so the values are stored before the next
                        // line starts the player activity that reads them.
                        context.getSharedPreferences("DemoVideo_detail", Context.MODE_PRIVATE).edit().putString("demo_video_title", daatbean.getTitle()).putString("demo_video_desc", daatbean.getDescription()).putString("demo_video_url", BaseUrl + daatbean.getFile()).commit();
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                        // Activity.
                        context.startActivity(new Intent(context, com.zennotec.activities.Video_player_new.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });


                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog, then CLEAR_TOP brings up an existing Dashboard and
                        // removes the activities above it.
                        alertDialog.dismiss();
                        Intent intent = new Intent(context, Dashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
            }

        });


    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }


    /**
     * Grabs a frame from a remote video in the background and sets it on the given view. Unlike
     * the SubjectAdapter version, it has no tag check, so the bitmap is set even if the view has
     * been rebound.
     */
    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        DownloadImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }


        protected Bitmap doInBackground(String... url) {
            Bitmap bm = null;
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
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

            return bm;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result from a failed grab clears the image.
            bmImage.setImageBitmap(result);
        }
    }


    /**
     * Holds the inline player, the title and the thumbnail view that opens the popup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        MyJzvdStd jzvdStd;
        TextView tvSubject;
        ImageView iv_thumbnail;


        public ViewHolder(View itemView) {
            super(itemView);

            jzvdStd = itemView.findViewById(R.id.jz_video);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            iv_thumbnail = itemView.findViewById(R.id.iv_thumbnail);

        }

    }


}
