package com.lorrebex.fudaojunlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A yes/no AlertDialog built once with its message and listeners; the button texts are given each
 * time it is shown.
 */
public class LibDialogUtil {

    public static AlertDialog getDialog(Context context, String message,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        // Placeholder texts: a button with no text is not laid out at all.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", negativeListener);
        return dialog;
    }

    public static void showDialog(AlertDialog dialog, String positiveText, String negativeText) {
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(positiveText);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(negativeText);
    }

    /**
     * Dismisses only a showing dialog whose activity is still alive.
     */
    public static void hideDialog(AlertDialog dialog, Activity activity) {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
