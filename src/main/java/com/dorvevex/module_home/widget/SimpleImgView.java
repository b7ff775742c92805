/*
 * Shows one image for a home-feed cell, loaded by Glide from the cell's "imgUrl", and passes taps
 * to the cell. For cells of type "moveTop", it also keeps the latest image URL in shared
 * preferences under "moveTopImageUrl".
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvevex.communal.util.SPUtils;
import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Describe: 首页图片的布局
 */
public class SimpleImgView extends AppCompatImageView implements ITangramViewLifeCycle {


    private BaseCell cell;

    public SimpleImgView(Context context) {
        super(context);
        init();
    }

    public SimpleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Asks to fill the parent in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    @Override
    public void cellInited(BaseCell cell) {
        this.setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        Glide.with(getContext()).load(imgUrl).into(this);

        // Only cells whose string type is exactly "moveTop" touch the stored preference.
        if (cell.stringType.equals("moveTop")) {
            // The value is written only when the URL differs from the stored one, or from the
            // built-in default if nothing is stored yet. Repeated binds of the same image
            // therefore skip the write.
            if (!imgUrl.equals(String.valueOf(SPUtils.get("moveTopImageUrl", "https://img.example/df1b9146e3fd77de00a4b618b0afeb8.png")))) {
                SPUtils.put(getContext(), "moveTopImageUrl", imgUrl);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
