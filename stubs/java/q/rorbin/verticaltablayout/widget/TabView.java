/** Stand-in for q.rorbin VerticalTabLayout's TabView: one tab, a centred title whose color follows the checked state. */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabView extends FrameLayout implements ITabView {

    private final TextView titleView;
    private TabTitle title = new TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyTitle();
    }

    @Override
    public TabView setTitle(TabTitle title) {
        if (title != null) {
            this.title = title;
        }
        applyTitle();
        return this;
    }

    /**
     * Ignores the icon in this stub; the library's tab views draw the icon they are given.
     */
    @Override
    public TabView setIcon(TabIcon icon) {
        return this;
    }

    /**
     * Ignores the badge in this stub; the library's tab views show it.
     */
    @Override
    public TabView setBadge(TabBadge badge) {
        return this;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        applyTitle();
    }

    private void applyTitle() {
        titleView.setText(title.content);
        titleView.setTextColor(checked ? title.colorSelected : title.colorNormal);
    }
}
