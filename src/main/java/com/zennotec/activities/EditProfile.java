/*
 * Loads the stored login reply, fills five text fields from its user data, and on save sends them
 * with the user id through ApiController.updateUser. When an UPDATE_USER reply arrives, the
 * returned user data goes into the same login object and is written back through CommonSharedPref.
 * Later getLoginData calls therefore see the edit. A failure or error only shows a toast and
 * leaves the screen open for another try.
 */
package com.zennotec.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.beans.BeanUserUpdate;
import com.zennotec.beans.UserBeanLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the stored user's profile (MyProfileFragment, request 6788). The saved user replaces the
 * stored login data and RESULT_OK tells the caller to reload.
 */
public class EditProfile extends AppCompatActivity implements ApiResponseListener {

    Context context;
    EditText etName, etEmail, etGender, etDob, etCity;
    Button btSave;
    CustomProgressDialog customProgressDialog;
    CommonSharedPref commonSharedPref;
    ApiController apiController;
    UserBeanLogin beanLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context = EditProfile.this;
        // initView must run first, because init writes into the fields it binds.
        initView();
        init();
    }

    private void initView() {
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etGender = findViewById(R.id.etGender);
        etDob = findViewById(R.id.etDob);
        etCity = findViewById(R.id.etCity);
        btSave = findViewById(R.id.btSave);
        btSave.setOnClickListener(v -> save());
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);
        // Kept as a field so the whole login reply, not only its data part, is saved back after
        // the update.
        beanLogin = commonSharedPref.getLoginData();

        UserBeanLogin.DataBean data = beanLogin.getData();
        etName.setText(data.getFullName());
        etEmail.setText(data.getEmail());
        etGender.setText(data.getGender());
        etDob.setText(data.getDob());
        etCity.setText(data.getCity());
    }

    private void save() {
        String name = etName.getText().toString().trim();
        // Only the name is required; the other fields are trimmed and sent even when empty.
        if (name.isEmpty()) {
            Util.showWarningToast(context, "Please enter your name");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The id comes from the stored user, not from the form, so it can't be edited here.
        map.put("UserId", String.valueOf(beanLogin.getData().getId()));
        map.put("fullName", name);
        map.put("email", etEmail.getText().toString().trim());
        map.put("gender", etGender.getText().toString().trim());
        map.put("dob", etDob.getText().toString().trim());
        map.put("city", etCity.getText().toString().trim());

        // The non-cancelable spinner covers the screen, including the save button, until one of
        // the three callbacks dismisses it.
        customProgressDialog.showDialoge();
        apiController.updateUser(map);
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean superClassCastBean) {
        customProgressDialog.dismiss();
        if (apiName.matches("UPDATE_USER")) {
            BeanUserUpdate beanUserUpdate = (BeanUserUpdate) superClassCastBean;
            // Only the data part is replaced; the other fields of the stored reply are kept.
            beanLogin.setData(beanUserUpdate.getData());
            commonSharedPref.setLoginData(beanLogin);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showToast(context, msg);
    }
}
