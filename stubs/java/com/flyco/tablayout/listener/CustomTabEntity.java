/** Stand-in for FlycoTabLayout (tab data): the title and the optional icons of one tab of a CommonTabLayout. */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown while the tab is selected, 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown while the tab is not selected, 0 for none. */
    int getTabUnselectedIcon();
}
