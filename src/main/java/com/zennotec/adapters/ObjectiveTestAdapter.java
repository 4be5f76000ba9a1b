/*
 * Lists objective tests by title, each row with a start button that opens the Test2 screen. The
 * button's intent carries no extras, so Test2 gets nothing from the row that identifies the chosen
 * test. Every row launches the same screen in the same way.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.activities.Test2;
import com.zennotec.beans.BeanAllTopicTest;

import java.util.List;

public class ObjectiveTestAdapter extends RecyclerView.Adapter<ObjectiveTestAdapter.ViewHolder> {

    Context context;
    /**
     * A nested bean type from the all-topic test response; only its title is read here.
     */
    List<BeanAllTopicTest.DataBean.ObjectiveBean> databeanlist;
    public ObjectiveTestAdapter(Context context, List<BeanAllTopicTest.DataBean.ObjectiveBean> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_test_topic_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BeanAllTopicTest.DataBean.ObjectiveBean daatbean = databeanlist.get(position);

        holder.tvSubject.setText(daatbean.getTitle());
        holder.btStart01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without FLAG_ACTIVITY_NEW_TASK, so the context passed in must be one
                // that can start activities directly, such as an activity.
                context.startActivity(new Intent(context, Test2.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSubject;
        Button btStart01;

        public ViewHolder(View view) {
            super(view);
            tvSubject = view.findViewById(R.id.tvSubject);
            btStart01 = view.findViewById(R.id.btStart01);
        }
    }
}
