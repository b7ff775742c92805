/*
 * Shows a member's points and a paged history of point changes, and lets the user add or deduct
 * points. The caller passes user_id and points, and the points text shows immediately. init then
 * loads page 1 of records into ScoreAdapter, and scrolling to the end calls
 * getPageScoreDetailList(2), with pageIndex tracking the next page to fetch. The dialog sends a
 * point change with a PUT. On success the list reloads from page 1 and code becomes 666, which the
 * back key and the left title button return as the activity result so the caller can refresh.
 */
package com.dorvevex.module_my.member.activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.Constants;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.ScoreBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import java.util.HashMap;
import java.util.List;

/*
 * 会员积分
 * */
public class MemberIntegralActivity extends BaseActivity {


    /*用户积分*/
    private TextView tv_integral;
    /*核销积分记录*/
    private RecyclerView mRecyclerView;
    /*核销积分*/
    private Button btn_show_dialog;
    /*核销积分适配器*/
    private ScoreAdapter adapter;
    /*当前的会员id和积分*/
    private String user_id, points;
    /*页码*/
    private int pageIndex = 0;
    /*每页数量*/
    private int pageSize = 20;
    /*判断刷新*/
    private int code=-1;
    /*当数据为0时显示的控件*/
    private View notDataView;
    /*当网络出错时显示的控件*/
    private View NetErrorView;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_integral);

        //获取values数据
        user_id = getIntent().getStringExtra("user_id");
        points = getIntent().getStringExtra("points");


        // initView must run before init, because init uses tv_integral and mRecyclerView, which
        // initView looks up.
        initView();
        init();

        CommonTitleBar titleBar=findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(code);
                finish();
            }
        });

    }

    /**
     * Each call builds a new Typeface from the asset. It is called only once, from init.
     */
    public Typeface getTypeface(){
        //获取字体
        return Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Condensed-Black-Se.ttf");
    }

    private void init() {
        // Both views are built once and reused as the adapter's empty view for no data and for
        // network errors.
        notDataView = NoDataOrNetError.noData(mRecyclerView, mActivity,"暂无核销记录");
        NetErrorView = NoDataOrNetError.netError(mRecyclerView, mActivity);
        //设置字体
        tv_integral.setTypeface(getTypeface());

        // Fake bold draws a synthetic bold on top of the loaded font.
        TextPaint tp = tv_integral.getPaint();
        tp.setFakeBoldText(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScoreAdapter();
        // The listener is bound to mRecyclerView. Each time the end of the list is reached, it
        // requests mode 2 with the current pageIndex.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPageScoreDetailList(2);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // This is the first load. Mode 1 resets pageIndex to 1, so the field's starting value of 0
        // is never sent.
        getPageScoreDetailList(1);
    }

    private void initView() {
        tv_integral = findViewById(R.id.tv_integral);
        btn_show_dialog = findViewById(R.id.btn_show_dialog);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        btn_show_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //核销积分
                showDialog();
            }
        });
        // The passed-in points string shows until a refresh replaces it with the newest record's
        // afterAmount.
        tv_integral.setText(points);
    }

    //获取积分记录，1为刷新，2为加载更多
    public void getPageScoreDetailList(int isDo) {
        // Only mode 1 changes state before the request: it resets pageIndex to 1 and turns off
        // load more. Modes 0 and 2 send the current pageIndex unchanged.
        switch (isDo) {
            case 0:
                break;
            case 1:
                pageIndex = 1;
                adapter.setEnableLoadMore(false);//禁止这里上拉加载
                break;
            case 2:
                break;
            default:
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        AppDataRepository.<CommonBean>get("https://api.example/Tk/api/service/member/getPageScoreDetailList.service",
                map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String data, MaybeObserver<? super CommonBean> e) {
                        CommonBean temp = new Gson().fromJson(data, CommonBean.class);
                        e.onSuccess(temp);
                    }
                },
                getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        if (bean.getCode() == 200) {
                            // The whole bean is serialized with Gson and re-read with fastjson, so
                            // that "result" can be pulled out as a List<ScoreBean> using the Type
                            // from the Gson TypeToken.
                            JSONObject responseJson = JSON.parseObject(new Gson().toJson(bean));
                            List<ScoreBean> dataList = (List<ScoreBean>) responseJson.getObject("result", new TypeToken<List<ScoreBean>>() {
                            }.getType());
                            // A missing result returns before any change to the list, the paging
                            // state or the points text.
                            if(dataList==null)return;
                            switch (isDo) {
                                case 0:
                                    break;
                                case 1:
                                    // After a refresh, pageIndex becomes 2, the next page load
                                    // more will ask for. For example, 20 records set it to 2, a
                                    // full second page moves it to 3, and a short third page of 7
                                    // is added without moving it.
                                    pageIndex++;
                                    adapter.setNewData(dataList);//刷新替换数据
                                    // An empty first page shows notDataView and returns, skipping
                                    // the points-text update below.
                                    if (dataList.size() == 0) {
                                        adapter.setEmptyView(notDataView);
                                        return;
                                    }
                                    // For example, 7 records with a pageSize of 20 means there is
                                    // no further page, so load more is ended straight away.
                                    if (dataList.size() < pageSize) {
                                        //如果数据不够一页。显示没有更多数据
                                        adapter.loadMoreEnd();
                                    }
                                    break;
                                case 2:
                                    //如果每页的长度比pageSize的大小小那么说明没有数据了
                                    if (dataList.size() < pageSize) {
                                        //没有更多数据
                                        if (dataList.size() == 0 && adapter.getData().size() == 0) {
                                            adapter.setEmptyView(notDataView);
                                            break;
                                        }
                                        adapter.addData(dataList);//加载更多数据
                                        adapter.loadMoreEnd();
                                        break;
                                    }
                                    //否则更新上拉加载更多的状态
                                    adapter.addData(dataList);//加载更多数据
                                    // pageIndex advances only after a full page, so the next load
                                    // more asks for the page after this one.
                                    pageIndex++;
                                    adapter.loadMoreComplete();
                                    break;
                                default:
                                    break;
                            }
                            //刷新积分后的数量
                            if (isDo != 2 && !dataList.isEmpty()) {
                                // Uses the first record of the page just fetched. Load more
                                // pages hold older records, so they leave the text as it is.
                                tv_integral.setText(String.valueOf(dataList.get(0).getAfterAmount()));
                            }


                        } else {
                            UIUtils.t(bean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // When the list is empty, any failed request shows NetErrorView. When data
                        // is already shown, only a failed load more is marked as failed, so the
                        // user can retry it. A failed refresh then relies on the base observer
                        // alone.
                        if (adapter.getData().size() == 0) {

                            adapter.setEmptyView(NetErrorView);
                        } else if (isDo == 2) {
                            adapter.loadMoreFail();
                        }

                    }
                }));
    }


    /**
     * The adapter is an inner class, and convert fills one row per ScoreBean.
     */
    class ScoreAdapter extends BaseQuickAdapter<ScoreBean, BaseViewHolder> {

        public ScoreAdapter() {
            super(R.layout.member_integral_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScoreBean item) {
            helper.setText(R.id.tv_time, String.valueOf(item.getWriteoffDate()));
            helper.setText(R.id.tv_writeoffBy, String.valueOf(item.getUserNickname()));
            // consumeType is used as an index into Constants.consumeType, so it must fall within
            // that array.
            helper.setText(R.id.tv_consumeType, String.valueOf(Constants.consumeType[item.getConsumeType()]));
            // Type 3 is shown as a deduction in red with "-", and every other type in green with
            // "+". The dialog below sends 3 for a deduction and 2 for an addition.
            if (item.getConsumeType() != 3) {
                //增加积分
                helper.setTextColor(R.id.tv_consume,0xFF049100);
                helper.setText(R.id.tv_consume, String.valueOf("+" + item.getConsume()));
            } else {
                //扣除积分
                helper.setTextColor(R.id.tv_consume,0xFFFF280E);
                helper.setText(R.id.tv_consume, String.valueOf("-" + item.getConsume()));
            }
            helper.setText(R.id.tv_afterAmount, String.valueOf(item.getDescription()));

        }
    }

    private void showDialog() {

        // A new view and dialog are built on each button press, so the fields always start empty.
        View view = LayoutInflater.from(this).inflate(R.layout.member_integral_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();

        EditText et_number = (EditText) view.findViewById(R.id.et_number);
        EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
        Button btn_cancel =(Button) view.findViewById(R.id.btn_cancel);
        Button btn_submit =(Button) view.findViewById(R.id.btn_submit);
        RadioButton rb_add = view.findViewById(R.id.rb_add);


        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确定
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the input is read, which still works because the
                // EditTexts remain readable after dismissal.
                dialog.dismiss();
                String numberStr = et_number.getText().toString();
                String remark = et_remark.getText().toString();

                JSONObject jsonObject = new JSONObject();
                // The amount is sent as the raw text entered. The type is "2" when rb_add is
                // checked and "3" otherwise.
                jsonObject.put("consume", numberStr);
                if(rb_add.isChecked()){
                    jsonObject.put("consumeType", "2");
                }else{
                    jsonObject.put("consumeType", "3");
                }

                jsonObject.put("description", remark);
                jsonObject.put("user_id", user_id);

                AppDataRepository.<CommonBean>put("https://api.example/Tk/api/service/member/updateScore.service", jsonObject,
                        new IStringToBean<CommonBean>() {
                            @Override
                            public void toBean(String data, MaybeObserver<? super CommonBean> e) {
                                CommonBean temp = new Gson().fromJson(data, CommonBean.class);
                                e.onSuccess(temp);
                            }
                        },
                        getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean bean) {
                                if (bean.getCode() == 200) {
                                    UIUtils.t(bean.getMsg(), false, 2);
                                    // A successful change reloads from page 1, so both the list
                                    // and the points text, taken from the first record, show the
                                    // new total. code becomes 666 so that MemberInfoActivity
                                    // fetches the member again.
                                    getPageScoreDetailList(1);
                                    code=666;
                                } else {
                                    UIUtils.t(bean.getMsg(), false, 1);
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the left title button.
        setResult(code);
        finish();
    }

    /**
     * Builds the observer the same way as MemberInfoActivity.getObserver, with a weak reference to
     * this activity and the base class's compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity),
                isDialog, compositeDisposable);
    }
}
