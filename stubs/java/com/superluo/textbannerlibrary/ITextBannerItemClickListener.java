/** Stand-in for TextBannerView's item click callback: the text shown when tapped and its position in the list. */
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
