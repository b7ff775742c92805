/** Stand-in for youth Banner's OnBannerListener: told the position (0-based, in image order) of a tapped page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
