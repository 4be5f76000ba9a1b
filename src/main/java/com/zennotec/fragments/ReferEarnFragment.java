/*
 * Shows the user's referral code and lets them copy it, open the referrals screen or share an
 * invitation. initViews binds the views and registers every click handler before calling init,
 * which loads the stored login data and writes the referral code into tvMyCode. The handlers read
 * beanLogin only when tapped, so they see the value that init stored. Each icon whose handler has
 * a body passes the same invitation text, built from getMy_referal(), to the matching
 * IntentShareHelper method. No API request is sent, so the ApiResponseListener callbacks have
 * nothing to do.
 */
package com.zennotec.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennotec.R;
import com.zennotec.Retrofit.ApiController;
import com.zennotec.Retrofit.ApiResponseListener;
import com.zennotec.Retrofit.CommonSharedPref;
import com.zennotec.Retrofit.CustomProgressDialog;
import com.zennotec.Retrofit.IntentShareHelper;
import com.zennotec.Retrofit.SuperClassCastBean;
import com.zennotec.Retrofit.Util;
import com.zennotec.activities.Referrals;
import com.zennotec.beans.UserBeanLogin;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReferEarnFragment extends Fragment implements ApiResponseListener {

    /**
     * Host activity taken in onCreateView and used for the clipboard, the intents and the share
     * helpers.
     */
    Context context;

    TextView tvMyCode;
    Button btCopy;
    Button btMyReferal;
    CircleImageView cimFacebook;
    CircleImageView cimTwitter;
    CircleImageView cimLime;
    CircleImageView cimLinkedIn;
    CircleImageView cimGoogle;
    CircleImageView cimWhatsapp;
    CircleImageView cimSkype;
    CircleImageView cimTumbler;
    Button btn_share_now;


    ApiController apiController;
    UserBeanLogin beanLogin;
    CommonSharedPref commonSharedPref;
    CustomProgressDialog customProgressDialog;

    public ReferEarnFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_refer_earn, container, false);
        context = getActivity();

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tvMyCode = view.findViewById(R.id.tvMyCode);
        btCopy = view.findViewById(R.id.btCopy);
        btMyReferal = view.findViewById(R.id.btMyReferal);
        cimFacebook = view.findViewById(R.id.cimFacebook);
        cimTwitter = view.findViewById(R.id.cimTwitter);
        cimLime = view.findViewById(R.id.cimLime);
        cimLinkedIn = view.findViewById(R.id.cimLinkedIn);
        cimGoogle = view.findViewById(R.id.cimGoogle);
        cimWhatsapp = view.findViewById(R.id.cimWhatsapp);
        cimSkype = view.findViewById(R.id.cimSkype);
        cimTumbler = view.findViewById(R.id.cimTumbler);
        btn_share_now = view.findViewById(R.id.btn_share_now);

        btCopy.setOnClickListener(v -> {
            // Copies the displayed code with surrounding whitespace trimmed, so the copy matches
            // what the user sees on screen.
            Util.setClipboard(context, tvMyCode.getText().toString().trim());
        });

        btMyReferal.setOnClickListener(v -> {
            // Opens the Referrals activity on top of the host activity.
            startActivity(new Intent(context, Referrals.class));
        });

        // The icon handlers, like tvMyCode and the Share Now text, use getMy_referal().
        cimFacebook.setOnClickListener(v -> {
            // The message is rebuilt on each tap, so it reflects beanLogin as it stands at that
            // moment.
            IntentShareHelper.shareOnFacebook(context, "Install this app with code " + beanLogin.getData().getMy_referal() + " and get Rs 200");
        });

        cimTwitter.setOnClickListener(v -> {
            IntentShareHelper.shareTwitter(context, "Install this app with code " + beanLogin.getData().getMy_referal() + " and get Rs 200");
        });

        cimLime.setOnClickListener(v -> {

        });

        cimLinkedIn.setOnClickListener(v -> {
            IntentShareHelper.shareOnlinkedin(context, "Install this app with code " + beanLogin.getData().getMy_referal() + " and get Rs 200");
        });

        cimGoogle.setOnClickListener(v -> {
            IntentShareHelper.shareOnGmail(context, "Install this app with code " + beanLogin.getData().getMy_referal() + " and get Rs 200");
        });

        cimWhatsapp.setOnClickListener(v -> {
            IntentShareHelper.shareOnWhatsapp(context, "Install this app with code " + beanLogin.getData().getMy_referal() + " and get Rs 200");
        });

        cimSkype.setOnClickListener(v -> {
            // This handler passes getActivity(), which returns the activity that context was set
            // from for as long as the fragment stays attached.
            IntentShareHelper.shareOnSkype(getActivity(), "Install this app with code " + beanLogin.getData().getMy_referal() + " and get Rs 200");
        });

        cimTumbler.setOnClickListener(v -> {

        });

        btn_share_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND with a subject and a message holding the quoted
                // code, followed by the app's store listing link and two newlines. It shows the
                // intent through a system chooser so the user picks the target app. Any exception
                // while building or launching it is caught, and the tap then does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "ZennoTec");
                    String shareMessage = "Install this app with code '" + beanLogin.getData().getMy_referal() + "' and get Rs 200 ";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.zennotec" + "\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent, "Share Code Using "));
                } catch (Exception e) {
                }
            }
        });

        init();
    }

    private void init() {

        customProgressDialog = new CustomProgressDialog(context);
        commonSharedPref = new CommonSharedPref(context);
        // The controller is created here, but no request is sent through it.
        apiController = new ApiController(this);
        beanLogin = commonSharedPref.getLoginData();

        // The code shown here is the same value that every share message embeds.
        tvMyCode.setText(beanLogin.getData().getMy_referal());
    }

    @Override
    public void onSuccess(String apiName, SuperClassCastBean castBean) {

    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onError(String msg) {

    }
}
