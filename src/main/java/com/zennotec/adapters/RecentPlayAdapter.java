/*
 * Shows recently played videos grouped by topic. Each outer row has a topic heading and its own
 * nested RecyclerView, fed by a fresh RecentAdapter built in onBindViewHolder. Inner rows set up a
 * MyJzvdStd player with the video URL and hide two icons. When playback starts, the inner adapter
 * calls the shared OnPlayVideo with the video id as a string. The one listener passed to the outer
 * constructor therefore receives play events from every topic.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.beans.BeanRecentPlayList;
import com.zennotec.videoPlayer.MyJzvdStd;

import java.util.List;

public class RecentPlayAdapter extends RecyclerView.Adapter<RecentPlayAdapter.ViewHolder> {

    Context context;
    List<BeanRecentPlayList.ResponseBean> databeanlist;
    private OnPlayVideo onPlayVideo;

    public RecentPlayAdapter(Context context, List<BeanRecentPlayList.ResponseBean> databeanlist, OnPlayVideo onPlayVideo) {
        this.context = context;
        this.databeanlist = databeanlist;
        this.onPlayVideo = onPlayVideo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subject_main_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BeanRecentPlayList.ResponseBean daatbean = databeanlist.get(position);
        // Stays 0 when the topic's video list is null or empty, which gives a heading such as
        // "Algebra | 0 videos".
        int videosSize = 0;

        if (daatbean.getVideos() != null && daatbean.getVideos().size() > 0) {
            videosSize = daatbean.getVideos().size();
            // A new inner adapter is created on every bind, since each topic owns its own video
            // list.
            RecentAdapter videoAdapter = new RecentAdapter(context, daatbean.getVideos(), onPlayVideo);
            holder.recyclerView.setAdapter(videoAdapter);
        } else {
            // Clearing the adapter keeps a recycled row from showing the previous topic's videos.
            holder.recyclerView.setAdapter(null);
        }

        // Example: a topic "Physics" with 3 videos gives "Physics | 3 videos".
        holder.tvTopicVideo.setText(daatbean.getTopic() + " | " + videosSize + " videos");
    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    /**
     * A non-static inner class, so each instance also holds a reference to the outer adapter. Its
     * fields shadow the outer context, list and listener with per-topic values.
     */
    public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {

        Context context;
        List<BeanRecentPlayList.ResponseBean.VideosBean> databeanlist;
        OnPlayVideo onPlayVideo;

        RecentAdapter(Context context, List<BeanRecentPlayList.ResponseBean.VideosBean> databeanlist, OnPlayVideo onPlayVideo) {
            this.context = context;
            this.databeanlist = databeanlist;
            this.onPlayVideo = onPlayVideo;
        }

        @Override
        public RecentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subject_adapter_1, parent, false);
            return new RecentAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecentAdapter.ViewHolder holder, int position) {

            final BeanRecentPlayList.ResponseBean.VideosBean daatbean = databeanlist.get(position);

            holder.imCanView.setVisibility(View.GONE);
            holder.imDownload.setVisibility(View.GONE);

            // Configures the player with this row's video URL. A fresh CallBacks is registered on
            // each bind so that the reported id matches this row's bean.
            holder.jzvdStd.setUp(daatbean.getVideo(), "");
            holder.jzvdStd.onStart(new MyJzvdStd.CallBacks() {
                @Override
                public void onStart() {
                    // String.valueOf converts the id, so for example an id of 42 is reported as
                    // "42".
                    onPlayVideo.onPlay(String.valueOf(daatbean.getVideoid()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return databeanlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            MyJzvdStd jzvdStd;
            TextView tvSubject;
            ImageView imCanView;
            ImageView imDownload;

            public ViewHolder(View view) {
                super(view);
                jzvdStd = view.findViewById(R.id.jz_video);
                tvSubject = view.findViewById(R.id.tvSubject);
                imCanView = view.findViewById(R.id.imCanView);
                imDownload = view.findViewById(R.id.imDownload);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTopicVideo;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            tvTopicVideo = view.findViewById(R.id.tvTopicVideo);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    public interface OnPlayVideo {
        void onPlay(String id);
    }
}
