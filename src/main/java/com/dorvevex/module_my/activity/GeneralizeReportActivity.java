/*
 * Shows an order report. One request fetches a summary object: three of its fields fill the header
 * text views, and four nested period objects (current day, last day, current month, all) each feed
 * the RecyclerView list. The parsed response is kept in jsonObject, so switching tabs reuses it
 * without another request. Tab selection does nothing until that response arrives. The first load
 * and each tab switch both go through initAdapterData, which replaces the adapter's whole list.
 */
package com.dorvevex.module_my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.ui.TabEntity;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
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

public class GeneralizeReportActivity extends BaseActivity {
    /**
     * Tab positions 0 to 3 are matched in onTabSelect to currentDayOrders, lastDayOrders,
     * currentMonthOrders and allOrders, so this order must not change on its own.
     */
    private String[] mTitles = {"今日", "昨日", "本月", "全部"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<JSONObject,BaseViewHolder> adapter;
    /**
     * Holds the whole response result as a fastjson object. It stays null until a 200 response is
     * parsed, and onTabSelect checks for that before reading any period.
     */
    private JSONObject jsonObject;
    private View noData;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_generalize);
        noData = NoDataOrNetError.noData2(mRecyclerView,mActivity,"当前没有数据");
        mTabLayout = findViewById(R.id.tl_8);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);
        ((CommonTitleBar)findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Any title bar click closes the screen, whatever its action code.
                finish();
            }
        });
        ((CommonTitleBar)findViewById(R.id.titleBar)).getCenterTextView().setText(getIntent().getStringExtra("title"));
        // The adapter must exist before any response or tab selection reaches initAdapterData,
        // which calls setNewData on it.
        initAdapter();
        getDataForNet();
        // Switching tabs only reparses one nested period from the stored response, so the list
        // always reflects the last successful load.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                HashMap<String, Object> objectMap = new HashMap<>();
                if (jsonObject!=null){
                    // Each case writes the nested object back to a JSON string and parses it as a
                    // HashMap, because initAdapterData reads the map's values.
                    switch (position){
                        case 0:
                            objectMap = JSON.parseObject(jsonObject.getJSONObject("currentDayOrders").toJSONString(), HashMap.class);
                            break;
                        case 1:
                            objectMap = JSON.parseObject(jsonObject.getJSONObject("lastDayOrders").toJSONString(), HashMap.class);
                            break;
                        case 2:
                            objectMap = JSON.parseObject(jsonObject.getJSONObject("currentMonthOrders").toJSONString(), HashMap.class);
                            break;
                        case 3:
                            objectMap = JSON.parseObject(jsonObject.getJSONObject("allOrders").toJSONString(), HashMap.class);
                            break;
                    }
                    initAdapterData(objectMap);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initAdapter() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.report_generalize_layout) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // Missing fields do not fail here. fastjson's getIntValue and getDoubleValue fall
                // back to 0 and 0.0, so a row without orders shows "0".
                helper.setText(R.id.tvPt,item.getString("subsidyType"));
                helper.setText(R.id.tvOrderNumber,String.valueOf(item.getIntValue("orders")));
                helper.setText(R.id.tvMoney,String.valueOf(item.getDoubleValue("expectProfit")));
            }
        };
        mRecyclerView.setAdapter(adapter);
    }
    private void getDataForNet() {
        HashMap<String, String> params = new HashMap<>();
        // The params map is empty, so the request carries no query values. toBean parses the raw
        // body into a CommonBean with Gson and passes it on through onSuccess, which reaches
        // onNext below.
        AppDataRepository.get("https://api.example/Tk/api/service/personal/order/report.service", params, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(result, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean result) {
                int code = result.getCode();
                if (code == 200) {
                    // The result is serialized with Gson and reparsed with fastjson, so the rest
                    // of the screen can use JSONObject accessors whatever type getResult returns.
                    jsonObject = JSON.parseObject(new Gson().toJson(result.getResult()));
                    if(jsonObject!=null){
                        // The first load shows the current-day period, matching tab 0.
                        HashMap objectMap = JSON.parseObject(jsonObject.getJSONObject("currentDayOrders").toJSONString(), HashMap.class);
                        initAdapterData(objectMap);
                        ((TextView)findViewById(R.id.tvMoney1)).setText(jsonObject.getString("selfProfit"));
                        ((TextView)findViewById(R.id.tvMoney2)).setText(jsonObject.getString("teamProfit"));
                        ((TextView)findViewById(R.id.tvMoney3)).setText(jsonObject.getString("tradeAmount"));
                    }
                } else {
                    // For any code other than 200, the server's msg goes to UIUtils.t and
                    // jsonObject is left unchanged.
                    UIUtils.t(result.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's onError runs before the fixed message is passed to
                // UIUtils.t.
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }
    /**
     * Builds one row per map value and drops the keys. Each value goes through a Gson-to-fastjson
     * round trip so convert can read it by field name. Rows follow HashMap iteration order, not
     * the order in the response. For example, a period holding three entries gives three rows, and
     * an empty period gives zero rows and sets noData as the empty view.
     */
    private void initAdapterData(HashMap objectMap) {
        List<JSONObject> dateRecyclerList = new ArrayList<>();
        for (Object o : objectMap.values()) {
            JSONObject jsonObject = JSON.parseObject(new Gson().toJson(o));
            dateRecyclerList.add(jsonObject);
        }
        adapter.setNewData(dateRecyclerList);
        if (dateRecyclerList.size()==0){
            adapter.setEmptyView(noData);
        }
    }
    /**
     * Each request's observer gets a weak reference to this activity, the dialog flag and
     * BaseActivity's shared compositeDisposable.
     */
    private <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }

}
