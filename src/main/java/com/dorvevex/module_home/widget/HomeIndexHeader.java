/*
 * Renders a section title row for the home feed: a single TextView built in code, with text from
 * the cell's "title" and a trailing icon named by the cell's "titleRight". Taps on the row go to
 * the cell.
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.Utils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Describe: 首页头部布局
 */
public class HomeIndexHeader extends FrameLayout implements ITangramViewLifeCycle {

    private BaseCell cell;
    private TextView titleView;

    public HomeIndexHeader(Context context) {
        super(context);
        init();
    }

    public HomeIndexHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeIndexHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titleView = new TextView(getContext());
        // Margins are 10dp on the left and 5dp on the top and bottom, converted to pixels by
        // UIUtils.dip2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(UIUtils.dip2px(10), UIUtils.dip2px(5), 0, UIUtils.dip2px(5));
        titleView.setLayoutParams(params);
        addView(titleView);
    }


    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        // Kept together with the click registration, but postBindView reads only the cell it is
        // given.
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");

        // The icon name from "titleRight" goes through Utils.getDrawableRes on every bind, and the
        // resulting drawable is loaded from the application's resources.
        Drawable drawable = BaseApplication.getInstance().getDrawable(Utils.getDrawableRes(cell.optStringParam("titleRight")));
        // setCompoundDrawables draws a drawable within its own bounds, and a drawable with empty
        // bounds draws nothing. Here it is a 20dp square.
        drawable.setBounds(0, 0, UIUtils.dip2px(20), UIUtils.dip2px(20));   // 这里可以设置drawable的大小
        titleView.setCompoundDrawables(null, null, drawable, null);

        titleView.setText(title);
        // This setTextSize overload takes scaled pixels, so the title is 16sp.
        titleView.setTextSize(16);
        titleView.setCompoundDrawablePadding(UIUtils.dip2px(5)); //设置图片与字体间的距离
        // Opaque dark gray text, given as ARGB 0xFF333333.
        titleView.setTextColor(0xFF333333);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
