/*
 * Builds a Dialog from R.layout.sweet_alert_dialog and sends clicks on both buttons to one
 * onClick. changeAlertType sets the icon and the confirm button colour. setTitleText,
 * setContentText and setCancelText each show or hide their view depending on whether the text is
 * null. setConfirmText never hides its button.
 */
package com.zennotec.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zennotec.R;

// Alert with a coloured round icon per type, a title, a message and confirm / cancel buttons.
// A button without a listener dismisses the dialog; the cancel button shows once its text is set.
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private TextView icon;
    private TextView titleText;
    private TextView contentText;
    private Button confirmButton;
    private Button cancelButton;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features can't change once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        icon = findViewById(R.id.sweet_icon);
        titleText = findViewById(R.id.sweet_title_text);
        contentText = findViewById(R.id.sweet_content_text);
        confirmButton = findViewById(R.id.sweet_confirm_button);
        cancelButton = findViewById(R.id.sweet_cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The type picks a colour resource and a symbol; the confirm button takes the same colour so
     * it matches the icon.
     */
    public void changeAlertType(int alertType) {
        int color;
        String symbol;
        switch (alertType) {
            case ERROR_TYPE:
                color = R.color.sweet_error;
                symbol = "\u2715";
                break;
            case SUCCESS_TYPE:
                color = R.color.sweet_success;
                symbol = "\u2713";
                break;
            case WARNING_TYPE:
                color = R.color.sweet_warning;
                symbol = "!";
                break;
            default:
                // NORMAL_TYPE and any unknown value hide the icon and give the confirm button the
                // neutral colour.
                icon.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.color.sweet_normal);
                return;
        }
        // The circle is built in code, so only the colour resources are needed for each type.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getContext().getResources().getColor(color));
        icon.setBackground(circle);
        icon.setText(symbol);
        icon.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(color);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
        // Only null hides the view; an empty string keeps an empty, visible line.
        titleText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    // Callers use Dialog.setTitle for the heading; show it in the title text of this layout.
    @Override
    public void setTitle(CharSequence title) {
        // A null title passes through and hides the title view.
        setTitleText(title == null ? null : title.toString());
    }

    public void setContentText(String text) {
        contentText.setText(text);
        contentText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setConfirmText(String text) {
        // Visibility is left as it is, so the confirm button stays shown whatever the text.
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
    }

    public void setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered here, so any view other than the confirm button
        // counts as cancel.
        OnSweetClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            // With a listener set, the dialog stays open; the listener must dismiss it if needed.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
