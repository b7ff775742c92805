/**
 * Stand-in for com.hb.dialog's ActionSheetDialog (a titled list of choices with a cancel button), built on
 * android.app.AlertDialog: tapping a choice closes the sheet and calls that choice's listener.
 */
package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {

    private final Context context;
    private final List<CharSequence> items = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();
    private String title;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** color: the item's text colour (ARGB), or null for the default. */
    public ActionSheetDialog addSheetItem(String text, Integer color, OnSheetItemClickListener listener) {
        CharSequence item = text;
        if (color != null) {
            SpannableString colored = new SpannableString(text);
            colored.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item = colored;
        }
        items.add(item);
        listeners.add(listener);
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new CharSequence[0]), (dialog, which) -> {
                    OnSheetItemClickListener listener = listeners.get(which);
                    if (listener != null) {
                        listener.onClick(which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnSheetItemClickListener {
        /** which: the item's index in the order it was added, from 0. */
        void onClick(int which);
    }
}
