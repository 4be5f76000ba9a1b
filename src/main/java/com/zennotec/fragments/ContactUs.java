/*
 * Contact form: onCreateView binds six text fields and a submit button, then init creates the
 * progress dialog, a preference helper and an ApiController given this fragment. Submitting trims
 * every field and stops at the first required one that is empty, with a warning toast and focus on
 * that field. Otherwise it shows the dialog and passes the values to apiController.contactUs. Each
 * callback closes the dialog; a CONTACT_US success shows the returned message and clears the form,
 * while failure and error toast their message.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.beans.BeanMsgStatus;
import com.zennotec.beans.UserBeanLogin;

import java.util.HashMap;
import java.util.Map;

public class ContactUs extends Fragment implements ApiResponseListener {
    Context context;
    EditText etFiirstName, etLastName, etEmail, etPhone, etSubject, etMessage;
    Button btSubmit;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;
    UserBeanLogin beanLogin;
    ApiController apiController;

    public ContactUs() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        context = getActivity();
        initViews(view);
        // init runs after initViews, so the click listener is registered before
        // customProgressDialog and apiController exist; it reads them only when clicked, by which
        // time init has set them.
        init();
        return view;
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        apiController = new ApiController(this);

        beanLogin = commonSharedPref.getLoginData();
    }

    /**
     * Called only after a successful CONTACT_US response, so the form is empty for another
     * message.
     */
    private void setEmptyField() {
        etFiirstName.setText("");
        etLastName.setText("");
        etEmail.setText("");
        etPhone.setText("");
        etSubject.setText("");
        etMessage.setText("");
    }


    private void initViews(View view) {

        etFiirstName = view.findViewById(R.id.etFiirstName);
        etLastName = view.findViewById(R.id.etLastName);
        etEmail = view.findViewById(R.id.etEmail);
        etPhone = view.findViewById(R.id.etPhone);
        etSubject = view.findViewById(R.id.etSubject);
        etMessage = view.findViewById(R.id.etMessage);
        btSubmit = view.findViewById(R.id.btSubmit);

        btSubmit.setOnClickListener(v -> {
            // Trimming makes a field holding only spaces count as empty in the checks below.
            String stFirstName = etFiirstName.getText().toString().trim();
            String stLastName = etLastName.getText().toString().trim();
            String stEmail = etEmail.getText().toString().trim();
            String stPhone = etPhone.getText().toString().trim();
            String stSubject = etSubject.getText().toString().trim();
            String stMessage = etMessage.getText().toString().trim();

            // Checks run in form order and stop at the first gap; last name is never checked and
            // is sent even when empty.
            if (stFirstName.isEmpty()) {
                Util.showWarningToast(context, "Name is missing");
                etFiirstName.requestFocus();
            } else if (stEmail.isEmpty()) {
                Util.showWarningToast(context, "Email is missing");
                etEmail.requestFocus();
            } else if (stPhone.isEmpty()) {
                Util.showWarningToast(context, "Phone is missing");
                etPhone.requestFocus();
            } else if (stSubject.isEmpty()) {
                Util.showWarningToast(context, "Subject is missing");
                etSubject.requestFocus();
            } else if (stMessage.isEmpty()) {
                Util.showWarningToast(context, "Message is missing");
                etMessage.requestFocus();
            } else {
                Map<String, String> contactParams = new HashMap<>();
                contactParams.put("firstname", stFirstName);
                contactParams.put("lastname", stLastName);
                contactParams.put("email", stEmail);
                contactParams.put("mobile", stPhone);
                // The subject text is sent under the key "class".
                contactParams.put("class", stSubject);
                contactParams.put("message", stMessage);

                customProgressDialog.showDialoge();
                // Each of the three callbacks below dismisses the dialog shown just before this
                // call.
                apiController.contactUs(contactParams);
            }
        });

    }

    @Override
    public void onSuccess(String requestType, SuperClassCastBean response) {
        customProgressDialog.dismiss();
        // matches treats its argument as a regular expression; with no special characters it is a
        // whole-string comparison with CONTACT_US. Any other request type only dismisses the
        // dialog.
        if (requestType.matches("CONTACT_US")) {
            BeanMsgStatus bean = (BeanMsgStatus) response;
            if (bean != null) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null.
                Util.showSuccessToast(context, "" + bean.getMessage());
                setEmptyField();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        customProgressDialog.dismiss();
        Util.showErrorToast(context, msg);
    }

    @Override
    public void onError(String msg) {
        customProgressDialog.dismiss();
        Util.showErrorToast(context, msg);
    }
}
