/*
 * Lists the files stored for the signed-in user and class in a folder on external storage, and
 * lets the user open or delete them. onCreateView reads the user and class ids from stored login
 * data. initView builds the folder path, lists it, and passes a non-empty array to setUpData,
 * which sets a DownloadAdapter on the RecyclerView. Tapping a row stores the file's path and name
 * in a SharedPreferences file, then starts WebViewActivity for names containing ".pdf" and
 * Local_video_player for any other name. Deleting asks for confirmation, removes the file from
 * disk and the adapter's array, and starts Dashboard; onDestroy releases all Jzvd players.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotec.R;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.activities.Dashboard;
import com.zennotec.activities.Local_video_player;
import com.zennotec.activities.WebViewActivity;
import com.zennotec.beans.UserBeanLogin;
import cn.jzvd.Jzvd;
import com.zennotec.videoPlayer.MyJzvdStd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadFragment extends Fragment {

    View view;
    Context context;
    RecyclerView recyclerView;

    /**
     * Empty strings until onCreateView replaces them from the login data; they name the two folder
     * levels under zennoTec.
     */
    String St_userid, StClassId;
    CommonSharedPref commonSharedPref;
    UserBeanLogin beanLogin;
    MyJzvdStd jzvdStd;


    public DownloadFragment() {
        // Required empty public constructor
        St_userid = "";
        StClassId = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_download, container, false);
        context = getActivity();

        commonSharedPref = new CommonSharedPref(context);
        beanLogin = commonSharedPref.getLoginData();

        // Appending an empty string turns each id into text, e.g. 12 and 3, for the path built in
        // initView.
        St_userid = beanLogin.getData().getId() + "";
        StClassId = beanLogin.getData().getClass_id() + "";
        initView(view);
        return view;
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        // The player in this fragment's layout; the callback built in setUpData loads a path into
        // it.
        jzvdStd = view.findViewById(R.id.jz_video);



        // For example, user id 12 and class 3 give "<external storage>/zennoTec/12/3/".
        String path = Environment.getExternalStorageDirectory().toString() + "/zennoTec/"+ St_userid +"/" + StClassId + "/";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        // Removes the directory only when it is empty
        directory.delete();
        // listFiles returns null when the directory is missing or unreadable, and an empty array
        // when it holds nothing.
        File[] files = directory.listFiles();

        // With no files, setUpData is not called and no adapter is set, so the list stays blank.
        if (files != null && files.length > 0) {
            setUpData(files);
        }
    }


    private void setUpData(File[] files) {
        if (files != null) {
            // The lambda implements OnClickItem: it sets the given path on jzvdStd with an empty
            // title and starts playback.
            DownloadAdapter downloadAdapter = new DownloadAdapter(context, files, url -> {
                jzvdStd.setUp(url, "");
                jzvdStd.onStart(() -> {

                });
                jzvdStd.startVideo();

            });
            recyclerView.setAdapter(downloadAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases every Jzvd player, so playback ends along with the fragment.
        Jzvd.releaseAllVideos();
    }


    /**
     * Adapter over a File array. Rows keep the array's order; a deleted file leaves the array.
     */
    public static class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
        Context context;
        /**
         * Backs the rows; the delete handler replaces it with a shorter copy instead of editing it
         * in place.
         */
        File[] databeanlist;
        private OnClickItem onClickItem;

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
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // position is the one at bind time, and both click listeners below capture it.
            final File file = databeanlist[position];
            holder.tvTitle.setText(file.getName());

            // createVideoThumbnail returns null for files it cannot decode, such as PDFs, which
            // clears the image. PDFs then get the pdf drawable as background, other files none.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
            holder.cimUser.setImageBitmap(bitmap);

            // A name test with contains, so any name holding ".pdf" anywhere, such as
            // notes.pdf.mp4, is treated as a PDF.
            if(file.getName().contains(".pdf")) {
               holder.cimUser.setBackgroundResource(R.drawable.pdf);
            } else {
               // Resetting to 0 removes a pdf background left on a recycled holder by an earlier
               // row.
               holder.cimUser.setBackgroundResource(0);
            }

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                    sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitle("Delete File!");
                    sweetAlertDialog.setConfirmText("Yes");
                    sweetAlertDialog.setCancelText("No");
                    sweetAlertDialog.setContentText("Are you sure want to delete?");
                    sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {

                        // The confirmation dialog is closed before the file is touched or any
                        // activity starts.
                        sweetAlertDialog.dismiss();

                        // The deleted file leaves the array and the list, then Dashboard is
                        // started anew.
                        File file = new File(databeanlist[position].getAbsolutePath());
                        if (file.delete()) {
                            // Arrays.asList is fixed-size, so it is copied into an ArrayList
                            // before remove; removing index 1 from [a, b, c] gives [a, c].
                            List<File> files = new ArrayList<>(Arrays.asList(databeanlist));
                            files.remove(position);
                            databeanlist = files.toArray(new File[0]);
                            // Rebinding every row lets each listener capture its new position.
                            notifyDataSetChanged();
                        }

                        // Reached whatever file.delete returned; only the array update depends on
                        // that result.
                        context.startActivity(new Intent(context, Dashboard.class));
                        Toast.makeText(context, "File deleted successfully", Toast.LENGTH_LONG).show();

                    });
                    // Choosing No only closes the dialog and leaves the file in place.
                    sweetAlertDialog.setCancelClickListener(sweetAlertDialog12 -> {
                        sweetAlertDialog.dismiss();
                    });
                    sweetAlertDialog.show();

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File clickedFile = databeanlist[position];

                    // The same ".pdf" name test as the icon choice decides which viewer opens.
                    if (clickedFile.getName().contains(".pdf")) {
                        // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP
                        // finishes any activities above an existing WebViewActivity in the task.
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        // The path and name go to the viewer through the pdf_file_details
                        // preferences under file_url and file_name, not as intent extras; commit
                        // writes them synchronously.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("pdf_file_details", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("file_url", clickedFile.getAbsolutePath());
                        editor.putString("file_name", clickedFile.getName());
                        editor.commit();
                        editor.apply();
                    }
                    else {
                        Intent intent = new Intent(context, Local_video_player.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        // The video branch uses the local_video_details preferences with the same
                        // two keys.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("local_video_details", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("file_url", clickedFile.getAbsolutePath());
                        editor.putString("file_name", clickedFile.getName());
                        editor.commit();
                        editor.apply();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current array, so the count drops by one after a successful delete.
            return databeanlist.length;
        }


        /**
         * Finds each row's views once per inflated row, so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDateTime;
            CircleImageView cimUser;
            ImageView iv_delete;


            public ViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvDateTime = view.findViewById(R.id.tvDateTime);
                cimUser = view.findViewById(R.id.cimUser);
                iv_delete = view.findViewById(R.id.iv_delete);

            }
        }

        public interface OnClickItem {
            /**
             * Receives a file path; the fragment's implementation plays it in jzvdStd.
             */
            void onItemClick(String path);
        }
    }
}
