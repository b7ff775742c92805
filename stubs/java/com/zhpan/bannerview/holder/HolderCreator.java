/** Stand-in for zhpan BannerViewPager's HolderCreator: makes a fresh ViewHolder for each page. */
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder<?>> {
    VH createViewHolder();
}
