/*
 * Alert dialog that puts a date picker and a 24-hour time picker in one inflated view, both preset
 * from a millisecond time. Only the positive button is wired to this class; on it, the picked
 * values are formatted into one string and handed to the listener set by setOnDateTimeSetListener.
 * The negative button just closes the dialog, and with no listener set the positive button also
 * only closes it.
 */
package com.dorvevex.module_my.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dorvevex.module_my.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：上面选日期，下面选时间，确定后以 yyyy-MM-dd HH:mm:ss 回传
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Optional; it may be set at any time before the positive button is pressed.
     */
    private OnDateTimeSetListener mOnDateTimeSetListener;

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(DialogInterface dialog, String datetimestr);
    }

    /**
     * @param date 初始时间（毫秒）
     */
    public DateTimePickerDialog(Context context, long date) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the same millisecond value can
        // preset different fields on devices in different zones.
        calendar.setTimeInMillis(date);
        View view = LayoutInflater.from(context).inflate(R.layout.membermsg_dialog_date_time, null, false);
        datePicker = view.findViewById(R.id.datePicker);
        timePicker = view.findViewById(R.id.timePicker);
        // Calendar months are 0-based, as DatePicker expects, so no shift is needed here. The
        // change listener is null because nothing reacts until the dialog is confirmed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        setTitle("请选择发送时间");
        setView(view);
        setButton(BUTTON_POSITIVE, "确定", this);
        // A null listener still closes the dialog when pressed, and nothing is reported.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.mOnDateTimeSetListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one, or a missing listener, does nothing beyond the
        // default close.
        if (which == BUTTON_POSITIVE && mOnDateTimeSetListener != null) {
            // Clearing focus commits a value still being typed into a picker field before the
            // getters read it.
            datePicker.clearFocus();
            timePicker.clearFocus();
            // The month gets +1 back to 1-based, and seconds are always the literal 00; month
            // index 0, hour 9 and minute 7 give "-01-" in the date part and "09:07:00" as the
            // time.
            String datetimestr = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:00",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            mOnDateTimeSetListener.OnDateTimeSet(dialog, datetimestr);
        }
    }
}
