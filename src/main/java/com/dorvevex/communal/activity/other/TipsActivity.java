/*
 * Shows a step-by-step overlay guide: each step pairs a highlight rectangle from places, an image
 * rectangle from imagePlace and a drawable from image, all selected by index. The rectangles are
 * computed once from screen size and the navigationTop, navigationBottom and titleBarBottom values
 * read from SPUtils. A tap anywhere or the Back key advances one step, and stepping past the last
 * one finishes with no transition animation. onDestroy records showMask as true.
 */
package com.dorvevex.communal.activity.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dorvevex.communal.util.ScreenUtils;
import com.dorvevex.communal.widget.TipsView;
import com.blankj.utilcode.util.SPUtils;

import google.architecture.common.R;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends Activity {
    RelativeLayout mRlRootView;
    private TipsView tipsView;
    private List<int[]> places = new ArrayList<>(); //每个圈的放置地点
    private List<int[]> imagePlace = new ArrayList<>(); //图片的放置地点
    private int[] image = {R.drawable.hint_dhk,R.drawable.hint_wd,R.drawable.hint_fq,R.drawable.hint_dp};
    /**
     * Current step, shared by the tap handler and onKeyDown so both advance the same sequence.
     */
    private int index = 0;
    private int navigationTop,navigationBottom ;
    private int titleBarBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tips);
        // requestWindowFeature must be called before any content is set, which is why it comes
        // first.
        super.onCreate(savedInstanceState);
        initPlaceData();
        initView();
    }

    private void initPlaceData(){
        navigationTop = SPUtils.getInstance().getInt("navigationTop");
        navigationBottom = SPUtils.getInstance().getInt("navigationBottom");
        titleBarBottom = SPUtils.getInstance().getInt("titleBarBottom");
        //需要预留的空白填充
        places.add(new int[]{ScreenUtils.getScreenWidth()-titleBarBottom+ScreenUtils.getStatusBarHeight(),ScreenUtils.getStatusBarHeight(),ScreenUtils.getScreenWidth(),titleBarBottom});
        imagePlace.add(new int[]{100,titleBarBottom,ScreenUtils.getScreenWidth()-100,ScreenUtils.getScreenHeight()/3+titleBarBottom});
        //底部需要预留出的tab高度
        int width = ScreenUtils.getScreenWidth();
        // space is a quarter of the width minus the bar height, and right is half of it, so each
        // circle is centred in its tab slot and as wide as the bar is tall. With width 1080, top
        // 1700 and bottom 1850: space 120, right 60, and the fourth tab spans 870 to 1020.
        int space = width/4-navigationBottom+navigationTop;
        int right = space/2;
        places.add(new int[]{width/4*3+right,navigationTop,width-right,navigationBottom});
        // The image band is one third of the screen height tall, ends at the top of the navigation
        // bar and is inset 100 pixels on each side.
        imagePlace.add(new int[]{100,navigationTop-ScreenUtils.getScreenHeight()/3,ScreenUtils.getScreenWidth()-100,navigationTop});

        places.add(new int[]{width/4*2+right,navigationTop,width/4*3-right,navigationBottom});
        imagePlace.add(new int[]{100,navigationTop-ScreenUtils.getScreenHeight()/3,ScreenUtils.getScreenWidth()-100,navigationTop});
    }

    private void initView(){
        mRlRootView = (RelativeLayout)findViewById(R.id.tips_rootview);
        tipsView = new TipsView(this);
        // Starts at step 0; image[0] below matches index at this point.
        tipsView.setCircleLocation(places.get(index));
        tipsView.setImageLocation(imagePlace.get(index));
        tipsView.setImage(image[0]);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRlRootView.addView(tipsView,lp);
        findViewById(R.id.tips_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index++;
                // With three entries in places, the third tap finishes the activity.
                if (index>=places.size()){
                    finish();
                    overridePendingTransition(0,0);
                }else {
                    tipsView.setImage(image[index]);
                    tipsView.setImageLocation(imagePlace.get(index));
                    tipsView.setCircleLocation(places.get(index));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is written whenever the activity is destroyed, even if the user left before the
        // last step.
        SPUtils.getInstance().put("showMask",true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back advances exactly like a tap and is consumed, so it cannot skip the guide; other
        // keys get default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            index++;
            if (index>=places.size()){
                finish();
                overridePendingTransition(0,0);
                return  true;
            }else {
                tipsView.setImage(image[index]);
                tipsView.setImageLocation(imagePlace.get(index));
                tipsView.setCircleLocation(places.get(index));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
