/*
 * Shows cbse_list entries as rows with a title and description in the notification_view layout.
 * Tapping a row opens RemotePDFActivity with the entry's file name. It also stores the entry's id,
 * title and full URL under the "file_details" preferences, using the same keys as the Read button
 * in assignmentPdfAdapter.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.Pdf_reader.RemotePDFActivity;
import com.zennotec.R;
import com.zennotec.beans.cbse_list;

import java.util.List;

public class cbse_adapter extends RecyclerView.Adapter<cbse_adapter.ViewHolder> {

    Context context;
    List<cbse_list> databeanlist;

    public cbse_adapter(Context context, List<cbse_list> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;

    }

    @Override
    public cbse_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_view, parent, false);

        return new cbse_adapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(cbse_adapter.ViewHolder holder, final int position) {
        // Declared final so the click listener below can use this bound entry directly instead of
        // looking it up again by position.
        final cbse_list daatbean = databeanlist.get(position);
        holder.tv_cbse_title.setText(daatbean.getTitle());
        holder.tv_cbse_description.setText(daatbean.getDescription());
        holder.ll_notification_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Only the bare file name travels as pdf_url. The full URL is written to
                    // b_file.
                    context.startActivity(new Intent(context, RemotePDFActivity.class).putExtra("pdf_url", "" + daatbean.getFile()));
                    SharedPreferences sharedPreferences = context.getSharedPreferences("file_details",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("file_id", daatbean.getClassId());
                    editor.putString("file_title", daatbean.getTitle());
                    // The base path here is the cbse folder, and spaces in the file name become
                    // underscores, so "term 2.pdf" is stored as ".../cbse/term_2.pdf".
                    editor.putString("b_file", "http://files.example/app/uploads/cbse/" +
                    daatbean.getFile().replace(" ", "_"));
                    editor.commit();
                editor.apply();
            }
        });

    }

    @Override
    public int getItemCount() {
        return databeanlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cbse_title, tv_cbse_description;
        LinearLayout ll_notification_view;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_notification_view=itemView.findViewById(R.id.ll_notification_view);
            tv_cbse_title = itemView.findViewById(R.id.tv_cbse_title);
            tv_cbse_description = itemView.findViewById(R.id.tv_cbse_description);


        }
    }
}
