/*
 * Shows a list of topics as rows of names and, on tap, opens the Subject screen for that topic.
 * Each bound row captures its topic bean in a click listener. The listener saves the topic's id
 * and name to the "topics_detail" shared preferences and also passes the id as the "topic_id"
 * intent extra, so the next screen can read it from either place.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.activities.Subject;
import com.zennotec.beans.topics_list;

import java.util.List;

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.ViewHolder> {

    /**
     * Used both to read shared preferences and to start the Subject activity from the click
     * handlers.
     */
    Context context;
    List<topics_list> databeanlist;

    public ChaptersAdapter(Context context, List<topics_list> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chapter_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener below keeps the bean of this bound position.
        final topics_list daatbean = databeanlist.get(position);

        holder.tvSubject.setText(daatbean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the id and name are stored before
                // startActivity runs.
                SharedPreferences prefs = context.getSharedPreferences("topics_detail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("topic_id", daatbean.getTopicId());
                editor.putString("topic_name", daatbean.getName());
                editor.commit();
                editor.apply();
                context.startActivity(new Intent(context, Subject.class).putExtra("topic_id",daatbean.getTopicId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubject;
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            tvSubject = view.findViewById(R.id.tvSubject);
        }
    }
}
