/*
 * Page holder for the zhpan banner view. createView inflates the item layout and caches its image
 * view, and onBind sets that view's drawable from the CustomBean's image resource, so createView
 * must run before onBind on the same holder.
 */
package com.dorvevex.tk.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevex.tk.R;
import com.dorvevex.tk.bean.CustomBean;
import com.zhpan.bannerview.holder.ViewHolder;

public class CustomPageViewHolder implements ViewHolder<CustomBean> {

  private ImageView mImageView;

  @Override
  public View createView(ViewGroup viewGroup, Context context,int position) {
    View rootView = LayoutInflater.from(context).inflate(R.layout.item_custom_view, viewGroup, false);
    mImageView = rootView.findViewById(R.id.banner_image);
    return rootView;
  }

  @Override
  public void onBind(Context context, CustomBean data, int position, int size) {
      mImageView.setImageResource(data.getImageRes());
  }
}
