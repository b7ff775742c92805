/*
 * Bottom popup with camera, photo and cancel buttons, inflated from button_popwind_layout. Callers
 * get an instance from onCreate, may relabel the buttons with setTitls, set an OnBtnClick, and
 * then call show. show dims the activity window to alpha 0.5 and anchors the popup at the bottom.
 * Every dismissal, whether by a button or by touching outside, restores the window alpha to 1
 * through the dismiss listener. The camera and photo buttons dismiss the popup first and only then
 * call the matching OnBtnClick method.
 */
package com.dorvevex.communal.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import google.architecture.common.R;

public class ChoicePictureUtils {

    private Button btn_pop_camera;
    private Button btn_pop_photo;
    private Button btn_pop_cancel;
    private PopupWindow popupWindow;
    private Activity mActivity;

    private final View popView;
    /**
     * Must be set through setOnBtnClick before the user taps camera or photo, since those handlers
     * call it without a null check; cancel does not use it.
     */
    private OnBtnClick onBtnClick;

    public static ChoicePictureUtils onCreate(Activity mActivity){
        return new ChoicePictureUtils(mActivity);
    }



    private ChoicePictureUtils(final Activity mActivity) {
        this.mActivity = mActivity;
        //绑定布局
        popView= View.inflate(mActivity, R.layout.button_popwind_layout, null);
        btn_pop_camera = (Button)popView.findViewById(R.id.btn_pop_camera);
        btn_pop_photo = (Button)popView.findViewById(R.id.btn_pop_photo);
        btn_pop_cancel = (Button)popView.findViewById(R.id.btn_pop_cancel);

        //实例化popwindow
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        //设置焦点
        popupWindow.setFocusable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        //设置外部可点击
        popupWindow.setOutsideTouchable(true);
        //选择相机
        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onBtnClick.onCamera();
            }
        });
        //取消
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //选择相册
        btn_pop_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                onBtnClick.onPhoto();
            }
        });
        //退出后修改背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=mActivity.getWindow().getAttributes();
                lp.alpha=1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    public void show(){
        WindowManager.LayoutParams params =  mActivity.getWindow().getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().setAttributes(params);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Expects at least three labels in the order camera, photo, cancel; a shorter array throws
     * ArrayIndexOutOfBoundsException part-way through relabelling.
     */
    public ChoicePictureUtils setTitls(String[] titls){
        btn_pop_camera.setText(titls[0]);
        btn_pop_photo.setText(titls[1]);
        btn_pop_cancel.setText(titls[2]);
        return this;
    }

    public ChoicePictureUtils setOnBtnClick(OnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
        return this;
    }

    public interface OnBtnClick{
        void onCamera();
        void onPhoto();
    }

}
