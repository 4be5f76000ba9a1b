/*
 * Fills one row per subjective test with its title, using the layout that also holds a start
 * button.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.beans.BeanAllTopicTest;

import java.util.List;

/**
 * Reads its list by reference, so getItemCount follows the list's current size.
 */
public class SubjectiveTestAdapter extends RecyclerView.Adapter<SubjectiveTestAdapter.ViewHolder> {

    Context context;
    List<BeanAllTopicTest.DataBean.SubjectiveBean> databeanlist;


    public SubjectiveTestAdapter(Context context, List<BeanAllTopicTest.DataBean.SubjectiveBean> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;

    }

    @Override
    public SubjectiveTestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_test_topic1_adapter, parent, false);

        return new SubjectiveTestAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final SubjectiveTestAdapter.ViewHolder holder, final int position) {

        final BeanAllTopicTest.DataBean.SubjectiveBean daatbean = databeanlist.get(position);


        // Only the title is bound. btStart01 is looked up in the holder but given no listener in
        // this adapter.
        holder.tvSubject.setText(daatbean.getTitle());

    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    /**
     * Caches the title view and start button looked up once when the row view is created.
     */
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
