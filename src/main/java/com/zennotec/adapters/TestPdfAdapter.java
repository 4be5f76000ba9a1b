/*
 * Lists test PDFs by title, each with Read and Download buttons. Download reads the logged-in
 * user's id and class id from CommonSharedPref. It then runs DownloadFile, which saves the PDF
 * under LearningApp/<user id>/<class id>/ on external storage behind a progress dialog and ends
 * with a success or error SweetAlertDialog. Read opens RemotePDFActivity with the file name. It
 * also stores the class id, title and a full address with spaces replaced by underscores in the
 * "file_details" preferences.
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

public class TestPdfAdapter extends RecyclerView.Adapter<TestPdfAdapter.ViewHolder> {

    Context context;
    List<test_list> databeanlist;
    CommonSharedPref commonSharedPref;
    UserBeanLogin beanLogin;

    /**
     * Set on each Download tap and read later by DownloadFile.doInBackground to build the folder.
     * A newer tap overwrites the values any earlier task has not yet used.
     */
    String St_userid = "", StClassId = "";


    public TestPdfAdapter(Context context, List<test_list> databeanlist) {
        this.context = context;
        this.databeanlist = databeanlist;
    }

    @Override
    public TestPdfAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_test_pdf_adapter, parent, false);

        return new TestPdfAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final TestPdfAdapter.ViewHolder holder, final int position) {


        final test_list daatbean = databeanlist.get(position);

        holder.tvPdfName.setText(daatbean.getTitle());


        holder.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commonSharedPref = new CommonSharedPref(context);
                beanLogin = commonSharedPref.getLoginData();

                // Concatenation turns the id values into strings, so a null id becomes "null" in
                // the folder path.
                St_userid = "" + beanLogin.getData().getId();
                StClassId = "" + beanLogin.getData().getClass_id();

                // Appends the file name as stored, without replacing spaces; the Read path
                // replaces them with underscores.
                new TestPdfAdapter.DownloadFile().execute("http://learning-app.example/app/uploads/tests/" + daatbean.getFile());
            }
        });

        holder.btRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reads the item at the position captured at bind time.
                final test_list daatbean = databeanlist.get(position);

                // Passes only the bare file name as "pdf_url", not the full address stored below.
                context.startActivity(new Intent(context, RemotePDFActivity.class).putExtra("pdf_url", "" + daatbean.getFile()));


                SharedPreferences preferences = context.getSharedPreferences("file_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("file_id", daatbean.getClassId());
                editor.putString("file_title", daatbean.getTitle());
                // Spaces become underscores only in this stored address.
                editor.putString("b_file", "http://learning-app.example/app/uploads/tests/" + daatbean.getFile().replace(" ", "_"));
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


        public ViewHolder(View view) {
            super(view);

            tvPdfName = view.findViewById(R.id.tvPdfName);
            imPdfThumb = view.findViewById(R.id.imPdfThumb);
            btRead = view.findViewById(R.id.btRead);
            btDownload = view.findViewById(R.id.btDownload);
        }
    }

    /**
     * Downloads one test PDF into a folder built from the user and class ids. The outcome is
     * returned as a message string that chooses the final dialog.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String fileName;
        private String folder;
        private boolean isDownloaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());


                // Keeps the extension. For example, ".../tests/unit1.pdf" is saved as "unit1.pdf".
                fileName = strings[0].substring(strings[0].lastIndexOf('/') + 1);
                // The per-user, per-class subfolder relies on St_userid and StClassId, which are
                // set before execute is called.
                folder = Environment.getExternalStorageDirectory() + File.separator + "LearningApp/" + St_userid + "/" + StClassId + "/";

                File directory = new File(folder);
                if (!directory.exists()) {
                    directory.mkdirs();
                }


                output = new FileOutputStream(folder + fileName);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, only when the length is known
                    if (fileLength > 0) {
                        // For example, 300000 of 1200000 bytes gives (300000 * 100) / 1200000 =
                        // 25. Without a known length no progress is sent and the bar stays at 0.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                        Log.d("Downloads", "Progress: " + (int) ((total * 100) / fileLength));
                    }
                    output.write(data, 0, count);

                }

                output.flush();
                output.close();
                input.close();
                return "Downloaded Successfully";
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // a download cut off partway leaves no partial file
                if (output != null) {
                    // A created output means a partial file may exist on disk, so it is deleted.
                    new File(folder + fileName).delete();
                }
            } finally {
                Util.close(output, input);
            }
            // onPostExecute compares against this exact text to pick the error dialog.
            return "Something went wrong";
        }


        protected void onProgressUpdate(String... progress) {

            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String message) {

            progressDialog.dismiss();

            // An exact match with the failure text shows an error alert; any other text takes the
            // success branch below.
            if (message.equals("Something went wrong")) {

                final SweetAlertDialog pDialog = new SweetAlertDialog(context);
                pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.setConfirmText("Ok");
                pDialog.setContentText(message);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        pDialog.dismiss();
                    }
                });
                pDialog.show();


            }

            if (!message.equals("Something went wrong")) {


                final SweetAlertDialog pDialog = new SweetAlertDialog(context);
                pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setConfirmText("Ok");
                pDialog.setContentText(message);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        pDialog.dismiss();
                    }
                });
                pDialog.show();


            }
        }
    }
}
