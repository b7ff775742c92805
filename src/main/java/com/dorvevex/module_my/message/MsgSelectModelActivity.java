/*
 * Lets the user pick one SMS template from two collapsible lists and returns it to the calling
 * screen. getTemplates loads both lists into dataList and dataList2 when the view is set up.
 * Opening a section through onClick rebuilds that section's adapter from the current list. Tapping
 * a row stores it in selectMM and previews its text in contentTv, and the commit button returns
 * selectMM as the activity result. Opening one section always collapses the other, so at most one
 * list is visible at a time.
 */
package com.dorvevex.module_my.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.adapter.SingleAdapter;
import com.dorvevex.module_my.bean.MsgModel;
import com.dorvevex.module_my.message.others.OnItemClickLitener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择短信模板
 */
public class MsgSelectModelActivity extends BaseActivity implements View.OnClickListener {

    TextView addTv;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    ImageView rightBtn;
    ImageView rightBtn2;
    RelativeLayout oneRl;
    RelativeLayout twoRl;
    TextView addModelTv;
    TextView contentTv;
    Button commitBtn;

    private LinearLayoutManager mlm,mlm2;
    private SingleAdapter adapter,adapter2;
    private List<MsgModel> dataList = new ArrayList<>();
    private List<MsgModel> dataList2 = new ArrayList<>();
    /**
     * Last row tapped in either list. It stays null until a row is tapped, and commit refuses to
     * finish while it is null.
     */
    private MsgModel selectMM = null;

