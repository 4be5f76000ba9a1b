/*
 * Binds wallet history entries to RecyclerView rows, showing each entry's amount, type,
 * counterpart id and timestamp. The constructor reorders the supplied list once. Each bind rotates
 * the row's arrow icon according to the entry type.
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
import com.zennotec.beans.wallet_history_list;

import java.util.Collections;
import java.util.List;

public class WalletAdapter  extends RecyclerView.Adapter<WalletAdapter.ViewHolder>  {
    Context context;
    List<wallet_history_list> databeanlist;
    public WalletAdapter(Context context, List<wallet_history_list> databeanlist){
        // Collections.reverse works in place, so the caller's own list is reversed too, and
        // creating a second adapter on the same list flips it back. A null list skips the reverse.
        if (databeanlist != null)
            Collections.reverse(databeanlist);
        this.context = context;
        this.databeanlist = databeanlist;
    }

    @Override
    public WalletAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wallet_adapter, parent, false);

        return new WalletAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WalletAdapter.ViewHolder holder, final int position) {
        final wallet_history_list daatbean = databeanlist.get(position);

        // The match is exact and case-sensitive: only "added" rotates the arrow by 90 degrees, and
        // every other type rotates it by -90.
        if (daatbean.getType().equals("added")){
            holder.tvAmount.setText(daatbean.getAmount());
            holder.imArrow.setRotation(90);
        }else {
            holder.tvAmount.setText(daatbean.getAmount());
            holder.imArrow.setRotation(-90);
        }

        holder.tvTitle.setText(daatbean.getType());
        // A null user id still fills the label, as "From/to " followed by two spaces, so a
        // recycled row never keeps the previous entry's counterpart.
        if (daatbean.getUserId() != null) {
            holder.tvFromTo.setText("From/to " + daatbean.getUserId());
        }
        else {
            holder.tvFromTo.setText("From/to  ");
        }
        holder.tvDateTime.setText(daatbean.getTimestamp());
    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAmount, tvTitle, tvFromTo, tvDateTime;
        ImageView imArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvFromTo = itemView.findViewById(R.id.tvFromTo);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            imArrow = itemView.findViewById(R.id.imArrow);
        }
    }

}
