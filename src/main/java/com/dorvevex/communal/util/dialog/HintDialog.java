/*
 * Shows a full-size hint overlay from layout_dialog_hint_diy on the activity's content view and
 * animates it in. The close icon removes it, and there is no callback.
 */
package com.dorvevex.communal.util.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uuch.adlibrary.anim.AnimSpring;

import google.architecture.common.R;

public class HintDialog {
    public static void showHintDialog(Activity activity) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_hint_diy, null);
        androidContentView.addView(rootView, params);
        final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the captured rootView is the only way to dismiss it. Each call adds a
                // new overlay without clearing earlier ones.
                androidContentView.removeView(rootView);
            }
        });
        AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
    }
}
