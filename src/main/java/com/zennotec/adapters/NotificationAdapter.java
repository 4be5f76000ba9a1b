/*
 * Shows notifications as rows of title, timestamp and notice text. Tapping a row swaps between two
 * text views that both hold the same notice. The click listener checks the current visibility of
 * the first view and either shows it while hiding the second, or does the reverse. After any tap
 * exactly one of them is visible; which one appears first is decided by the layout.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.beans.notification_list;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    Context context;
    List<notification_list> databeanlist;

    public NotificationAdapter(Context context, List<notification_list> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final notification_list daatbean = databeanlist.get(position);

        holder.tvTitle.setText(daatbean.getNoticeTitle());
        holder.tvDateTime.setText(daatbean.getCreateTimestamp());
        // Both views get the same text, so the toggle below changes only which view displays it.
        holder.tvNotifText.setText(daatbean.getNotice());
        holder.tvNotifText1.setText(daatbean.getNotice());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility lives in the holder's views and is not reset when binding, so a
                // recycled row starts from whatever state its previous item left.
                if (holder.tvNotifText.getVisibility() == View.GONE) {
                    holder.tvNotifText.setVisibility(View.VISIBLE);
                    holder.tvNotifText1.setVisibility(View.GONE);
                } else {
                    holder.tvNotifText.setVisibility(View.GONE);
                    holder.tvNotifText1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView cimUser;
        TextView tvTitle;
        TextView tvDateTime;
        TextView tvNotifText;
        TextView tvNotifText1;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            tvNotifText = view.findViewById(R.id.tvNotifText);
            tvNotifText1 = view.findViewById(R.id.tvNotifText1);
            cimUser = view.findViewById(R.id.cimUser);
        }
    }
}
