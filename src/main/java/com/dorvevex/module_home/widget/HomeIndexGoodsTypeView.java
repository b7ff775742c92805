/*
 * Category tile that shows an image, a name and a short message taken from its cell's image,
 * typeName and typeMsg params. Child views are looked up once after inflation and refilled on each
 * bind. The tile registers its cell as its click listener, so taps go through the cell's click
 * handling.
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_home.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 首页分类的展示View
 */
public class HomeIndexGoodsTypeView extends FrameLayout implements ITangramViewLifeCycle {
    private BaseCell cell;
    private ImageView ivTitleImage;
    private TextView tvTitleName;
    private TextView tvTitleMsg;

    public HomeIndexGoodsTypeView(Context context) {
        super(context);
        init();
    }

    public HomeIndexGoodsTypeView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public HomeIndexGoodsTypeView(Context context, AttributeSet attr, int defTheme) {
        super(context, attr, defTheme);
        init();
    }

    private void init() {
        // The three child views are looked up once here, so binding does no lookups.
        inflate(getContext(), R.layout.home_type_item, this);
        ivTitleImage = findViewById(R.id.ivTitleImage);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvTitleMsg = findViewById(R.id.tvTitleMsg);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        String image = cell.optStringParam("image");
        String typeName = cell.optStringParam("typeName");
        String typeMsg = cell.optStringParam("typeMsg");
        ILFactory.getLoader().loadCorner(image, ivTitleImage, 20, new ILoader.Options(0, 0));
        tvTitleName.setText(typeName);
        tvTitleMsg.setText(typeMsg);
    }

    /**
     * Nothing is released; the next bind overwrites the image and the texts.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
