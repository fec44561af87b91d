/*
 * Builder calls go to a platform AlertDialog.Builder, and setStyle drops its style, whereas the
 * library uses the style for the dialog's header.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

/**
 * Stand-in for MaterialStyledDialogs, built on android.app.AlertDialog. The positive button calls
 * its callback and leaves closing the dialog to it.
 */
public class MaterialStyledDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private MaterialDialog.SingleButtonCallback onPositive;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setDescription(int description) {
            builder.setMessage(description);
            return this;
        }

        public Builder setPositiveText(String text) {
            builder.setPositiveButton(text, null);
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public void show() {
            AlertDialog dialog = builder.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                    onPositive.onClick(new MaterialDialog(dialog), DialogAction.POSITIVE));
        }
    }
}
