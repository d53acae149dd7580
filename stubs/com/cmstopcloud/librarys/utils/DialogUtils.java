// Stand-in for the cmstopcloud library's utils (not served here): the called members only.
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {
    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /** A dialog listing the two options; a click reports the option's index, 0 or 1. */
    public void showAlertDialogOption(String first, String second, boolean cancelable, OnAlertDialogOptionListener listener) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{first, second}, (dialog, which) -> listener.onClickOption(which))
                .setCancelable(cancelable)
                .show();
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int which);
    }
}
