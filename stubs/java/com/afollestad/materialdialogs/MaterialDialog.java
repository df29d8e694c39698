// Stand-in for material-dialogs (not usable here: pre-AndroidX): a title/content/two-button dialog built on the androidx AlertDialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        if (builder.iconRes != 0) {
            setIcon(builder.iconRes);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                }
            });
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected Integer positiveColor;
        protected Integer negativeColor;
        protected Integer contentColor;
        protected int iconRes;
        protected boolean cancelable = true;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            if (positiveRes != 0) {
                positiveText = context.getText(positiveRes);
            }
            return this;
        }

        public Builder negativeText(int negativeRes) {
            if (negativeRes != 0) {
                negativeText = context.getText(negativeRes);
            }
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder theme(Theme theme) {
            // The theme is ignored here, whereas material-dialogs switches between light and dark
            // styling with it.
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /**
         * The colors are applied only by show(), so a dialog from build() keeps the default button
         * and message colors, whereas material-dialogs applies them either way.
         */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            if (positiveColor != null && dialog.getButton(BUTTON_POSITIVE) != null) {
                dialog.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
            }
            if (negativeColor != null && dialog.getButton(BUTTON_NEGATIVE) != null) {
                dialog.getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
            }
            TextView message = dialog.findViewById(android.R.id.message);
            if (contentColor != null && message != null) {
                message.setTextColor(contentColor);
            }
            return dialog;
        }
    }
}
