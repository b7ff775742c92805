/** Stand-in for FlycoTabLayout's SlidingTabLayout: a scrollable row of tabs bound to a ViewPager; a tap moves the pager, paging moves the selection. */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.Arrays;

public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip strip;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private boolean snapOnTabClick;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            strip.setScroll(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            strip.select(position);
            scrollToTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                strip.select(viewPager.getCurrentItem());
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike FlycoTabLayout, which reads tl_* attributes such as indicator colour and text size
     * from attrs, this stub passes attrs only to HorizontalScrollView and fixes its styling in
     * TabStrip.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context, false);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        strip.setOnTabClick(position -> {
            if (position == strip.getCurrent()) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
                return;
            }
            strip.select(position);
            scrollToTab(position);
            if (viewPager != null) {
                viewPager.setCurrentItem(position, !snapOnTabClick);
            }
            if (listener != null) {
                listener.onTabSelect(position);
            }
        });
    }

    /** Builds one tab per title (title i labels page i) and follows the pager from now on. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        // Titles are not checked here; FlycoTabLayout throws IllegalStateException for empty
        // titles or a count unlike the adapter's.
        strip.setTitles(Arrays.asList(titles));
        vp.addOnPageChangeListener(pageListener);
        strip.select(vp.getCurrentItem());
        scrollToTab(vp.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** true: a tap jumps straight to the page instead of scrolling there. */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public int getTabCount() {
        return strip.getTabCount();
    }

    private void scrollToTab(int position) {
        post(() -> {
            if (position >= 0 && position < strip.getTabCount()) {
                View tab = strip.getTab(position);
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }
}
