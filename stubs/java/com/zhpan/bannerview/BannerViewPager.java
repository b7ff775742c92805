/** Stand-in for zhpan BannerViewPager 2.x: a ViewPager whose pages come from the app's ViewHolders, with a row of indicator dots and optional autoplay. */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a data list into ViewPager pages. create() asks the HolderCreator for a fresh ViewHolder
 * per item, keeps each view it creates and serves those views from a fixed adapter, so
 * setHolderCreator must be called before it. A private DotsView draws one dot per page and moves
 * the checked dot either when a page settles or along with the drag fraction, depending on the
 * slide mode. When autoplay is on and there are two or more pages, a main-thread Handler advances
 * every three seconds; with looping off it stops at the last page.
 */
public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {

    private final ViewPager viewPager;
    private final DotsView indicator;
    private final List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> list = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    /** true: autoplay goes from the last page back to the first. */
    private boolean canLoop = true;
    private final int interval = 3000;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            int current = viewPager.getCurrentItem();
            if (count > 1 && (canLoop || current + 1 < count)) {
                int next = (current + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new DotsView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = dp(10);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator.smooth) {
                    indicator.setPosition(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (!indicator.smooth) {
                    indicator.setPosition(position, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            handler.removeCallbacks(advance);
        }
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Only the plain slide (style 0) is drawn here; other styles fall back to it. */
    public BannerViewPager<T, VH> setPageTransformerStyle(int style) {
        return this;
    }

    /** How long a page takes to settle after a swipe or an automatic move, in milliseconds. */
    public BannerViewPager<T, VH> setScrollDuration(final int scrollDuration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own settle time.
        }
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        indicator.setLayoutParams(lp);
        return this;
    }

    /** Space between two dots, in pixels. */
    public BannerViewPager<T, VH> setIndicatorGap(int gap) {
        indicator.gap = gap;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /** 0: the checked dot jumps when a page settles; any other value: it slides along with the drag. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        indicator.smooth = slideMode != 0;
        indicator.invalidate();
        return this;
    }

    /** Dot radii in pixels, for the other pages and for the current one. */
    public BannerViewPager<T, VH> setIndicatorRadius(int normalRadius, int checkedRadius) {
        indicator.normalRadius = normalRadius;
        indicator.checkedRadius = checkedRadius;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    /** Builds one page per item through a new ViewHolder, shows the first and starts autoplay if on. */
    public void create(List<T> data) {
        handler.removeCallbacks(advance);
        list = data == null ? new ArrayList<>() : data;
        pages.clear();
        Context context = getContext();
        for (int i = 0; i < list.size(); i++) {
            VH holder = holderCreator.createViewHolder();
            View page = holder.createView(viewPager, context, i);
            holder.onBind(context, list.get(i), i, list.size());
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.count = pages.size();
        indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        indicator.setPosition(0, 0);
        indicator.requestLayout();
        if (autoPlay && pages.size() > 1) {
            handler.postDelayed(advance, interval);
        }
    }

    public List<T> getList() {
        return list;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A row of dots, one per page, with the current page's dot in the checked color and radius. */
    private static class DotsView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;
        int gap;
        int normalRadius;
        int checkedRadius;
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        boolean smooth;
        private int position;
        private float offset;

        DotsView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            gap = (int) (8 * density);
            normalRadius = checkedRadius = (int) (4 * density);
        }

        void setPosition(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        private int slot() {
            return 2 * Math.max(normalRadius, checkedRadius);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 0 ? 0 : count * slot() + (count - 1) * gap;
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(slot(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cy = getHeight() / 2f;
            int step = slot() + gap;
            paint.setColor(normalColor);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(slot() / 2f + i * step, cy, normalRadius, paint);
            }
            if (count > 0) {
                paint.setColor(checkedColor);
                canvas.drawCircle(slot() / 2f + (position + offset) * step, cy, checkedRadius, paint);
            }
        }
    }
}
