package com.ok.unitycore.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the vendor's privacy dialog: an AlertDialog with the title, the tips (key phrases
 * coloured and clickable), Agree and Decline. The jump methods open the pages in a browser.
 */
public class PrivacyDialog {
    private static final String USER_AGREEMENT_URL = "https://example.com/user-agreement";
    private static final String PRIVACY_URL = "https://example.com/privacy";
    private final Activity activity;
    private final String title;
    private final SpannableString tips;
    private View.OnClickListener sureListener, cancelListener;

    public PrivacyDialog(Activity activity, String title, String tips) {
        this.activity = activity;
        this.title = title;
        this.tips = new SpannableString(tips);
    }

    /** Colours the first occurrence of key, sets its typeface style (android.graphics.Typeface) and makes it clickable. */
    public void setSpannableEffect(String key, int color, int style, ClickableSpan clickableSpan) {
        int start = tips.toString().indexOf(key);
        if (start < 0) {
            return;
        }
        int end = start + key.length();
        tips.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void showPrivacy() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton("Agree", forward(sureListener))
                .setNegativeButton("Decline", forward(cancelListener))
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The button's click goes to the listener; the dialog then dismisses itself. */
    private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }

    public void jumpOKUserAgreemenUrl() {
        open(USER_AGREEMENT_URL);
    }

    public void jumpOKPrivacyUrl() {
        open(PRIVACY_URL);
    }

    private void open(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
