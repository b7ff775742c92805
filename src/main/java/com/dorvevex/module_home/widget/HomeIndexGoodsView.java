/*
 * Shows one home-feed product card inside a Tangram layout. The constructors inflate the card and
 * cache its child views, cellInited hands taps to the cell, and postBindView fills every view from
 * the cell's "value" JSON, parsed into a HomeGoodsItemInfoBean. The store type picks the store
 * icon and the original-price label. The static HomeIndexFragment.supremeLevel decides whether an
 * upgrade hint that opens the member page is shown. Recycled cards are rebound with new cells, so
 * each bind sets every field and both visibility branches set their views.
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.fragment.home.HomeIndexFragment;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

/**
 * Describe: 首页 商品布局
 */
public class HomeIndexGoodsView extends LinearLayout implements ITangramViewLifeCycle {

    private ImageView iv_image;
    private TextView tv_money;
    private TextView tv_money_tm;
    private TextView tvStore;
    private ImageView ivStore;
    private TextView tv_title;
    private TextView tvHintUp;
    private TextView tv_sales_num;
    private TextView tv_money_quan;
    private TextView tv_tk_money;
    /**
     * Cell from the last cellInited, which is also this card's click listener.
     */
    private BaseCell cell;


    public HomeIndexGoodsView(Context context) {
        super(context);
        init();
    }


    public HomeIndexGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public HomeIndexGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so the child references exist before Tangram calls any
     * lifecycle method.
     */
    private void init() {
        inflate(getContext(), R.layout.goods_item_layout, this);
        iv_image = findViewById(R.id.iv_image);
        tvStore = findViewById(R.id.tvStore);
        ivStore = findViewById(R.id.ivStore);
        tv_title = findViewById(R.id.tv_title);
        tv_money = findViewById(R.id.tv_money);
        tv_money_tm = findViewById(R.id.tv_money_tm);
        tv_sales_num = findViewById(R.id.tv_sales_num);
        tv_money_quan = findViewById(R.id.tv_money_quan);
        tv_tk_money = findViewById(R.id.tv_tk_money);
        tvHintUp = findViewById(R.id.tvHintUp);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // In Tangram a BaseCell is a View.OnClickListener, so a tap anywhere on the card goes to
        // the cell's click handling.
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        JSONObject object = cell.optJsonObjectParam("value");
        // The cell's "value" object is parsed again on every bind, and nothing is cached between
        // binds.
        HomeGoodsItemInfoBean bean = GsonUtil.parseJsonWithGson(object.toString(), HomeGoodsItemInfoBean.class);
        //首页的商品位
        ILFactory.getLoader().loadCorner(bean.getGoodsPic(), iv_image, 10, new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));
        tv_title.setText(bean.getGoodsTitle());
        // Formats the original price into R.string.txt_money. The store-type branch below replaces
        // this text, but the strike-through flag added next stays on the paint.
        tv_money_tm.setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(bean.getGoodsPrice()))));
        tv_money_tm.setPaintFlags(tv_money_tm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_sales_num.setText(String.valueOf(bean.getGoodsSaleMonth()));
        // The coupon amount is cut to a whole number before formatting, so a coupon of 5.9 shows
        // as 5.
        tv_money_quan.setText(String.valueOf(getResources().getString(R.string.txt_quan, String.valueOf(Double.valueOf(bean.getCouponMoney()).intValue()))));
        tv_tk_money.setText(String.valueOf(getResources().getString(R.string.txt_zhuan, String.valueOf(bean.getTkRealMoney()))));
        // getTypeface reads the font file from assets on each call, so each bind builds a new
        // Typeface.
        tv_money.setTypeface(this.getTypeface());//设置数字字体
        TextPaint tp = tv_money.getPaint();
        // The paint draws fake bold, which thickens the custom font without a bold font file.
        tp.setFakeBoldText(true);
        tv_money.setText(String.valueOf(bean.getGoodsEndPrice()));

        tvStore.setText(bean.getStoreName());  //店铺名称
        // Only the exact value "B" selects the first icon and the R.string.txt_tm_money label. Any
        // other value, including lowercase "b", gets the other icon and R.string.txt_tb_money.
        if (bean.getStoreType().equals("B")) {
            //天猫店
            tv_money_tm.setText(getResources().getString(R.string.txt_tm_money, String.valueOf(bean.getGoodsPrice())));
            ivStore.setImageResource(R.drawable.icon_tianmao);
        } else {
            //淘宝店
            ivStore.setImageResource(R.drawable.icon_taobao);
            tv_money_tm.setText(getResources().getString(R.string.txt_tb_money, String.valueOf(bean.getGoodsPrice())));
        }


        // The level is read from a static field on HomeIndexFragment at bind time. A card bound
        // before that field changes keeps its old hint until it is bound again.
        if (HomeIndexFragment.supremeLevel.equals("用户")) {
            tvHintUp.setVisibility(View.VISIBLE);
            // tvSpace is looked up on every bind rather than cached, and it is shown and hidden
            // together with the hint.
            findViewById(R.id.tvSpace).setVisibility(View.VISIBLE);
            // The hint text puts the bean's next-level earnings figure into R.string.txt_grade.
            tvHintUp.setText(getResources().getString(R.string.txt_grade, String.valueOf(bean.getNextRealMoney())));
            tvHintUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts MFragmentActivity with the route in the "url" extra, using the
                    // fragment's activity rather than this view's context.
                    HomeIndexFragment.getMyActivity().startActivity(new Intent(HomeIndexFragment.getMyActivity(), MFragmentActivity.class).putExtra("url", "/member/fragment/MemberFgt"));
                }
            });
        } else {
            // Both views must be hidden here because a recycled card may have shown the hint for
            // an earlier cell.
            tvHintUp.setVisibility(View.GONE);
            findViewById(R.id.tvSpace).setVisibility(View.GONE);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Builds a Typeface from a font file under assets/fonts through the application's asset
     * manager.
     */
    public Typeface getTypeface() {
        return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/Helvetica-Condensed-Black-Se.ttf");
    }
}
