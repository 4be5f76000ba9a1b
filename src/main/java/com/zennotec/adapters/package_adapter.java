/*
 * Shows purchasable packages in a RecyclerView and sends a purchase request when a row's buy
 * button is tapped. Each bind fills the package_view layout with the package name, description and
 * price. The row's button reads the signed-in user from CommonSharedPref and passes the user,
 * course and package ids to buy_package. buy_package posts those ids as form fields through a new
 * Volley queue. A reply that parses shows a SweetAlertDialog whose OK button opens Dashboard. The
 * row and clickedRow fields are shared by all binds and clicks, so each only holds the item it was
 * last set to.
 */
package com.zennotec.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zennotec.R;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.Utils.ItemClickListener;
import com.zennotec.Utils.JSONParserVolley;
import com.zennotec.activities.Dashboard;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.package_list;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class package_adapter extends RecyclerView.Adapter<package_adapter.MyViewHolder> {
    /**
     * row is overwritten on every bind and clickedRow on every buy tap, so neither identifies a
     * particular holder once another bind or tap has run.
     */
    package_list row,clickedRow;

    /**
     * Backs getItemCount and every bind; the constructor stores the caller's list reference
     * itself, so later changes to that list are what the adapter reads.
     */
    private List<package_list> packageList;




    View itemView;


    private Context mContext;

    private List<package_list> packageListFiltered;

    public package_adapter(Context mContext, List<package_list> packageListFiltered) {
        this.mContext = mContext;
        this.packageListFiltered = packageListFiltered;
        packageList = packageListFiltered;
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the itemView field
        // is overwritten by each newly created holder.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        row = packageList.get(position);
        Log.e("name",row.getName());
        String packagee = row.getName();

        holder.tvAmount.setText(row.getMrp());
        holder.tv_package_period.setText(row.getDescription());
        holder.tv_package_title.setText(row.getName());
        holder.tvmrp.setText(row.getMrp());
        // OR-ing keeps the view's existing paint flags and adds strike-through; since every row
        // sets it, a recycled holder never loses it.
        holder.tvmrp.setPaintFlags(holder.tvmrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // A new listener replaces the old one on each bind, so a recycled holder acts on the
        // position it was last bound to.
        holder.btBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserBeanLogin userBeanLogin = new CommonSharedPref(mContext).getLoginData();
                // Reads the item again from the list by the position captured at bind time,
                // because row now holds whichever item was bound last.
                clickedRow = packageList.get(position);

                // Precondition: a user must be logged in, so getLoginData and getData return
                // objects; concatenation turns the id into a String whatever its type.
                String loginid = "" + userBeanLogin.getData().getId();
                String courseid = clickedRow.getCourseId();
                String packageid = clickedRow.getPackageId();
                buy_package(loginid,courseid,packageid);
            }
        });

    }
    /**
     * Sends one POST per call with user_id, course_id and package_id as form fields; Volley
     * delivers the reply or the error to the listeners below on the main thread.
     */
    private void buy_package(final String user_id, final String course_id, final String package_id) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://lessons.example/app/index.php?api/buy_package", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONParserVolley obj = new JSONParserVolley(response);
                obj.JSONParseVolley();
                JSONObject jobj = null;
                try {
                    // A body that is not a JSON object, or that lacks a status or message key,
                    // throws JSONException, which is only printed, so no dialog appears.
                    jobj = new JSONObject(response);
                    final String status;

                    status = jobj.getString("status");
                    final String message = jobj.getString("message");

                    // Only a status of exactly "1" takes this branch, and any other value takes
                    // the next one; both show the server's message and send OK to Dashboard.
                    if(status.equals("1")){

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext);
                        sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setTitleText("Buy Package");
                        sweetAlertDialog.setContentText(message);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(mContext, Dashboard.class);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is
                                // not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        });

                        sweetAlertDialog.show();
                    }
                    if(!status.equals("1")){

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext);
                        sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setTitleText("Buy Package");
                        sweetAlertDialog.setContentText(message);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(mContext,Dashboard.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }
                        });
                        sweetAlertDialog.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {


            @Override

            public void onErrorResponse(VolleyError error) {

                // Every failure shows the error's string form as a short toast; a TimeoutError
                // also shows it again as a long toast below.
                Toast.makeText(mContext, "" + error, Toast.LENGTH_SHORT).show();

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                    Toast.makeText(mContext, error.toString(), Toast.LENGTH_LONG).show();

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the request body and form-encodes the map; the
                // values are the final parameters captured from buy_package.
                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put("user_id", user_id);
                hashMap.put("course_id", course_id);
                hashMap.put("package_id", package_id);

                Log.e("params", "" + hashMap);
                return hashMap;
            }
        };
        // A fresh request queue is created for each purchase tap.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        // Gives a 60-second initial timeout with Volley's default retry count and backoff
        // multiplier, so a slow server has a full minute before the first retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    /**
     * Holds the row's views, looked up once per inflated row, so binds only set text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        LinearLayout ll_cat_home;
        Button btClass;
        TextView tvAmount;
        TextView tv_package_period;
        Button btBuyNow;
        TextView tvmrp;
        TextView tv_package_title;

        public ItemClickListener itemClickListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            btClass = itemView.findViewById(R.id.btClass);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tv_package_period = itemView.findViewById(R.id.tv_package_period);
            btBuyNow = itemView.findViewById(R.id.btBuyNow);
            tvmrp = itemView.findViewById(R.id.tvmrp);
            tv_package_title = itemView.findViewById(R.id.tv_package_title);


        }

        /**
         * Stores the callback that onClick and onLongClick call with the holder's position and
         * whether the press was long.
         */
        public void setClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {

            itemClickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            itemClickListener.onClick(v, getPosition(), true);
            return true;
        }

    }

}
