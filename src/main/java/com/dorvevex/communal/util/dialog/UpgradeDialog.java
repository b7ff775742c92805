/*
 * Shows an upgrade overlay filled from BaseApplication's info bean: the level-up text, the
 * getTeacherWx value formatted into the tvUpgradeWx string, a copy button, and two buttons that
 * open URLs in DSBridgeWebActivity. Only the close icon and a successful copy remove the overlay;
 * the web buttons leave it in place.
 */
package com.dorvevex.communal.util.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.util.UIUtils;
import com.blankj.utilcode.util.SPUtils;
import com.uuch.adlibrary.anim.AnimSpring;

import google.architecture.common.R;

public class UpgradeDialog {
    public static void showUpgradeDialog(Activity activity) {
        // Nothing is shown without an info bean or an activity. The click handlers read the bean
        // again at tap time rather than keeping this one.
        if (BaseApplication.getInstance().getInfoBean() == null || activity == null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup androidContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_diy, null);
        androidContentView.addView(rootView, params);
        final RelativeLayout animContainer = rootView.findViewById(R.id.anim_container);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidContentView.removeView(rootView);
            }
        });
        ((TextView) rootView.findViewById(R.id.tvUpgradeTxt)).setText(BaseApplication.getInstance().getInfoBean().getLevelupTxt());
        ((TextView) rootView.findViewById(R.id.tvUpgradeWx)).setText(activity.getResources().getString(R.string.tvUpgradeWx, BaseApplication.getInstance().getInfoBean().getTeacherWx()));
        rootView.findViewById(R.id.tvCopyWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when copy reports success does the overlay close, the copied value get
                // stored under searchStr in the utilcode SPUtils, and a toast appear. On failure
                // nothing happens.
                if (copy(BaseApplication.getInstance().getInfoBean().getTeacherWx(), activity)) {
                    androidContentView.removeView(rootView);
                    SPUtils.getInstance().put("searchStr", BaseApplication.getInstance().getInfoBean().getTeacherWx());
                    UIUtils.t("复制成功,请前往微信添加", false, 2);
                }
            }
        });
        rootView.findViewById(R.id.btnUpgrade1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, DSBridgeWebActivity.class).putExtra("url", BaseApplication.getInstance().getInfoBean().getNewTutorialsUrl()));
            }
        });
        rootView.findViewById(R.id.btnUpgrade2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, DSBridgeWebActivity.class).putExtra("url", BaseApplication.getInstance().getInfoBean().getLevelupUrl()));
            }
        });
        AnimSpring.getInstance().startAnim(-12, animContainer, 8, 2);
    }

    /**
     * Puts copyStr on the clipboard as plain text and returns true. Any exception, including a
     * NullPointerException from a missing clipboard service, is caught and returns false.
     */
    private static boolean copy(String copyStr, Activity mActivity) {
        try {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            assert cm != null;
            cm.setPrimaryClip(mClipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
