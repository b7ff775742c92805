/** Stand-in for FlycoTabLayout (tab callbacks): told when a tap selects a new tab or taps the selected one again. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