    /**
     * Whether each section is currently expanded. onClick keeps them exclusive by clearing the
     * other flag before toggling.
     */
    private boolean oneV = false,twoV= false;
    /**
     * Index of the last tapped row in each list, or -1 before any tap.
     */
    private int selectInt=-1,selectInt2 = -1;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_msg_select_model);
        // initView must run first because initData writes to contentTv and the RecyclerViews that
        // initView looks up.
        initView();
        initData();
        CommonTitleBar titleBar = (CommonTitleBar)findViewById(R.id.titleBar);

        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title text opens the template list screen without waiting for a result, so
        // nothing chosen there comes back here.
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //短信模板列表
                Intent intent2 = new Intent(mActivity, MsgModelListActivity.class);
                startActivity(intent2);
            }
        });
        initListener();
    }

    private void initListener() {
        oneRl.setOnClickListener(this);
        twoRl.setOnClickListener(this);
        addModelTv.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    protected void initView() {
        addTv = (TextView) findViewById(R.id.add);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        rightBtn = (ImageView) findViewById(R.id.rightBtn);
        rightBtn2 = (ImageView) findViewById(R.id.rightBtn2);
        oneRl = (RelativeLayout) findViewById(R.id.one);
        twoRl = (RelativeLayout) findViewById(R.id.two);
        addModelTv = (TextView) findViewById(R.id.add_model);
        contentTv = (TextView) findViewById(R.id.content);
        commitBtn = (Button) findViewById(R.id.commit);
        rightBtn.setImageResource(R.drawable.chaoyou);
        // Starts the template request at the end of view setup, before initData builds the first
        // adapters.
        getTemplates();

    }

    /**
     * Collapses both sections and resets both arrow icons. The expanded flags are not touched
     * here; onClick fixes them up itself.
     */
    public void viewGone(){
        recyclerView.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.GONE);
        rightBtn.setImageResource(R.drawable.chaoyou);
        rightBtn2.setImageResource(R.drawable.chaoyou);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.one){
            // Every tap on a header first collapses both lists, then re-opens this one only if it
            // was closed. Tapping an open header therefore just closes it.
            viewGone();
            twoV=false;
            if (!oneV){
                rightBtn.setImageResource(R.drawable.chaoxia);
                recyclerView.setVisibility(View.VISIBLE);
                oneV=true;
                // Rebuilds the adapter over whatever dataList holds now, so templates fetched
                // after startup appear when the section is opened. The highlight is cleared, but
                // selectMM keeps the earlier choice.
                oneView();
                adapter.setSelection(-1);
                adapter.notifyDataSetChanged();
            }else {
                rightBtn.setImageResource(R.drawable.chaoyou);
                recyclerView.setVisibility(View.GONE);
                oneV=false;
            }
        }else if (v.getId() == R.id.two){
            viewGone();
            oneV=false;
            if (!twoV){
                rightBtn2.setImageResource(R.drawable.chaoxia);
                recyclerView2.setVisibility(View.VISIBLE);
                twoV=true;
                twoView();
                adapter2.setSelection(-1);
                adapter2.notifyDataSetChanged();
            }else {
                rightBtn2.setImageResource(R.drawable.chaoyou);
                recyclerView2.setVisibility(View.GONE);
                twoV=false;
            }
        }else if (v.getId() == R.id.add_model){
            Intent intent = new Intent(mActivity, NewMsgModelActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.commit){
            // The template travels as a Serializable extra under "msgModel" with RESULT_OK, so
            // MsgModel must stay Serializable.
            if (selectMM == null){
                UIUtils.t("请先选择模板",false,4);
            }else {
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("msgModel",selectMM);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    protected void initData() {
        // When the caller passes "isSelect" = "1", the "content" extra is shown as the current
        // text unless it equals "nullnull". If "isSelect" is missing, the equals call is made on
        // null.
        if (getIntent().getStringExtra("isSelect").equals("1")){
            String content = getIntent().getStringExtra("content");
            if (!content.equals("nullnull")){
                contentTv.setText(content);
            }
        }
        oneView();
        twoView();

    }

    /**
     * Each call installs a fresh layout manager, adapter and click listener. Calling it again
     * replaces the previous adapter and drops its highlight.
     */
    private void oneView() {
        recyclerView.setHasFixedSize(true);
        mlm=new LinearLayoutManager(this);
        mlm.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mlm);
        adapter = new SingleAdapter(dataList == null ? new ArrayList<>(): dataList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelection(position);
                selectInt = position;
                // The preview joins the sign name directly before the body with no separator, and
                // the same pair is kept in selectMM.
                contentTv.setText(dataList.get(position).getSignName()+dataList.get(position).getContent());
                selectMM = dataList.get(position);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void twoView() {
        recyclerView2.setHasFixedSize(true);
        mlm2=new LinearLayoutManager(this);
        mlm2.setOrientation(OrientationHelper.VERTICAL);
        recyclerView2.setLayoutManager(mlm2);
        adapter2 = new SingleAdapter(dataList2 == null ? new ArrayList<>(): dataList2);
        recyclerView2.setAdapter(adapter2);

        adapter2.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter2.setSelection(position);
                selectInt2 = position;
                contentTv.setText(dataList2.get(position).getSignName()+dataList2.get(position).getContent() + "");
                selectMM = dataList2.get(position);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Requests the template lists with authenStatus=1. The response bean is serialized back to
     * JSON so fastjson can read the two category lists under "result" by their keys. Only the list
     * fields are replaced here; the adapters pick them up on the next expand.
     */
    private void getTemplates() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authenStatus", "1");
        AppDataRepository.get("https://api.example/Tk/api/service/sms/getListSmsTemplate.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                Gson gson = new Gson();
                CommonBean jBean = gson.fromJson(json, CommonBean.class);
                s.onSuccess(jBean);
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    JSONObject jo = JSON.parseObject(new Gson().toJson(commonBean));
                    JSONObject responseJson = jo.getJSONObject("result");
                    dataList = responseJson.getObject("生日短信", new TypeToken<List<MsgModel>>() {}.getType());
                    dataList2 = responseJson.getObject("营销短信", new TypeToken<List<MsgModel>>() {}.getType());

                } else {
                    // A non-200 code leaves both lists unchanged and shows the server message.
                    UIUtils.t(commonBean.getMsg(), false, 1);
                }
            }
        }));
    }


    /**
     * Wraps a listener in the network library's observer, which gets a weak reference to this
     * activity, the dialog flag and the base class's compositeDisposable.
     */
    public <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), isDialog, compositeDisposable);
    }
}
