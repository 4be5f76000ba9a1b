/*
 * Lists referral history entries, binding each entry's full name, email and mobile number into
 * three text views; rows have no click handling.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.beans.referal_history_list;

import java.util.List;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, so changes to this list appear only after the caller notifies the
     * adapter.
     */
    List<referal_history_list> databeanlist;

    public ReferralAdapter(Context context, List<referal_history_list> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_referrals_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final referal_history_list daatbean = databeanlist.get(position);
        // Prefixing "" turns any value into a string before setText. A null field then shows as
        // the text "null", and a numeric mobile value shows as its digits instead of being taken
        // as a resource id.
        holder.tvTitle.setText("" + daatbean.getFullName());
        holder.tvEmail.setText("" + daatbean.getEmail());
        holder.tvNumber.setText("" + daatbean.getMobile());
    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvEmail;
        TextView tvNumber;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvNumber = view.findViewById(R.id.tvNumber);
        }
    }
}
