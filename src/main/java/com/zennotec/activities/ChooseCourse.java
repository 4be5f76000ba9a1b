/*
 * Collects a user's state, city and class and sends a registration request. On creation it fetches
 * the state and class lists over Volley into parallel name and id lists, and a repeating handler
 * task refetches the cities for the state shown in the state text view, showing or hiding the city
 * row. Tapping a selector opens a single-select dialog over the matching name list and records in
 * the "select_for" preferences which selector opened it. Submit checks that no selector still
 * shows a "Select" placeholder, saves the choices to "registeration_details" and calls Register,
 * which merges them with other fields read from that same file and the password extra.
 * ApiController reports the result through the ApiResponseListener callbacks.
 */
package com.zennotec.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.google.gson.Gson;
import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.SweetAlert.SweetAlertDialog;
import com.zennotec.Utils.Dialogs;
import com.zennotec.Utils.ItemClickListener;
import com.zennotec.beans.BeanCourseList;
import com.zennotec.beans.UserBeanLogin;
import com.zennotec.beans.class_list;
import com.zennotec.intro.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponseListener so that ApiController results from registration or the course
 * list arrive in onSuccess, onFailure or onError on this activity.
 */
public class ChooseCourse extends AppCompatActivity implements ApiResponseListener {
    int CourseId = 0;
    Context context;
    Dialogs dialogs;
    Button btClass10, btClass11, btClass12;
    RecyclerView rv_classes;
    class_list_adapter classListAdapter;
    List<class_list> classLists = new ArrayList<>();
    /**
     * Stays empty until a row in the class grid is tapped, which sets it to that row's class id.
     */
    String Class_id = "";
    UserBeanLogin beanLogin;
    ApiController apiController;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;
    TextView tv_select_state, tv_select_city, tv_select_class;
    EditText etNearLocation;
    EditText etReferal;
    Spinner spinner;
    /**
     * Parallel lists: index i of the name list and index i of the id list come from the same JSON
     * entry, because both are appended in the same loop step.
     */
    List<String> statenamelist = new ArrayList<String>();
    List<String> stateidlist = new ArrayList<String>();
    /**
     * Same pairing as the state lists; Register finds a class id by taking the index of the chosen
     * name here.
     */
    List<String> classNameList = new ArrayList<String>();
    List<String> classIdList = new ArrayList<String>();
    /**
     * Cleared and refilled on every city response, so they hold only the cities of the latest
     * polled state.
     */
    List<String> cityNameList = new ArrayList<>();
    List<String> cityIdList = new ArrayList<>();
    Spinner sp_city, sp_class;
    RelativeLayout rl_city;
    View view_city;
    /**
     * Filled from the selector text views when submit is pressed; Register reads St_class to find
     * the class id.
     */
    String St_state = "";
    String St_class = "";
    String St_city = "";
    String selected_state_name = "";
    String selected_state_position = "";
    String selected_state_id = "";
    String selected_city_name = "";
    String selected_city_position = "";
    String selected_city_id = "";
    String selected_class_name = "";
    String selected_class_position = "";
    String selected_class_id = "";
    RequestQueue requestQueue;
    /**
     * Created while the activity is being built on the main thread, so the polling runnable also
     * runs there and may touch views directly.
     */
    final Handler handler = new Handler();
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and blanks the screen in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_choose_course);
        context = ChooseCourse.this;
        dialogs = new Dialogs(this);
        apiController = new ApiController(this);
        // One request queue for the activity; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        // Must run before the city polling starts, because the city response handler uses rl_city,
        // view_city and customProgressDialog, which are bound or created here.
        initViews();
        etNearLocation = findViewById(R.id.etNearLocation);
        etReferal = findViewById(R.id.etReferal);
        getStateList();
        // Each saved name has its own preferences file and falls back to an empty string when
        // nothing was saved.
        selected_state_name = context.getSharedPreferences("selected_state_detail", context.MODE_PRIVATE).getString("selected_state_name", "");

        getClassList();

        selected_class_name = context.getSharedPreferences("selected_class_detail", context.MODE_PRIVATE).getString("selected_class_name", "");

        selected_city_name = context.getSharedPreferences("selected_city_detail", context.MODE_PRIVATE).getString("selected_city_name", "");
        // Reloads the city list for the chosen state every 3 seconds, until the screen is destroyed
        runnable = new Runnable() {
            @Override
            public void run() {
                // While the state view still shows its placeholder text, no request is sent; once
                // a state name is shown, that exact text is posted as the "state" parameter.
                if (!tv_select_state.getText().toString().contains("Select"))
                    getCityList(tv_select_state.getText().toString());

                // Reposting itself at the end of each run keeps the cycle going; the first run is
                // scheduled just below.
                handler.postDelayed(this, 3000);
            }
        };
        handler.postDelayed(runnable, 3000);


        // setUpData can later replace this listener if it is called with a bean holding a third
        // course.
        btClass12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Dashboard.class));
            }
        });
    }

    /**
     * Binds the class selector and sends a GET for the class list; each array entry's "name" and
     * "class_id" are appended to the class lists. It is called once from onCreate, and a network
     * error is shown as a toast.
     */
    private void getClassList() {
        tv_select_class = findViewById(R.id.tv_select_class);

        tv_select_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets classNameList as it is at tap time, so before the response
                // arrives the list is empty.
                dialogs.singleSelectDialog(classNameList, tv_select_class, "Select State", "0");
                // commit writes synchronously, so "dialog_for" is stored before the user picks an
                // item.
                SharedPreferences.Editor editor = getSharedPreferences("select_for", context.MODE_PRIVATE).edit();
                editor.putString("dialog_for", "class");
                editor.commit();
            }
        });


        sp_class = findViewById(R.id.sp_class);

        final String url = "http://learning.example/app/index.php?api/cls_lst";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "" + response);

                        try {
                            // Expects a top-level JSON array; if an entry fails to parse, the loop
                            // stops and entries already appended stay.
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.getJSONObject(i);

                                String name = jsonobject.getString("name");
                                String id = jsonobject.getString("class_id");

                                classNameList.add(name);
                                classIdList.add(id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ChooseCourse.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        );
        requestQueue.add(stringRequest);

    }

    /**
     * Binds the state selector and sends a GET for the state list, appending each entry's "Name"
     * (capitalised key) and "state_id". Parse failures are also shown as a toast, and network
     * errors are shown as a toast.
     */
    private void getStateList() {
        tv_select_state = findViewById(R.id.tv_select_state);

        tv_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records "state" as the dialog target, so that whatever reads "select_for" can
                // tell which list the choice belongs to.
                dialogs.singleSelectDialog(statenamelist, tv_select_state, "Select State", "0");
                SharedPreferences.Editor editor = getSharedPreferences("select_for", context.MODE_PRIVATE).edit();
                editor.putString("dialog_for", "state");
                editor.commit();
            }
        });
        spinner = findViewById(R.id.spinner);

        final String url = "http://learning.example/app/index.php?api/state";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "" + response);

                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.getJSONObject(i);

                                String name = jsonobject.getString("Name");
                                String id = jsonobject.getString("state_id");

                                statenamelist.add(name);
                                stateidlist.add(id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        );
        requestQueue.add(stringRequest);

    }

    /**
     * Called by the polling runnable every 3 seconds with the state text. Each call rebinds the
     * city selector listener and sends a POST whose response replaces the city lists and sets
     * whether the city row is visible.
     */
    private void getCityList(final String st_state) {

        tv_select_city = findViewById(R.id.tv_select_city);

        tv_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.singleSelectDialog(cityNameList, tv_select_city, "Select City", "0");
                SharedPreferences.Editor editor = getSharedPreferences("select_for", context.MODE_PRIVATE).edit();
                editor.putString("dialog_for", "city");
                editor.commit();
            }
        });
        // Points the shared spinner field at the city spinner; getStateList bound it to the state
        // spinner.
        spinner = findViewById(R.id.spinner_city);

        String url = "http://learning.example/app/index.php?api/city";
        Log.e("all_courses_url", "http://learning.example/app/index.php?api/city/");


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("resp", response);
                        try {
                            // The response is an object whose "status" decides the branch; the
                            // string "0" means the state has no cities.
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");
                            Log.e("status_course", status);
                            if (status.equalsIgnoreCase("0")) {
                                cityNameList.clear();
                                cityIdList.clear();

                                // The lists were just cleared, so this branch always hides the
                                // city row.
                                if (cityNameList.size() == 0) {
                                    rl_city.setVisibility(View.GONE);
                                    view_city.setVisibility(View.GONE);
                                }
                            } else {
                                Gson gson = new Gson();
                                // Other status values carry a "Data" array of objects with "name"
                                // and "district_id".
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                cityNameList.clear();
                                cityIdList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject cityJson = jsonArray.getJSONObject(i);

                                    String name = cityJson.getString("name");
                                    String district_id = cityJson.getString("district_id");
                                    cityNameList.add(name);
                                    cityIdList.add(district_id);

                                }
                                // Example: a Data array with two cities leaves both lists at size
                                // 2, so the row and selector become visible.
                                if (cityNameList.size() > 0) {
                                    rl_city.setVisibility(View.VISIBLE);
                                    view_city.setVisibility(View.VISIBLE);
                                    tv_select_city.setVisibility(View.VISIBLE);
                                }
                            }

                            // Covers a non-zero status with an empty Data array, which would
                            // otherwise leave the row as it was.
                            if (cityNameList.size() == 0) {
                                rl_city.setVisibility(View.GONE);
                                view_city.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            Log.e("JSONException", e.toString());
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Each listed Volley error type dismisses the progress dialog; any other
                        // error type leaves it as it is.
                        if (error instanceof NetworkError) {
                            customProgressDialog.dismiss();
                        } else if (error instanceof ServerError) {
                            customProgressDialog.dismiss();
                        } else if (error instanceof AuthFailureError) {
                            customProgressDialog.dismiss();
                        } else if (error instanceof ParseError) {
                            customProgressDialog.dismiss();
                        } else if (error instanceof NoConnectionError) {
                            customProgressDialog.dismiss();
                        } else if (error instanceof TimeoutError) {
                            customProgressDialog.dismiss();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("state", st_state);


                Log.e("params", "" + params);
                return params;
            }
        };
        // 10-second timeout per attempt with Volley's default retry count and backoff; caching is
        // off so each poll reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);
    }


    /**
     * Shows the message in a warning dialog whose OK button just closes it.
     */
    private void Show_error_dialog(String error, String message) {

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setConfirmText("OK");
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.setConfirmClickListener(sDialog -> {

            sweetAlertDialog.dismiss();
        });


        sweetAlertDialog.show();
    }

    /**
     * Loads the stored login data and requests the course list behind the progress dialog;
     * customProgressDialog must already exist, so this can only run after initViews.
     */
    private void init() {
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        beanLogin = commonSharedPref.getLoginData();
        customProgressDialog.showDialoge();
        apiController.getCourseList();
    }

    /**
     * Binds the buttons, the city row views and the class grid, creates the progress dialog and
     * wires the submit button. btClass12 is bound to the btn_submit view.
     */
    private void initViews() {
        btClass10 = findViewById(R.id.btClass10);
        btClass11 = findViewById(R.id.btClass11);
        btClass12 = findViewById(R.id.btn_submit);

        rl_city = findViewById(R.id.rl_city);
        tv_select_city = findViewById(R.id.tv_select_city);
        view_city = findViewById(R.id.view_city);

        final Button btn_submit_data = findViewById(R.id.btn_submit_data);
        customProgressDialog = new CustomProgressDialog(context);
        rv_classes = findViewById(R.id.rv_classes);

        // Two-column grid; nested scrolling is turned off so the list scrolls with its parent
        // instead of on its own.
        rv_classes.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rv_classes.setNestedScrollingEnabled(false);

        btn_submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final String Near_Location = etNearLocation.getText().toString().trim();
                // Trimmed, so a referral of only spaces is stored as an empty string.
                final String Referal = etReferal.getText().toString().trim();
                St_state = tv_select_state.getText().toString();
                St_city = tv_select_city.getText().toString();
                St_class = tv_select_class.getText().toString();

                String referal = "";
                if (!Referal.isEmpty()) {
                    referal = Referal;
                }

                // Checks run in order state, city, class, and the first selector still showing
                // text containing "Select" stops submission with a warning.
                if (St_state.contains("Select")) {
                    Show_error_dialog("Nearest_location", "Please Select State");

                } else if (St_city.contains("Select")) {
                    Show_error_dialog("Nearest_location", "Please select City");
                } else if (St_class.contains("Select")) {
                    Show_error_dialog("Nearest_location", "Please select class");
                } else {

                    // Saved into the same preferences file that Register reads back, so Register
                    // must run after this write.
                    final SharedPreferences.Editor editor = getSharedPreferences("registeration_details", context.MODE_PRIVATE).edit();

                    editor.putString("city", St_city);
                    editor.putString("state", St_state);
                    editor.putString("class", St_class);
                    editor.putString("referal", referal);

                    editor.commit();
                    editor.apply();


                    Register();
                }

            }
        });
    }

    /**
     * Fills up to three course buttons from entries 0, 1 and 2 of the bean data. Each sits in its
     * own try, so a shorter list leaves the remaining buttons unchanged and the exception is
     * swallowed.
     */
    private void setUpData(final BeanCourseList bean) {
        try {

            btClass10.setText(bean.getData().get(0).getName());
            btClass10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseId = bean.getData().get(0).getId();
                    Register();
                }
            });
        } catch (Exception e) {
        }
        try {
            btClass11.setText(bean.getData().get(1).getName());
            btClass11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseId = bean.getData().get(1).getId();
                    // Shows the toast when no grid row has been tapped, but registration is still
                    // attempted.
                    if (Class_id.equals("")) {
                        Util.showToast(ChooseCourse.this, "Please Select your course");
                    }

                    Register();

                }
            });
        } catch (Exception e) {
        }
        try {
            btClass12.setText(bean.getData().get(2).getName());

            btClass12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Dashboard.class));
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Builds the registration map from "registeration_details", the password intent extra and the
     * class id, then calls the API behind the progress dialog; the outcome arrives in the listener
     * callbacks.
     */
    private void Register() {
        SharedPreferences sharedPreferences = getSharedPreferences("registeration_details", context.MODE_PRIVATE);
        customProgressDialog.showDialoge();
        Map<String, String> map = new HashMap<>();
        map.put("fullName", sharedPreferences.getString("fullname", ""));
        map.put("phone", sharedPreferences.getString("phone", ""));
        map.put("email", sharedPreferences.getString("email", ""));
        // The password comes from the intent that started this screen, not from preferences.
        map.put("password", getIntent().getStringExtra("password"));
        map.put("city", sharedPreferences.getString("city", ""));
        map.put("referal", sharedPreferences.getString("referal", ""));
        map.put("state", sharedPreferences.getString("state", ""));
        // Uses the index of the chosen class name in the parallel lists; for example, names [A, B]
        // with ids [7, 9] and St_class "B" give class_id 9.
        map.put("class_id", classIdList.get(classNameList.indexOf(St_class)));

        // Only the keys are logged so the password never reaches the log
        Log.e("map", "" + map.keySet());

        apiController.registerUser(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the city polling; stopping the queue halts request dispatch
        // for this activity.
        handler.removeCallbacks(runnable);
        requestQueue.stop();
    }

    @Override
    public void onSuccess(String apitype, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        if (apitype.matches("REGISTER_USER")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
            sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setConfirmText("OK");
            sweetAlertDialog.setContentText("You are register successfully Login Now");
            sweetAlertDialog.setConfirmClickListener(sDialog -> {
                startActivity(new Intent(context, Login.class));
                // Finishing the activity means Back from the login screen does not return here.
                finish();
            });

            sweetAlertDialog.show();
        }
    }

    @Override
    public void onFailure(String message) {
        customProgressDialog.dismiss();
        Util.showToast(this, message);
    }

    @Override
    public void onError(String s) {
        // Same handling as onFailure, for the error path.
        customProgressDialog.dismiss();
        Util.showToast(this, s);

    }

    /**
     * Shows class rows as buttons in the grid and tracks the highlighted row by
     * lastClickedPosition, which starts at 0. Both list fields point to the same list passed in,
     * so changes to that list show through both.
     */
    public class class_list_adapter extends RecyclerView.Adapter<class_list_adapter.MyViewHolder> {

        private Context mContext;
        private List<class_list> classList;
        private List<class_list> classListFiltered;
        View itemView;
        class_list row;
        class_list clickedRow;
        private int lastClickedPosition = 0;

        public class_list_adapter(Context mContext, List<class_list> classList) {
            this.mContext = mContext;
            this.classListFiltered = classList;
            this.classList = classListFiltered;
        }

        @Override
        public int getItemCount() {
            return classList.size();
        }

        /**
         * Only btClass is bound; onClick and onLongClick call itemClickListener, so
         * setClickListener must have been called before they fire.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            public ItemClickListener itemClickListener;
            TextView TvCatname;
            TextView TvComment;
            Button btClass;
            LinearLayout ll_cat_home;

            public MyViewHolder(View itemView) {
                super(itemView);
                btClass = itemView.findViewById(R.id.btClass);
            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                itemClickListener.onClick(view, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View view) {
                itemClickListener.onClick(view, getPosition(), true);
                return true;
            }


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.class_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The row field is overwritten on every bind and holds only the most recently bound
            // row.
            row = classList.get(position);

            Log.e("name", row.getName());

            holder.btClass.setText(row.getName());

            holder.btClass.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tapped button is highlighted at once; the previous row is rebound below.
                    holder.btClass.setBackground(mContext.getDrawable(R.drawable.drawable_gredient_reverse_21));
                    // The rebind happens on a later layout pass, after lastClickedPosition has
                    // been updated, so the old row then fails the equality check below and gets
                    // the plain background.
                    notifyItemChanged(lastClickedPosition);
                    // position is the value captured when this holder was bound.
                    lastClickedPosition = position;
                    clickedRow = classList.get(position);
                    // Writes into the activity's Class_id, which the course buttons in setUpData
                    // check.
                    Class_id = clickedRow.getClassId();


                }
            });
            // Example: tapping row 3 after row 0 highlights row 3 directly; rebinding row 0 finds
            // 3 ≠ 0 and gives it the plain background. The last clicked row keeps whatever
            // background it already has.
            if (lastClickedPosition != position) {
                holder.btClass.setBackground(mContext.getDrawable(R.drawable.drawable_gredient_21));
            }
        }
    }
}
