package com.afollestad.materialdialogs;

import android.app.Dialog;

import androidx.annotation.NonNull;

/**
 * Stand-in for material-dialogs' MaterialDialog: the shown dialog handed to a button's callback.
 */
public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private final Dialog dialog;

    public MaterialDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
