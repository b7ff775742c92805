/** Stand-in for q.rorbin VerticalTabLayout's TabAdapter: the tab count and each tab's title, icon, badge and background. */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    /** null for no icon. */
    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** Background drawable or color resource of the tab, 0 for none. */
    int getBackground(int position);
}
