/*
 * Shows a member list whose header holds the member count and two shortcuts, plus an end-side
 * drawer for searching by keyword and tags. On creation it loads every member and, separately, the
 * tag list that fills the drawer with chips. Tapping a chip adds or removes its id in tagList, and
 * a search from the drawer sends the keyword and those ids to the same member-list endpoint. Both
 * member loads replace the rows in the shared adapter and update the count label. Pull-to-refresh,
 * and a 666 result under CODE_EDIT, reload the unfiltered list.
 */
package com.dorvevex.module_my.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.widget.ClickableLinearLayout;
import com.dorvevex.communal.widget.FlowLayout;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.CheckMemberBean;
import com.dorvevex.module_my.bean.LabelInfoBean;
import com.dorvevex.module_my.message.MsgGroupSendActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

@Route(path = "/module/ahn/MemberActivity")
public class MemberActivity extends BaseActivity {
    /**
     * Request code shared by the add-member launch and the member-detail launch, so a 666 result
     * from either screen triggers a reload in onActivityResult.
     */
    private static final int CODE_EDIT = 3;
    private EditText search;
    private FlowLayout flowLayout_tag;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MemberManageAdapter mAdapter;
    private DrawerLayout drawerlayout;
    /**
     * Ids of the selected chips created with a type other than "0"; getMembers() joins them into
     * tag_ids.
     */
    private List<String> tagList = new ArrayList<>();
    /**
     * Collects ids from chips created with type "0"; getMembers() does not read this list.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Lives in the list header and is kept as a field so both member loads can write the count
     * into it.
     */
    private TextView tv_member_number;
    /**
     * initView must run before init, because init uses mSwipeRefreshLayout and recyclerView, which
     * initView assigns.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member);
        initView();
        init();
        getMembers(true);
        getPageTagList();
    }

    /**
     * Requests the tags as a single page of up to 10000 and turns each one into a chip of type
     * "1", so selections land in tagList. Only code 200 counts as success; any other code shows
     * the server message and adds no chips. Nothing clears flowLayout_tag first, so a second call
     * would append the same chips again.
     */
    public void getPageTagList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "10000");
        params.put("pageIndex", "1");
        AppDataRepository.<CommonBean>get("https://api.example/Tk/api/service/member/getPageTagList.service", params, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> emitter) {
                emitter.onSuccess(new Gson().fromJson(result, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean data) {
                if (data.getCode() == 200) {
                    // The result object is serialized back to JSON and parsed into LabelInfoBean
                    // items; a null or empty list leaves the drawer with no chips.
                    ArrayList<LabelInfoBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(data.getResult()), LabelInfoBean.class);
                    if (dataList != null && dataList.size() != 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            addFlowLayout(flowLayout_tag, dataList.get(i).getTagName(), dataList.get(i).getTagId(), String.valueOf(1));
                        }
                    }
                } else {
                    UIUtils.t(data.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
                // Also stops the swipe spinner in case this load fails while a pull-to-refresh is
                // running.
                UIUtils.setRefresh(false, mSwipeRefreshLayout);
            }
        }));
    }

    /**
     * Builds one toggle chip. The chip's selected state is the only record of whether its id is in
     * a list, so each tap flips selection, text colour (white when selected, grey otherwise) and
     * list membership together. Type "0" sends the id to typeList and any other type sends it to
     * tagList; removal uses List.remove(Object), which drops the first equal id.
     */
    private void addFlowLayout(FlowLayout flowLayout, String tagName, String id, String type) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        //自定生成标签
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
        //标签点击事件
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tv.isSelected()) {
                    tv.setSelected(true);
                    tv.setTextColor(0xffffffff);
                    if (type.equals("0")) {
                        typeList.add(id);
                    } else {
                        tagList.add(id);
                    }

                } else {
                    tv.setSelected(false);
                    tv.setTextColor(0xffaaaaaa);
                    if (type.equals("0")) {
                        typeList.remove(id);
                    } else {
                        tagList.remove(id);
                    }
                }
            }
        });
        // Appends each tag, so tags keep the server's order.
        flowLayout.addView(tv);
    }

    /**
     * Wires pull-to-refresh, the adapter with its inflated header, and the two header shortcuts to
     * the label and group-message screens.
     */
    private void init() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false as the dialog flag, because the swipe spinner already shows
                // progress during a pull.
                getMembers(false);
            }
        });

        mAdapter = new MemberManageAdapter(R.layout.member_main_item);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The header is inflated without a parent and added to the adapter, so it scrolls with the
        // member rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_member_head, null, false);
        tv_member_number = headView.findViewById(R.id.tv_member_number);
        ClickableLinearLayout member_label = headView.findViewById(R.id.member_label); //会员标签
        ClickableLinearLayout member_sms = headView.findViewById(R.id.member_sms); //会员群发
        mAdapter.addHeaderView(headView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        member_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(mActivity, LabelManageActivity.class));
            }
        });
        member_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MsgGroupSendActivity.class));
            }
        });
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up the views and wires the drawer. The add button opens the editor in create mode
     * (type 0) under CODE_EDIT, the title bar's right text opens the drawer, and the drawer's
     * search text, back image and keyboard action close it.
     */
    private void initView() {
        search = findViewById(R.id.search);
        flowLayout_tag = findViewById(R.id.flowLayout_tag);
        Button btn_add_member = findViewById(R.id.btn_add_member);
        recyclerView = findViewById(R.id.mRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        drawerlayout = findViewById(R.id.drawerlayout_drawer);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_js);
        btn_add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MemberActivity.this, MemberChangeActivity.class)
                        .putExtra("type", 0), CODE_EDIT);
            }
        });
        TextView tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawer(GravityCompat.END);
                // Runs the filtered search with the typed keyword and the selected tags.
                getMembers();
            }
        });
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.closeDrawer(GravityCompat.END);
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The drawer closes on any editor action, but a search runs only for
                // IME_ACTION_SEARCH; returning true consumes every action.
                drawerlayout.closeDrawer(GravityCompat.END);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getMembers(); //执行搜索方法
                }
                return true;
            }
        });
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.openDrawer(GravityCompat.END);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawerlayout.isDrawerOpen(GravityCompat.END)) {
            drawerlayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the member list with an empty parameter map, so no keyword or tag filter applies, then
     * replaces the adapter data and the count. isDialog is forwarded to the observer: true at
     * creation and after an edit, false for pull-to-refresh.
     */
    private void getMembers(boolean isDialog) {
        AppDataRepository.<CommonBean>get("https://api.example/Tk/api/service/member/getPageMemberList.service", new HashMap<>(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> emitter) {
                emitter.onSuccess(new Gson().fromJson(result, CommonBean.class));
            }
        }, getObserver(isDialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean data) {
                if (data.getCode() == 200) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    ArrayList<CheckMemberBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(data.getResult()), CheckMemberBean.class);
                    if (dataList != null) {
                        // The label shows the row count with a suffix; for example, 12 rows give
                        // "12人". A null parse result leaves the old rows and count in place.
                        tv_member_number.setText(String.valueOf(dataList.size()+"人"));
                        mAdapter.setNewData(dataList);
                    }
                } else {
                    UIUtils.t(data.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure, stops the spinner and keeps pull-to-refresh enabled so the user can
                // retry.
                UIUtils.setRefresh(false, mSwipeRefreshLayout);
                UIUtils.setCanRefresh(true, mSwipeRefreshLayout);
            }
        }));
    }

    /**
     * Filtered variant of the same request. It always sends the trimmed keyword as queryCondition,
     * even when empty, and sends tag_ids only when at least one tag is selected.
     */
    private void getMembers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("queryCondition", search.getText().toString().trim());
        if (tagList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tagList.size(); i++) {
                sb.append(tagList.get(i)).append(",");
            }
            // Drops the trailing comma; for example, ids ["3","7"] build "3,7," and become "3,7".
            // The size check above ensures the builder is never empty here.
            sb.deleteCharAt(sb.length() - 1);
            params.put("tag_ids", sb.toString());
        }
        AppDataRepository.<CommonBean>get("https://api.example/Tk/api/service/member/getPageMemberList.service", params, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> emitter) {
                emitter.onSuccess(new Gson().fromJson(result, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean data) {
                if (data.getCode() == 200) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    ArrayList<CheckMemberBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(data.getResult()), CheckMemberBean.class);
                    if (dataList != null) {
                        tv_member_number.setText(String.valueOf(dataList.size()+"人"));
                        mAdapter.setNewData(dataList);
                    }
                } else {
                    UIUtils.t(data.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.setRefresh(false, mSwipeRefreshLayout);
                UIUtils.setCanRefresh(true, mSwipeRefreshLayout);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 666 is the result MemberChangeActivity sets after a successful save. Because the detail
        // screen is also launched under CODE_EDIT, a 666 from it reloads the list too.
        if (requestCode == CODE_EDIT && resultCode == 666) {
            getMembers(true);
        }
    }

    /**
     * Each request gets a BaseMaybeObserver that holds the activity only through a WeakReference,
     * along with the base class's compositeDisposable; isDialog is forwarded unchanged.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }

    /**
     * Binds CheckMemberBean rows. Tapping a row opens MemberInfoActivity with that row's user id
     * under CODE_EDIT, so a 666 result from there reloads the list.
     */
    class MemberManageAdapter extends BaseQuickAdapter<CheckMemberBean, BaseViewHolder> {

        MemberManageAdapter(int layoutResId) {
            super(layoutResId);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mActivity, MemberInfoActivity.class);
                    intent.putExtra("user_id", getData().get(position).getUserId());
                    startActivityForResult(intent, CODE_EDIT);
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, CheckMemberBean item) {
            helper.setText(R.id.tv_member_name, item.getUserNickname());
            // A null or empty phone shows placeholder text instead.
            helper.setText(R.id.tv_member_phone, String.valueOf(item.getUserPhone() == null || item.getUserPhone().isEmpty() ? "暂无电话" : item.getUserPhone()));
            // Shows placeholder text when the tag list is empty or its first entry is null or
            // empty; otherwise it shows the list's toString, such as "[A, B]", after the prefix.
            helper.setText(R.id.tv_member_tag, "标签：" + (item.getTagList().size() == 0 || (item.getTagList().get(0) == null ||
                    item.getTagList().get(0).isEmpty()) ? "暂无标签" : item.getTagList().toString()));
            // Keeps only the text before the first space of the creation time; for example, "A B"
            // becomes "A", and a value with no space is kept whole.
            helper.setText(R.id.tv_member_from_and_time, item.getSupremeLevel() + ",创建时间："+item.getCreatedTime().split(" ")[0]);
            ImageView iv_headImage = helper.getView(R.id.iv_headImage);
            // Loads the avatar as a circle with a border width argument of 5, drawn in color_js.
            ILFactory.getLoader().loadCircleWithBorder(item.getUserHeadimgurl(), iv_headImage, new ILoader.Options(0, 0), 5, ContextCompat.getColor(mActivity,R.color.color_js));
        }
    }


}
