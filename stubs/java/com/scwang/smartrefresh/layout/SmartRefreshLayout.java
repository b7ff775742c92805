/**
 * Stand-in for SmartRefreshLayout 1.x (pull-to-refresh container): holds one content view under a ClassicsHeader;
 * dragging the content down from its top past the header and letting go calls the OnRefreshListener, finishRefresh closes it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int touchSlop;
    private ClassicsHeader header;
    private View content;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float lastDownY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                if (header == null) {
                    header = (ClassicsHeader) child;
                }
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    // ---- what the app calls

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        if (!enabled && !refreshing) {
            moveTo(0);
        }
    }

    /** This layout has no load-more footer of its own (the app pages through its adapters): nothing to switch. */
    public void setEnableLoadMore(boolean enabled) {
    }

    /** This layout does not bounce when over-scrolled: nothing to switch. */
    public void setEnableOverScrollBounce(boolean enabled) {
    }

    /** This layout has no footer: nothing to size. */
    public void setFooterHeight(float heightDp) {
    }

    public ClassicsHeader getRefreshHeader() {
        return header;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /** Ends the refresh after this many milliseconds. */
    public void finishRefresh(int delayed) {
        postDelayed(() -> finishRefresh(true), delayed);
    }

    /** Ends the refresh now: the header closes (success or not, the content stays as the listener left it). */
    public void finishRefresh(boolean success) {
        // Unlike the library, the header closes straight away without first showing a finished or
        // failed message, and success is ignored.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        moveTo(0);
    }

    /** This layout never starts a load-more of its own, so there is nothing to finish. */
    public void finishLoadMore(int delayed) {
    }

    // ---- pulling

    private void startRefresh() {
        refreshing = true;
        moveTo(header.getMeasuredHeight());
        header.setText("正在刷新...");
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void moveTo(int offset) {
        this.offset = offset;
        if (header != null) {
            header.setTranslationY(offset);
            if (!refreshing) {
                header.setText(offset > 0 && offset >= header.getMeasuredHeight() ? "释放立即刷新" : "下拉可以刷新");
            }
        }
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - lastDownY > touchSlop
                        && !canScrollUp(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop())) {
                    dragging = true;
                    lastDownY = ev.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, as a pull gives way.
                moveTo((int) Math.max(0, (ev.getY() - lastDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (offset > 0 && offset >= header.getMeasuredHeight()) {
                    startRefresh();
                } else {
                    moveTo(0);
                }
                return true;
            default:
                dragging = false;
                moveTo(0);
                return true;
        }
    }

    /** Whether the view under (x, y), or one of its children under that point, can still scroll towards its top. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float cx = x + group.getScrollX();
            float cy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && cx >= child.getLeft() && cx < child.getRight()
                        && cy >= child.getTop() && cy < child.getBottom()) {
                    return canScrollUp(child, cx - child.getLeft(), cy - child.getTop());
                }
            }
        }
        return false;
    }

    // ---- layout: the content fills the layout, the header sits just above it

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (header != null) {
            int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
            header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
