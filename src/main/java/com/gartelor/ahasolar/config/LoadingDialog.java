/*
 * Builds its layout in code, a horizontal row with a spinner and then the message, and ignores
 * back presses and outside taps, so only the caller's dismiss closes it.
 */
package com.gartelor.ahasolar.config;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Non-cancelable progress dialog: a spinner beside a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels, e.g. a density of 2.0 gives 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        setCancelable(false);
    }

    public LoadingDialog(Context context, String title, String message) {
        // The title is not shown; only the message reaches the layout.
        this(context, message);
    }
}
