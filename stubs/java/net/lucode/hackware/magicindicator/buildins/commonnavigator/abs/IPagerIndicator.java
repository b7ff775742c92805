/** Stand-in for MagicIndicator (indicator contract): a navigator indicator (an android View) drawn under the title row. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The navigator's title views, in page order, after they have been laid out. */
    void onTitlesLaidOut(List<View> titleViews);

    /** The pager sits at page position, moved positionOffset (0..1) towards the next page. */
    void onPageScrolled(int position, float positionOffset);
}
