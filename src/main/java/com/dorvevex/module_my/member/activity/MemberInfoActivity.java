/*
 * Shows one member's details and opens the screens that edit them. onActivityCreate reads user_id
 * from the intent, then initView binds the views, sets the click handlers and calls getMember.
 * getMember fetches the member, parses the result into memberInfoBean and passes it to
 * refreshData, which fills the text views, the avatar and the tag chips. The title bar's right
 * button opens MemberChangeActivity and the points row opens MemberIntegralActivity, both with
 * request code 200. When either returns 666, the member is fetched again and code is set to 666,
 * which is handed back as this screen's result.
 */
package com.dorvevex.module_my.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.widget.FlowLayout;
import com.dorvevex.communal.widget.ImageTextView;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.MemberInfoBean;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/*
 * 会员详情
 * */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the member's avatar, which refreshData loads as a circle.
     */
    private ImageView iv_titleImage;
    /*标签列表*/
    private FlowLayout flowLayout;
    /*名字*/
    private TextView tv_name;
    /*会员等级*/
    private ImageTextView tv_type;
    /*积分*/
    private LinearLayout llyt_integral;
    /*积分数量*/
    private TextView tv_number_grade;
    /*优惠卷数量*/
    private TextView tv_number_ticket;
    /*创建会员时间*/
    private TextView tv_create_date;
    /*消费金额*/
    private TextView tv_money;
    /*备注*/
    private TextView tv_remark;
    /*当前会员ID*/
    private String user_id;
    /*会员信息对象*/
    private MemberInfoBean memberInfoBean;
    /*判断刷新*/
    private int code=-1;
    /**
     * user_id must be read before initView, because initView ends by calling getMember, which
     * sends user_id as the request parameter.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_info);
        user_id = getIntent().getStringExtra("user_id");
        initView();
    }

    private void initView() {
        iv_titleImage = findViewById(R.id.iv_titleImage);
        flowLayout = findViewById(R.id.fl_tag);
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        llyt_integral = findViewById(R.id.llyt_integral);
        tv_number_grade = findViewById(R.id.tv_number_grade);
        tv_number_ticket = findViewById(R.id.tv_number_ticket);
        tv_create_date = findViewById(R.id.tv_create_date);
        tv_money = findViewById(R.id.tv_money);
        tv_remark = findViewById(R.id.tv_remark);

        // Both views route to this activity's onClick, which compares view ids.
        llyt_integral.setOnClickListener(this);
        tv_number_grade.setOnClickListener(this);

        CommonTitleBar titleBar=findViewById(R.id.titleBar);
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //会员信息未加载时不跳转
                if(memberInfoBean==null) return;
                // Copies the loaded member's fields so the edit screen opens already filled in;
                // type is sent as 1.
                Intent intent=new Intent(mActivity, MemberChangeActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("trueName",memberInfoBean.getUserNickname());
                intent.putExtra("phone",memberInfoBean.getUserPhone());
                intent.putExtra("remark",memberInfoBean.getRemark());
                intent.putExtra("user_id",memberInfoBean.getUserId());
                intent.putExtra("birthday",memberInfoBean.getWxAccount());
                /*传递筛选标签的数据*/
                int tagCount=memberInfoBean.getTagList()==null?0:memberInfoBean.getTagList().size();
                String tagId_list[]=new String[tagCount];
                String tagName_list[]=new String[tagCount];
                // The two arrays are parallel, so index i of each belongs to the same tag. For
                // example, tags (5,"VIP") and (9,"new") give the ids ["5","9"] and the names
                // ["VIP","new"].
                for(int i=0;i<tagCount;i++){
                    MemberInfoBean.TagListBean bean=memberInfoBean.getTagList().get(i);
                    tagId_list[i]= String.valueOf(bean.getTagId());
                    tagName_list[i]= String.valueOf(bean.getTagName());
                }
                intent.putExtra("tagNameList", tagName_list);
                intent.putExtra("tagIdList", tagId_list);
                // Request code 200 is the only code that onActivityResult acts on.
                startActivityForResult(intent,200);
            }
        });

        // This looks up the same title bar view again to attach the left-button handler.
        CommonTitleBar titleBar1 = findViewById(R.id.titleBar);
        titleBar1.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path sets code as the result before finishing, like onBackPressed.
                setResult(code);
                finish();
            }
        });

        // The member is loaded here once at creation. Later reloads come only from
        // onActivityResult.
        getMember();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == llyt_integral.getId()) {
            //积分
            if(memberInfoBean==null) return;
            Intent intent=new Intent(mActivity,MemberIntegralActivity.class);
            // Both values are sent as strings, because MemberIntegralActivity reads them with
            // getStringExtra.
            intent.putExtra("user_id",String.valueOf(memberInfoBean.getUserId()));
            intent.putExtra("points",String.valueOf(memberInfoBean.getPoints()));
            startActivityForResult(intent,200);

        }
    }

    //根据Id获取数据
    public void getMember() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        AppDataRepository.<CommonBean>get("https://api.example/Tk/api/service/member/getOneMember.service",
                map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String data, MaybeObserver<? super CommonBean> emitter) {
                        // Parses the raw response text into a CommonBean and hands it to the
                        // observer through onSuccess.
                        CommonBean temp = new Gson().fromJson(data, CommonBean.class);
                        emitter.onSuccess(temp);
                    }
                },
                getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        // Only code 200 counts as success. Any other code only shows the server's
                        // message through UIUtils.t and leaves the current data as it is.
                        if (bean.getCode() == 200) {
                           // The result field is serialized back to JSON and parsed again as
                           // MemberInfoBean. If parsing yields null, the views keep their old
                           // values and both navigation handlers return early.
                           memberInfoBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), MemberInfoBean.class);
                            if(memberInfoBean!=null)refreshData(memberInfoBean);
                        } else {
                            UIUtils.t(bean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error handling is left entirely to the base observer.
                        super.onError(e);
                    }
                }));
    }


    //数据赋值
    private void refreshData(MemberInfoBean bean) {
        tv_name.setText(bean.getUserNickname());
        tv_type.setText(bean.getSupremeLevel());//会员等级
        tv_create_date.setText(bean.getCreatedTime());
        // The amount is joined with the currency text before valueOf, so a consumeMoney of 12.5 is
        // shown as "12.5元".
        tv_money.setText(String.valueOf(bean.getConsumeMoney() + "元"));
        tv_remark.setText(bean.getRemark());
        tv_number_grade.setText(String.valueOf(bean.getPoints()));
        tv_number_ticket.setText(String.valueOf(bean.getCoupon()));

        ILFactory.getLoader().loadCircle(bean.getUserHeadimgurl(), iv_titleImage, new ILoader.Options(0, 0));
        // Clearing first stops the chips from doubling when the member is reloaded after a child
        // screen returns 666.
        flowLayout.removeAllViews();
        addFlowLayout(flowLayout,bean.getTagList());
    }



    @Override
    public void onBackPressed() {
        // Back press sets the result: -1 if nothing changed, 666 if a child
        // screen saved a change.
        setResult(code);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves code unchanged, so a child screen that
        // closes without saving keeps the result at -1.
        if(requestCode==200&&resultCode==666){
            //在积分或者修改会员信息页面回来时刷新当前数据
            getMember();
            // Once set, 666 stays for the rest of this screen's life, even if later child screens
            // change nothing.
            code=666;
        }
    }

    /**
     * The observer holds the activity only weakly and registers with the base class's
     * compositeDisposable. isDialog is passed through unchanged.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity),
                isDialog, compositeDisposable);
    }


    /**
     * 通过标签名字添加标签
     *
     * @param pflowLayout
     * @param list        需要添加的标签
     */
    private void addFlowLayout(FlowLayout pflowLayout, List<MemberInfoBean.TagListBean> list) {
        // A null list adds no chips, and because refreshData has already cleared the layout, the
        // tag area ends up empty.
        if (list != null) {
            for (MemberInfoBean.TagListBean bean : list) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins and setPadding take raw pixels, while setTextSize(16) is in sp.
                lp.setMargins(10, 10, 10, 10);
                TextView label = new TextView(this);
                label.setPadding(28, 10, 28, 10);
                label.setText(bean.getTagName());
                label.setMaxEms(10); //最多显示10个字符
                label.setSingleLine();
                label.setTextSize(16);
                label.setTextColor(0xFFAAAAAA);
                label.setBackgroundResource(R.drawable.tag_check_item); // 标签背景
                label.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                label.setLayoutParams(lp);
                // Each label is appended, so tags keep the list's order.
                pflowLayout.addView(label);
            }
        }

    }


}
