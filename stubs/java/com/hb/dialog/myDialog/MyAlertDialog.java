/**
 * Stand-in for com.hb.dialog's MyAlertDialog (a title and message with two buttons), built on android.app.AlertDialog:
 * a button runs its listener, then the dialog closes.
 */
package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MyAlertDialog {

    private final Context context;
    private AlertDialog dialog;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        dialog = new AlertDialog.Builder(context).create();
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        dialog.setMessage(msg);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    private MyAlertDialog setButton(int which, String text, View.OnClickListener listener) {
        dialog.setButton(which, text, (d, w) -> {
            if (listener != null) {
                listener.onClick(dialog.getButton(w));
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
