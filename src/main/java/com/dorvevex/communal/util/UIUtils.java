/*
 * Collects UI helpers built on the application context: toasts, showing and dismissing dialogs
 * with a guard against finishing activities, a click throttle, refresh-layout toggles, paging
 * recovery after an empty refresh, a date picker and dp/px conversion. lastClickTime is a single
 * static value for the whole app, so a click anywhere blocks a click anywhere else for 500 ms.
 */
package com.dorvevex.communal.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevex.communal.base.BaseApplication;

import java.util.Calendar;
import java.util.Locale;

public class UIUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * 提示：type 1 错误，2 成功，3 信息，4 警告；isLong 为长时间显示
     */
    public static void t(String msg, boolean isLong, int type) {
        Toast.makeText(getContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void doDialog(Context context, Dialog dialog) {
        // A dialog is not shown on a finishing activity. Contexts that are not activities pass
        // this check.
        if (dialog != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    public static void closeDialog(Context context, Dialog dialog) {
        if (dialog != null && dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.dismiss();
        }
    }

    /**
     * 防止连续点击：两次点击间隔不足 500 毫秒时返回 false
     */
    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1300 ms. The second sees 300 < 500 and returns false
        // without moving lastClickTime, so a click at 1500 ms passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static void setRefresh(final boolean refreshing, final SwipeRefreshLayout layout) {
        if (layout != null) {
            // Posted to the layout's message queue, so the change runs on the UI thread after
            // pending work, even when this is called before the layout is laid out.
            layout.post(() -> layout.setRefreshing(refreshing));
        }
    }

    public static void setCanRefresh(boolean canRefresh, SwipeRefreshLayout layout) {
        if (layout != null) {
            layout.setEnabled(canRefresh);
        }
    }

    /**
     * 选择日期：写入 TextView 和 result[0]（yyyy-MM-dd）
     */
    /**
     * After a refresh that brought no new list the rows already shown stay: load-more, switched
     * off for the refresh, comes back, and the page after those rows is returned. A short last
     * page means they had ended.
     */
    public static int keepOldPages(BaseQuickAdapter adapter, int pageSize) {
        // pageSize must be positive; a zero pageSize makes the remainder below throw
        // ArithmeticException. With no rows, 1 is returned.
        int rows = adapter.getData().size();
        adapter.setEnableLoadMore(true);
        // Example with pageSize 10: 25 rows leave 5 over, so load-more ends and 25 / 10 + 1 = 3 is
        // returned. 20 rows keep load-more on and also return 3.
        if (rows % pageSize != 0) {
            adapter.loadMoreEnd();
        }
        return rows / pageSize + 1;
    }

    /**
     * The dialog opens on the calendar's current date, and the one-element result array lets the
     * caller read back the chosen text.
     */
    public static void showDatePickerDialog(Activity activity, final TextView textView, final Calendar calendar, final String[] result) {
        new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            // The callback's month is zero-based, so the text adds 1, while the calendar gets the
            // raw month as Calendar expects.
            result[0] = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
            textView.setText(result[0]);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dip) {
        // Same conversion under another name.
        return dp2px(dip);
    }

    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
