/*
 * Lists test_list entries by title, and each row has a Read button and a Download button. Download
 * reads the login data at click time into the adapter-wide user and class id fields. It then runs
 * the DownloadFile task, which streams the file into a per-user, per-class folder on external
 * storage while showing a progress dialog and then a result alert. Read starts RemotePDFActivity
 * with the file name. It also writes the entry's id, title and full URL to the "file_details"
 * preferences.
 */
package com.zennotec.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.Pdf_reader.RemotePDFActivity;
import com.zennotec.R;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.Util;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.test_list;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class assignmentPdfAdapter extends RecyclerView.Adapter<assignmentPdfAdapter.ViewHolder> {
    /**
     * Set on each Download click and read later by DownloadFile.doInBackground to build the target
     * folder, so they must be filled before execute. All rows share them, so the last click
     * decides the folder.
     */
    String St_userid = "", StClassId = "";
    Context context;
    UserBeanLogin beanLogin;
    CommonSharedPref commonSharedPref;
    List<test_list> databeanlist;

    public assignmentPdfAdapter(Context context, List<test_list> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;
    }

    @Override
    public assignmentPdfAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_test_pdf_adapter, parent, false);

        return new assignmentPdfAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(assignmentPdfAdapter.ViewHolder holder, final int position) {
        final test_list daatbean = databeanlist.get(position);

        holder.tvPdfName.setText(daatbean.getTitle());

        holder.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login data is loaded on each click rather than in the constructor, so the
                // ids reflect the user logged in at the moment of download.
                commonSharedPref = new CommonSharedPref(context);
                beanLogin = commonSharedPref.getLoginData();
                St_userid = "" + beanLogin.getData().getId();
                StClassId = "" + beanLogin.getData().getClass_id();

                // The file name is appended unchanged, so a name with spaces is requested with its
                // spaces, unlike the underscore form stored for Read.
                new DownloadFile().execute("http://files.example/app/uploads/syllabus/" + daatbean.getFile());
            }
        });

        holder.btRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is the one captured when the row was bound.
                test_list selected_item = databeanlist.get(position);
                // The pdf_url extra carries only the bare file name. The full URL goes into b_file
                // below.
                context.startActivity(new Intent(context, RemotePDFActivity.class).putExtra("pdf_url", "" + selected_item.getFile()));
                SharedPreferences sharedPreferences = context.getSharedPreferences("file_details",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("file_id", selected_item.getClassId());
                editor.putString("file_title", selected_item.getTitle());
                // Spaces become underscores, so "unit 1.pdf" is stored as
                // ".../syllabus/unit_1.pdf".
                editor.putString("b_file", "http://files.example/app/uploads/syllabus/" +
                        selected_item.getFile().replace(" ", "_"));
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

        TextView tvPdfName;
        ImageView imPdfThumb;
        Button btRead, btDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPdfName = itemView.findViewById(R.id.tvPdfName);
            imPdfThumb = itemView.findViewById(R.id.imPdfThumb);
            btRead = itemView.findViewById(R.id.btRead);
            btDownload = itemView.findViewById(R.id.btDownload);
        }
    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread around doInBackground,
     * which runs on a worker thread. The string returned by doInBackground selects the alert type.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String folder, fileName;
        private boolean isDownloaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... string_url) {
            int count;
            InputStream input = null;
            OutputStream outputStream = null;
            try {
                // Two requests are made: connect() on this connection gives the content length,
                // and url.openStream() opens a second connection for the body.
                URL url = new URL(string_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                String timestamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
                //Extract file name from URL
                fileName = string_url[0].substring(string_url[0].lastIndexOf('/') + 1);


                //External directory path to save file
                folder = Environment.getExternalStorageDirectory() + File.separator + "zennoTec/" + St_userid + "/" + StClassId + "/";
                //Create directory if it does not exist

                File directory = new File(folder);
                if (!directory.exists()) {
                    // mkdirs creates every missing level of zennoTec/<user>/<class>/ in one call.
                    directory.mkdirs();
                }
                //Output stream to write file
                outputStream = new FileOutputStream(folder + fileName);
                byte data[] = new byte[1024];
                long progress = 0;
                while ((count = input.read(data)) != -1) {

                    // The running total is a long, so progress * 100 cannot overflow even for
                    // files over about 21 MB.
                    progress += count;
                    // publishing the progress, only when the length is known
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // For example, 512000 of 2048000 bytes publishes "25". An unknown length
                        // comes back as -1, so nothing is published and the bar stays at 0.
                        publishProgress("" + (int) ((progress * 100) / lenghtOfFile));
                        Log.d("Downloads", "Progress: " + (int) ((progress * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    outputStream.write(data, 0, count);
                }

                //Flush output stream
                outputStream.flush();

                //Close streams
                outputStream.close();
                input.close();

            } catch (Exception e) {
                // Any failure, including a bad URL, a network error or a storage error, ends here
                // with the message that onPostExecute compares against.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // a download cut off partway leaves no partial file
                if (outputStream != null) {
                    // outputStream is non-null only once the file has been created, so the delete
                    // is attempted only when a file may exist.
                    new File(folder + fileName).delete();
                }
                return "Something went wrong";
            } finally {
                // The finally block hands both streams to Util.close on both the success and
                // failure paths, after the explicit closes above on success.
                Util.close(outputStream, input);
            }

            // This is reached only when no exception was thrown, because the catch block has
            // already returned.
            return "Downloaded Successfully";
        }

        /**
         * The percentage arrives as the string published above and is parsed back to an int for
         * the dialog.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String message) {
            // dismiss the dialog after the file was downloaded

            progressDialog.dismiss();


            // Display the download result
            if (message.equals("Something went wrong")) {
                // The failure text shown in the dialog is the exact string returned by the catch
                // block.
                SweetAlertDialog pd = new SweetAlertDialog(context);
                pd.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pd.setConfirmText("Ok");
                pd.setContentText(message);
                pd.setConfirmClickListener(sweetAlertDialog -> pd.dismiss());
                pd.show();
            }
            // Any other result, which here is only the success string, shows the success alert.
            if (!message.equals("Something went wrong")) {
                SweetAlertDialog pd = new SweetAlertDialog(context);
                pd.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                pd.setConfirmText("Ok");
                pd.setContentText(message);
                pd.setConfirmClickListener(sweetAlertDialog -> pd.dismiss());
                pd.show();
            }
        }

    }

}
