/*
 * Lets the user pick members from a list loaded from the server and hands the chosen members back
 * to the calling screen. onActivityCreate finds the views and attaches listeners, then getMembers
 * fills the list and getPageTagList fills the filter drawer with tag chips. Tapping a chip adds or
 * removes its id in tagList, which getMembers and getMembersByTags send as tag_ids. Each list load
 * builds a new MultiAdapter whose click listener flips the static MultiAdapter.isSelected flag for
 * that row and adds or removes the row's nickname in selectName. The commit button matches
 * selectName against datas and returns the matching beans with RESULT_OK.
 */
package com.dorvevex.module_my.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.FlowLayout;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.adapter.MultiAdapter;
import com.dorvevex.module_my.bean.CheckMemberBean;
import com.dorvevex.module_my.bean.LabelInfoBean;
import com.dorvevex.module_my.message.others.ClearWriteEditText;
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

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Selection is kept in two places that are updated together: selectName holds nicknames and is
 * what commit reads, and MultiAdapter.isSelected holds per-position flags that the adapter draws
 * from.
 */
public class MsgSelectMemberActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout selectLl;
    private FlowLayout flowLayout_tag;
    private DrawerLayout drawerlayout;

    private Boolean isSelected = false;

    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Request codes matched in onActivityResult; either one with RESULT_OK reloads the list
     * through getMembers.
     */
    private final int CODE_SHAIXUAN = 2;
    private final int CODE_ADD = 22;
    /**
     * The filter dates and member type are set from the filter screen's result and cleared on
     * pull-to-refresh; only searchMembers adds them to its request, and only when non-empty.
     */
    private String startTime;
    private String endTime;
    private String memberType;

    private com.dorvevex.module_my.adapter.MultiAdapter mAdapter;
    private LinearLayoutManager mlm;
    /**
     * getMembers replaces this list rather than refilling it, and commit, all, inverse and cancel
     * walk it, so they see only the last getMembers result, not a search or tag-refresh result.
     */
    private List<CheckMemberBean> datas = new ArrayList<>();
    private List<CheckMemberBean> selectDatas = new ArrayList<>();//已选人员列表（和adapter中判断选中的列表不一样）
    /**
     * Pieces of the colon-separated names extra, so names "Ann:Bo" gives {"Ann", "Bo"}.
     */
    private String[] selected = new String[0];
    private String names = null;
    /**
     * A member counts as picked only when their nickname is in here; on commit every row of datas
     * whose nickname is listed is returned, so two members sharing a nickname are returned
     * together.
     */
    private List<String> selectName = new ArrayList<>();
    /**
     * Tracks the select-all toggle; onClick flips it after switching the icon.
     */
    private boolean isAll = false;

    ClearWriteEditText search;
    /**
     * Ids of chips created with a type other than "0"; typeList collects ids of chips created with
     * type "0".
     */
    private List<String> tagList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    ImageView quanxuanIv;
    Button commintBtn;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Must run after setContentView, because it looks views up by id, and before initData, which
     * uses recyclerView. It also seeds selectName from the names extra.
     */
    private void initView(){
        selectLl = findViewById(R.id.selectLl);
        flowLayout_tag = findViewById(R.id.flowLayout_tag);
        drawerlayout = findViewById(R.id.drawerlayout_drawer);
        quanxuanIv = findViewById(R.id.quanxuan);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.recyclerView);
        search =  findViewById(R.id.search);
        commintBtn = findViewById(R.id.commit);

        //getIntent是获取上一个页面传过来的值
        names = getIntent().getStringExtra("names");
        if (names != null) {
            // For example, "Ann:Bo" adds two entries to selectName, and rows with those nicknames
            // are checked again later by some.
            selected = names.split(":");
            selectName.addAll(Arrays.asList(selected));
        }

        /**
         * 搜索键盘搜索键监听
         */
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; returning true consumes it, and
                // other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMembers(search.getText().toString());
                    //实现键盘搜索隐藏
                    ((InputMethodManager) search.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MsgSelectMemberActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        /**
         * 输入框失去焦点时搜索
         */
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Searching on focus loss means that leaving the box also runs the query, even if
                // the text has not changed.
                if (!hasFocus) {
                    searchMembers(search.getText().toString());
                }
            }
        });
        /**
         * 刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the date and member-type filters. getMembersByTags sends only
                // the tag filter, and tagList is kept.
                startTime = "";
                endTime = "";
                memberType = "";
                getMembersByTags();
            }
        });

        //筛选点击
        TextView tv_search =  findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the drawer and reloading through getMembers applies the chips currently
                // chosen in tagList.
                drawerlayout.closeDrawer(Gravity.END);
                getMembers();
            }
        });

        //筛选界面返回
        ImageView iv_back =  findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawer(Gravity.END);
            }
        });
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Has to come first so that initView can find the views.
        setContentView(R.layout.activity_msg_select_member);
        initView();
        initData();
        // When the response arrives, getMembers replaces the empty adapter set up by initData.
        getMembers();

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.openDrawer(Gravity.END);
            }
        });

        initListener();
        // Fills the filter drawer with one chip per tag from the server.
        getPageTagList();

    }
    /**
     * Requests pageSize 10000 and pageIndex 1 so that up to 10000 tags come back in one page. Each
     * tag becomes a chip of type "1", so tapping it edits tagList.
     */
    public void getPageTagList() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("pageSize", "10000");
        hashMap.put("pageIndex", "1");
        AppDataRepository.get("https://api.example/Tk/api/service/member/getPageTagList.service", hashMap, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String strJson, MaybeObserver<? super CommonBean> observer) {
                //完成CommonBean的字段映射
                observer.onSuccess(new Gson().fromJson(strJson, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    //转化为集合
                    ArrayList<LabelInfoBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), LabelInfoBean.class);
                    // A missing or empty result adds no chips and shows no message.
                    if (dataList == null || dataList.size() == 0){
                        return;
                    }
                    for(int i = 0; i < dataList.size(); i++){
                        addFlowLayout(flowLayout_tag, dataList.get(i).getTagName(), dataList.get(i).getTagId(), String.valueOf(1));
                    }
                } else {
                    // Any code other than 200 shows the server's message as a toast.
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false, 1);
            }
        }));
    }
    /**
     * Builds a single-line chip that toggles its selected state and text color on each tap. Type
     * "0" sends the id to typeList, and any other type sends it to tagList. List.remove(Object)
     * takes out a single copy of the id.
     */
    private void addFlowLayout(FlowLayout flowLayout, String tagName, String id, String type){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10,10,10,10);
        TextView tv = new TextView(this);

        tv.setPadding(28, 10, 28, 10);
        tv.setText(tagName);
        tv.setMaxEms(10);
        tv.setSingleLine();
        tv.setTextSize(16);
        tv.setTextColor(0xffaaaaaa);
        tv.setBackgroundResource(R.drawable.tag_check_item);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(layoutParams);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected flag is the toggle state, so the chip and its list stay
                // paired as long as only this listener changes them.
                if (!tv.isSelected()){
                    tv.setSelected(true);
                    tv.setTextColor(0xffffffff);
                    if (type.equals("0")) {
                        typeList.add(id);
                    }else {
                        tagList.add(id);
                    }

                }else {
                    tv.setSelected(false);
                    tv.setTextColor(0xffaaaaaa);
                    if (type.equals("0")) {
                        typeList.remove(id);
                    }else {
                        tagList.remove(id);
                    }
                }
            }
        });
        // Appends each tag, so tags keep the server's order.
        flowLayout.addView(tv);
    }
    /**
     * Both views are handled by this activity's onClick, which tells them apart by view id.
     */
    private void initListener(){
        quanxuanIv.setOnClickListener(this);
        commintBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.quanxuan){
            // The first tap checks every row in datas and switches the icon; the next tap runs
            // cancel and switches it back.
            if(!isAll){
                quanxuanIv.setImageResource(R.drawable.quanxuan);
                all(v);
                isAll = true;
            }else{
                cancel(v);
                quanxuanIv.setImageResource(R.drawable.quanbuxuan);
                isAll = false;
            }
        }else if(v.getId()== R.id.commit){
            // selectDatas is rebuilt from scratch on each commit, so beans from an earlier pass
            // are not carried into the result.
            selectDatas.clear();
            // With no nickname chosen, a toast appears and the screen stays open.
            if(selectName.size()==0){
                UIUtils.t("请选择用户",false,4);
            }else {
                // Only rows of datas are matched; for example, selectName {"Ann"} with datas [Ann,
                // Bo] returns one bean.
                for (int i = 0; i < datas.size(); i++) {
                    if (selectName.contains(datas.get(i).getUserNickname())) {
                        selectDatas.add(datas.get(i));
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The array is stored under "memberList" and returned to the caller with
                // RESULT_OK.
                bundle.putSerializable("memberList", (Serializable) selectDatas.toArray());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * Queries members by free text plus any non-empty date and member-type filters, but does not
     * send tag_ids. The result gets its own adapter while datas is left unchanged, so this click
     * listener reads beans through mAdapter.getDatas() instead of datas.
     */
    public void searchMembers(String queryCondition) {
        HashMap<String,String> hashMap = new HashMap<>();
        // Null or empty filters are left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(startTime)) {
            hashMap.put("startDate",startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            hashMap.put("endDate", endTime);
        }
        if (!TextUtils.isEmpty(memberType)) {
            hashMap.put("memberType",memberType);
        }
        hashMap.put("queryCondition", queryCondition);

        AppDataRepository.get("https://api.example/Tk/api/service/member/getPageMemberList.service", hashMap, new IStringToBean<CommonBean>() {

            @Override
            public void toBean(String strJson, MaybeObserver<? super CommonBean> observer) {
                //完成CommonBean的字段映射
                observer.onSuccess(new Gson().fromJson(strJson, CommonBean.class));
            }
        }, getObserver(true,new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    // The bean is written back to JSON with Gson and parsed again with fastjson so
                    // that the result array can be read.
                    JSONObject jsonobject = JSON.parseObject(new Gson().toJson(commonBean));
                    //转化为集合
                    List<CheckMemberBean> dataList = GsonUtil.resultToArrayList(jsonobject.getJSONArray("result").toJSONString(), CheckMemberBean.class);
                    // A new adapter for each response drops the previous adapter and its click
                    // listener.
                    mAdapter = new MultiAdapter(dataList);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    //使用自定义的接口
                    mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // The flags live in a static map keyed by row position, not by member,
                            // so a position's flag means whichever row sits at that position in
                            // the current list.
                            if (!MultiAdapter.isSelected.get(position)) {
                                MultiAdapter.isSelected.put(position, true);
                                //更新数据
                                mAdapter.notifyItemChanged(position);
                                selectName.add(((CheckMemberBean) mAdapter.getDatas().get(position)).getUserNickname());
                            } else {
                                MultiAdapter.isSelected.put(position, false);
                                //更新数据
                                mAdapter.notifyItemChanged(position);
                                selectName.remove(((CheckMemberBean) mAdapter.getDatas().get(position)).getUserNickname());
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });

                    //恢复之前的选择记录
                    int isNull = getIntent().getIntExtra("isNull", -1);
                    if (isNull == 0) {
                        some(dataList);
                    }
                    // An empty list still replaces the adapter, and then a toast reports that
                    // there is no data.
                    if(dataList.size()==0){
                        UIUtils.t("没有数据",false,4);
                    }

                } else {
                    UIUtils.t(commonBean.getMsg(),false,4);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }
    /**
     * Used by pull-to-refresh. Sends only tag_ids and leaves datas unchanged. It stops the refresh
     * spinner on both success and error.
     */
    public void getMembersByTags() {
        HashMap<String,String> hashMap = new HashMap<>();
        if (tagList.size() != 0) {

            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tagList.size(); i++) {
                builder.append(tagList.get(i)).append(",");
            }
            // Removes the trailing comma; the size check above makes sure the builder holds at
            // least one character.
            builder.deleteCharAt(builder.length() - 1);
            hashMap.put("tag_ids", builder.toString());
        }

        AppDataRepository.get("https://api.example/Tk/api/service/member/getPageMemberList.service", hashMap, new IStringToBean<CommonBean>() {

            @Override
            public void toBean(String strJson, MaybeObserver<? super CommonBean> observer) {
                //完成CommonBean的字段映射
                observer.onSuccess(new Gson().fromJson(strJson, CommonBean.class));
            }
        }, getObserver(true,new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // The spinner is reset before the code check, so a non-200 reply still ends the
                // refresh.
                UIUtils.setRefresh(false, swipeRefreshLayout);
                UIUtils.setCanRefresh(true, swipeRefreshLayout);
                if (commonBean.getCode() == 200) {
                    JSONObject jsonobject = JSON.parseObject(new Gson().toJson(commonBean));

                    //转化为集合
                    List<CheckMemberBean> dataList = jsonobject.getObject("result", new TypeToken<List<CheckMemberBean>>() {
                    }.getType());
                    mAdapter = new MultiAdapter(dataList);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    //使用自定义的接口
                    mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            if (!MultiAdapter.isSelected.get(position)) {
                                MultiAdapter.isSelected.put(position, true);
                                //更新数据
                                mAdapter.notifyItemChanged(position);
                                selectName.add(((CheckMemberBean) mAdapter.getDatas().get(position)).getUserNickname());
                            } else {
                                MultiAdapter.isSelected.put(position, false);
                                //更新数据
                                mAdapter.notifyItemChanged(position);
                                selectName.remove(((CheckMemberBean) mAdapter.getDatas().get(position)).getUserNickname());
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });

                    //恢复之前的选择记录
                    int isNull = getIntent().getIntExtra("isNull", -1);
                    if (isNull == 0) {
                        // names is read again from the Intent before splitting; some itself
                        // matches against selectName, not against selected.
                        names = getIntent().getStringExtra("names");
                        selected = names.split(":");
                        some(dataList);
                    }
                    if(dataList.size()==0){
                        UIUtils.t("没有数据",false,4);
                    }

                } else {
                    UIUtils.t(commonBean.getMsg(),false,4);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.setRefresh(false, swipeRefreshLayout);
                UIUtils.setCanRefresh(true, swipeRefreshLayout);
            }
        }));
    }
    /**
     * Sets up a vertical list with an adapter over the still-empty datas, so the RecyclerView has
     * an adapter before the first response arrives; getMembers swaps it out later.
     */
    protected void initData() {
        recyclerView.setHasFixedSize(true);
        //设置布局管理器
        mlm = new LinearLayoutManager(this);
        mlm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mlm);

        mAdapter = new MultiAdapter(datas);
        recyclerView.setAdapter(mAdapter);
        //使用自定义的接口
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                if (!MultiAdapter.isSelected.get(position)) {
                    MultiAdapter.isSelected.put(position, true);
                    //更新数据
                    mAdapter.notifyItemChanged(position);
                    // This listener looks rows up in datas by position, which lines up with the
                    // screen only while this adapter is the one showing datas.
                    selectName.add(datas.get(position).getUserNickname());
                } else {
                    MultiAdapter.isSelected.put(position, false);
                    //更新数据
                    mAdapter.notifyItemChanged(position);
                    selectName.remove(datas.get(position).getUserNickname());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
    /**
     * 接收筛选或添加页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Both request codes reload through getMembers, which sends only tag_ids. The stored
            // dates and member type are used only by searchMembers.
            case CODE_SHAIXUAN:
                if (resultCode == RESULT_OK) {
                    // The filter screen returns the extras beginTime, endTime and memberType; a
                    // null value is left out by searchMembers, the same as an empty one.
                    startTime = data.getStringExtra("beginTime");
                    endTime = data.getStringExtra("endTime");
                    memberType = data.getStringExtra("memberType");
                    getMembers();
                }
                break;
            case CODE_ADD:
                if (resultCode == RESULT_OK) {
                    getMembers();
                }
                break;
        }
    }
    /**
     * Main list load. It sends the chosen tags, stores the result in datas so that commit, all and
     * cancel work on it, and restores earlier picks when isNull is 0.
     */
    private void getMembers() {
        HashMap<String,String> hashMap = new HashMap<>();
        if (tagList.size() != 0) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tagList.size(); i++) {
                builder.append(tagList.get(i)).append(",");
            }
            // Drops the trailing comma, as in getMembersByTags; tags "3" and "7" are sent as tag_ids
            // "3,7".
            builder.deleteCharAt(builder.length() - 1);
            hashMap.put("tag_ids", builder.toString());
        }

        AppDataRepository.get("https://api.example/Tk/api/service/member/getPageMemberList.service", hashMap, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String strJson, MaybeObserver<? super CommonBean> observer) {
                //完成CommonBean的字段映射
                observer.onSuccess(new Gson().fromJson(strJson, CommonBean.class));
            }
        }, getObserver(true,new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    JSONObject jsonobject = JSON.parseObject(new Gson().toJson(commonBean));
                    //转化为集合
                    List<CheckMemberBean> dataList = GsonUtil.resultToArrayList(jsonobject.getJSONArray("result").toJSONString(), CheckMemberBean.class);
                    // datas is replaced by the new list, not merged with the old one, so all,
                    // cancel and commit walk only this result.
                    datas = dataList;
                    mAdapter = new MultiAdapter(datas);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    //使用自定义的接口
                    mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            if (!MultiAdapter.isSelected.get(position)) {
                                MultiAdapter.isSelected.put(position, true);
                                //更新数据
                                mAdapter.notifyItemChanged(position);
                                selectName.add(datas.get(position).getUserNickname());
                            } else {
                                MultiAdapter.isSelected.put(position, false);
                                //更新数据
                                mAdapter.notifyItemChanged(position);
                                selectName.remove(datas.get(position).getUserNickname());
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    });

                    //恢复之前的选择记录
                    int isNull = getIntent().getIntExtra("isNull", -1);
                    if (isNull == 0) {
                        names = getIntent().getStringExtra("names");
                        selected = names.split(":");
                        some(datas);
                    }
                    if(datas.size()==0){
                        UIUtils.t("没有数据",false,4);
                    }

                } else {
                    UIUtils.t(commonBean.getMsg(),false,4);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }
    /**
     * 全选
     * */
    public void all(View v) {
        // Flags every row of datas and adds each nickname once; the contains check prevents
        // duplicates when a name was already picked. selectDatas is emptied here, and commit
        // rebuilds it later.
        selectDatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            MultiAdapter.isSelected.put(i, true);
            if (!selectName.contains(datas.get(i).getUserNickname())) {
                selectName.add(datas.get(i).getUserNickname());
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 勾选已选择过的用户，即打开页面看到的选择效果*/
    public void some(List<CheckMemberBean> list) {
        selectDatas.clear();
        for (int i = 0; i < list.size(); i++) {
            if (selectName.contains(list.get(i).getUserNickname())) {
                MultiAdapter.isSelected.put(i, true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 反选*/
    public void inverse(View v) {
        for (int i = 0; i < datas.size(); i++) {
            if (MultiAdapter.isSelected.get(i)) {
                MultiAdapter.isSelected.put(i, false);
                selectDatas.remove(datas.get(i));
            } else {
                MultiAdapter.isSelected.put(i, true);
                selectDatas.add(datas.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 取消全选*/
    public void cancel(View v) {
        // Clears the flag of each checked row in datas. selectName is emptied when the first
        // checked row is found, and is left as it is when no row is flagged.
        for (int i = 0; i < datas.size(); i++) {
            if (MultiAdapter.isSelected.get(i)) {
                MultiAdapter.isSelected.put(i, false);
                selectName.clear();
                selectDatas.remove(datas.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps a listener in a BaseMaybeObserver that holds a weak reference to mActivity and the
     * shared compositeDisposable. isDialog is true for the member-list requests and false for the
     * tag request.
     */
    public <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(
        observerOnNextListener, new WeakReference<>(mActivity), isDialog,
                compositeDisposable);
    }
}
