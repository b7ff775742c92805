/*
 * Form that creates a member (type 0) or edits one (type 1), depending on the "type" extra. In
 * edit mode, initBundle prefills the fields and tag chips from the extras. tv_tag opens
 * SelectTagActivity, and its 666 result replaces tagIdList and tagNameList and redraws the chips.
 * Submit checks name and phone, sends a JSON body with the current tag ids to the create or edit
 * endpoint, and on code 200 returns 666 to the caller and finishes.
 */
package com.dorvevex.module_my.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.FlowLayout;
import com.dorvevex.module_my.R;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;

public class MemberChangeActivity extends BaseActivity {
    private EditText et_name;
    private EditText et_phone;
    private EditText et_remark;
    private Button btn_submit;
    /**
     * Set to -1 when the extra is missing; only 0 and 1 select a URL and a title.
     */
    private int type;
    private String user_id;
    private FlowLayout fl_tag;
    private TextView tv_birthday, tv_tag;
    /**
     * The ids are sent to the server with the form; the names are used only to draw chips.
     */
    private String[] tagIdList;
    private String[] tagNameList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_member);
        initView();
        initBundle();
        initToolBar();
        initListener();
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trueName = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String remark = et_remark.getText().toString().trim();
                // Name and phone are required after trimming; the remark may be empty.
                if (trueName.isEmpty() || phone.isEmpty()) {
                    UIUtils.t("请补充完整会员信息！", false, 4);
                } else {
                    final com.alibaba.fastjson.JSONObject jsonObject = new JSONObject();
                    jsonObject.put("trueName", trueName);
                    jsonObject.put("phone", phone);
                    jsonObject.put("remark", remark);
                    // In create mode this stays null until the tag picker returns, so the key can
                    // hold null.
                    jsonObject.put("tagList", tagIdList);
                    String url = null;
                    if (type == 1) {
                        // Only edit mode adds user_id to the body, so the server knows which
                        // member to change.
                        jsonObject.put("user_id", user_id);
                        url = "https://api.example/Tk/api/service/member/editMember.service";
                    } else if (type == 0) {
                        url = "https://api.example/Tk/api/service/member/createMember.service";
                    }
                    AppDataRepository.<CommonBean>put(url, jsonObject, new IStringToBean<CommonBean>() {
                        @Override
                        public void toBean(String result, MaybeObserver<? super CommonBean> emitter) {
                            emitter.onSuccess(new Gson().fromJson(result, CommonBean.class));
                        }
                    }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean data) {
                            if (data.getCode() == 200) {
                                UIUtils.t(data.getMsg(), false, 2);
                                // 666 is the result MemberActivity checks for before reloading its
                                // list.
                                setResult(666);
                                finish();
                            } else {
                                UIUtils.t(data.getMsg(), false, 1);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            UIUtils.t("连接服务器异常导致修改失败", false, 1);
                        }
                    }));
                }
            }
        });

        tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 matches the check in onActivityResult; the current ids and
                // user_id are passed along as extras.
                startActivityForResult(new Intent(mActivity, SelectTagActivity.class)
                        .putExtra("tagIdList", tagIdList).putExtra("user_id", user_id), 200);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is read only for a 666 result; any other result keeps the current tags and chips.
        if (requestCode == 200 && resultCode == 666) {
            tagIdList = data.getStringArrayExtra("tagIdList");
            tagNameList = data.getStringArrayExtra("tagNameList");
            // After clearing, each chip is appended in the order of the returned names.
            fl_tag.removeAllViews();
            fl_tag.setVisibility(View.VISIBLE);
            addFlowLayout(fl_tag, tagNameList);
        }
    }

    private void initBundle() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        // Only edit mode reads the extras; create mode leaves the fields empty and both tag arrays
        // null.
        if (type == 1) {
            String trueName = intent.getStringExtra("trueName");
            String phone = intent.getStringExtra("phone");
            String remark = intent.getStringExtra("remark");
            user_id = intent.getStringExtra("user_id");
            tagNameList = intent.getStringArrayExtra("tagNameList");
            tagIdList = intent.getStringArrayExtra("tagIdList");
            // Visibility is decided from the id array, but the chips are drawn from the name
            // array.
            if (tagIdList.length == 0) {
                fl_tag.setVisibility(View.GONE);
            } else {
                addFlowLayout(fl_tag, tagNameList);
            }
            et_name.setText(trueName);
            et_phone.setText(phone);
            et_remark.setText(remark);
        }
    }

    private void initView() {
        et_name = findViewById(R.id.et_name);
        fl_tag = findViewById(R.id.fl_tag);
        et_phone = findViewById(R.id.et_phone);
        et_remark = findViewById(R.id.et_remark);
        tv_tag = findViewById(R.id.tv_tag);
        btn_submit = findViewById(R.id.btn_submit);
    }

    private void initToolBar() {
        if (type == 0) {
            CommonTitleBar titleBar = findViewById(R.id.titleBar);
            titleBar.getCenterTextView().setText("添加会员");
        } else if (type == 1) {
            CommonTitleBar titleBar = findViewById(R.id.titleBar);
            titleBar.getCenterTextView().setText("编辑会员");
        }
    }

    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(this.mActivity), isDialog, compositeDisposable);
    }

    /**
     * Appends display-only chips with no click listener. A null or empty array returns without
     * touching the layout, so callers set visibility themselves.
     */
    private void addFlowLayout(FlowLayout flowLayout, String[] tagList) {
        if (tagList == null || tagList.length == 0) {
            return;
        }
        for (int i = 0; i < tagList.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10, 10, 10);
            //自定生成标签
            TextView tv = new TextView(this);
            tv.setPadding(28, 10, 28, 10);
            tv.setText(tagList[i]);
            tv.setMaxEms(10);
            tv.setSingleLine();
            tv.setTextSize(16);
            tv.setTextColor(0xffaaaaaa);
            tv.setBackgroundResource(R.drawable.tag_check_item);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            flowLayout.addView(tv);
        }
    }
}
