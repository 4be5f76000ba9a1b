/*
 * Lists files from a File array. Each row shows the file name, a video thumbnail, and a pdf icon
 * when the name contains ".pdf". Tapping a row opens either an in-app PDF viewer or a local video
 * player, and hands over the file's path and name through shared preferences written right after
 * the activity is started. The delete icon asks for confirmation and deletes the file on disk.
 * Only when deletion succeeds does it replace the adapter's array with a copy missing that file
 * and redraw the whole list.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.activities.Local_video_player;
import com.zennotec.activities.WebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    Context context;
    private OnClickItem onClickItem;
    /**
     * Replaced by a new, shorter array after each successful delete. getItemCount and the click
     * handlers read this field, so they always see the current array.
     */
    File[] databeanlist;

    public DownloadAdapter(Context context, File[] databeanlist, OnClickItem onClickItem) {
        this.context = context;
        this.databeanlist = databeanlist;
        this.onClickItem = onClickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downloads_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final File daatbean = databeanlist[position];

        holder.tvTitle.setText(daatbean.getName());
        // createVideoThumbnail returns null when the file cannot be decoded as video, as with a
        // PDF, which leaves the image empty.
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(daatbean.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
        holder.cimUser.setImageBitmap(bmThumbnail);

        // A substring match, not an extension check: "a.pdf" and "a.pdf.mp4" both take the pdf
        // branch.
        if (daatbean.getName().contains(".pdf")) {
            holder.cimUser.setBackgroundResource(R.drawable.pdf);
        } else {
            // Resetting to 0 clears the pdf background that a recycled row may carry from an
            // earlier pdf item.
            holder.cimUser.setBackgroundResource(0);
        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlertDialog dialog = new SweetAlertDialog(context);
                dialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                dialog.setConfirmText("Yes");
                dialog.setCancelText("No");
                dialog.setContentText("Are you sure want to delete?");
                dialog.setConfirmClickListener(d -> {
                    dialog.dismiss();
                    File f = new File(daatbean.getAbsolutePath());
                    // If delete() returns false the list is left unchanged, and the dialog has
                    // already closed.
                    if (f.delete()) {
                        // Arrays have a fixed size, so the file is removed from a list copy;
                        // remove matches by File.equals, that is by path. Example: [a, b, c] minus
                        // b becomes [a, c], and getItemCount drops from 3 to 2.
                        List<File> files = new ArrayList<>(Arrays.asList(databeanlist));
                        files.remove(daatbean);
                        databeanlist = files.toArray(new File[0]);
                        // Refreshes the whole list, so every visible row is rebound against the
                        // new array and its positions.
                        notifyDataSetChanged();
                    }

                });
                dialog.setCancelClickListener(d -> {
                    dialog
                            .dismiss();
                });
                dialog.show();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                File daatbean = databeanlist[position];
                if (daatbean.getName().contains(".pdf")) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // NEW_TASK allows starting from a non-activity context. CLEAR_TOP reuses an
                    // existing instance of the target in the task by finishing the activities
                    // above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    // The file's absolute path and name go to "pdf_file_details"; the video branch
                    // below uses the same keys in "local_video_details".
                    SharedPreferences sp = context.getSharedPreferences("pdf_file_details", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("file_url", daatbean.getAbsolutePath());
                    editor.putString("file_name", daatbean.getName());
                    editor.commit();
                    editor.apply();

                } else {
                    Intent intent = new Intent(context, Local_video_player.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    SharedPreferences sp = context.getSharedPreferences("local_video_details", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("file_url", daatbean.getAbsolutePath());
                    editor.putString("file_name", daatbean.getName());
                    editor.commit();
                    editor.apply();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return databeanlist.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView cimUser;
        ImageView iv_delete;
        TextView tvTitle;
        TextView tvDateTime;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            cimUser = view.findViewById(R.id.cimUser);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }

    public interface OnClickItem {
        void onItemClick(String itemName);
    }
}
