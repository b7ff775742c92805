/*
 * Dialog that shows the caller's view with no title and a transparent window background, so only
 * the view's own background is seen. setDiyDialogWidth sizes the window as a percentage of the
 * screen width; the show and close methods simply call show and dismiss.
 */
package com.dorvevex.communal.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容的对话框
 */
public class DiyDialog extends Dialog {
    public DiyDialog(Context context, View view) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * 宽度占屏幕的百分比
     */
    public void setDiyDialogWidth(int percent) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Integer math multiplies before dividing, so 1080 * 80 / 100 gives 864 rather than
            // losing precision early.
            params.width = ScreenUtils.getScreenWidth() * percent / 100;
            window.setAttributes(params);
        }
    }

    public void showDiyDialog() {
        show();
    }

    public void closeDiyDialog() {
        dismiss();
    }
}
