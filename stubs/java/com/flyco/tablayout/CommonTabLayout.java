/** Stand-in for FlycoTabLayout's CommonTabLayout: equal-width tabs from CustomTabEntity data; a tap selects a tab and tells the listener. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends FrameLayout {

    private final TabStrip strip;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strip = new TabStrip(context, true);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        strip.setOnTabClick(position -> {
            if (position == strip.getCurrent()) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            } else {
                setCurrentTab(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
        });
    }

    /**
     * An empty list gives a strip with no tabs in this stub, unlike FlycoTabLayout, which throws
     * IllegalStateException for a null or empty list; here a null list fails in the loop instead.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) {
            titles.add(entity.getTabTitle());
        }
        strip.setTitles(titles);
        updateIcons();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab from code; like a selection by the pager, this does not call the listener. */
    public void setCurrentTab(int currentTab) {
        strip.select(currentTab);
        updateIcons();
    }

    public int getCurrentTab() {
        return strip.getCurrent();
    }

    public int getTabCount() {
        return strip.getTabCount();
    }

    private void updateIcons() {
        for (int i = 0; i < tabEntities.size() && i < strip.getTabCount(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            int icon = i == strip.getCurrent() ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            TextView tab = strip.getTab(i);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }
}
