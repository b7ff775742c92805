/*
 * ViewPager that sizes its own height to the natural height of one registered page. Pages are
 * registered by position through setObjectForPosition, and resetHeight chooses which one drives
 * the size and asks for a new layout. If no view is registered for the chosen position, measuring
 * falls back to the normal ViewPager rules.
 */
package google.architecture.sort.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页变化的 ViewPager（放在可滚动的布局里用）：每页的视图由 setObjectForPosition 登记，
 * 测量时按当前页内容的高度定自身高度，当前页由 resetHeight 指定
 */
public class AutoHeightViewPager extends ViewPager {
    /**
     * Entries are never removed, so a view stays registered, and referenced, until another one is
     * put at the same position.
     */
    private Map<Integer, View> pageViews = new HashMap<>();
    /**
     * Starts at 0, so page 0 drives the height until resetHeight is called.
     */
    private int current;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 登记第 position 页的视图
     */
    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /**
     * 以第 position 页为当前页，重新按它的高度布局
     */
    public void resetHeight(int position) {
        current = position;
        // Measuring uses the new position only after this layout request runs.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(current);
        if (page != null) {
            // 页面内容（如列表数据）变化后会再次测量，高度随之更新
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The pager's height becomes exactly the page's height; a page measuring 840px makes
            // the pager 840px, and the pager's own padding is not added.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
