/*
 * Membership upgrade screen. It shows the stored user's avatar, name and level, lays out the perks
 * for that level from a bundled JSON asset, and requests the upgrade tasks, reward image and tutor
 * contact from the server. onCreateView runs initView, initOther (which is initOnUser) and
 * initData in that order, and pull-to-refresh repeats the last two. initData sends no request
 * until initViewEnd is set and a token is stored. After a successful upgrade call, editLevel moves
 * the level one step along supremeLevelList, saves it and reloads the screen.
 */
package com.dorvevex.tk.member_upgrade;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.dialog.CommonUpDialog;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_home.fragment.home.HomeIndexFragment;
import com.dorvevex.tk.R;
import com.dorvevex.tk.bean.MembershipUpgradeBean;
import com.dorvevex.tk.frame.ActivityMain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import io.reactivex.MaybeObserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The path registers the fragment with ARouter. The view fields below are bound once in initView
 * and then filled by initOnUser and insertionData.
 */
@Route(path = "/member/fragment/MemberFgt")
public class MemberUpgradeFragment extends BaseOptimizeFragment implements View.OnClickListener {

    /***基本功能1***/
    private LinearLayout llFunction1;
    private LinearLayout llFunction2;
    private TextView btnSubmit;
    /***基本信息***/
    private TextView tvLevel;
    private TextView tvCopy;
    private TextView tvName;
    private ImageView ivHeadImage;

    /***升级条件***/
    private TextView tvTaskTitle;
    private TextView tvUpgradeTxt;
    private TextView tvUpgradeMsg;
    private LinearLayout llTask;

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<MembershipUpgradeBean.TaskBean, BaseViewHolder> adapter;

    /***导师信息***/
    private ImageView ivTutor;
    private TextView tvTutorWx;

    /***晋升奖励***/
    private ImageView ivImage;

    /***其他***/
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set from the server response in insertionData. Until then it is null, and the copy button
     * falls back to "demo_tutor".
     */
    private String tutorWxAccount;
    /**
     * Becomes true after the first response with code 200, and nothing shown here sets it back to
     * false. Once it is true, setUserVisibleHint stops requesting again.
     */
    private boolean dataLoaded = false;
    /**
     * Set as the last step of initView. initData checks it so that no request can complete before
     * the refresh layout and adapter exist.
     */
    private boolean initViewEnd = false;
    /**
     * Level name read from SPUtils key "supremeLevel", defaulting to "用户". Its position in
     * supremeLevelList decides whether the upgrade path is shown. A name not in the list gives
     * index -1, so the next level computed is the first entry.
     */
    private String supremeLevel;
    /**
     * Levels ordered from lowest to highest. Any index above 1 ("合伙人" or "高级合伙人") is treated as
     * having no further upgrade to show.
     */
    private List<String> supremeLevelList;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_member_upgrade;
    }

    @Override
    protected void initBundle() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Sets the inherited flag that setUserVisibleHint checks, so that a later visibility
        // change may trigger initData.
        isDataInitiated = true;
        // Views must be bound first, because initOnUser writes into them and initData only
        // proceeds once initViewEnd is true.
        initView(contentView);
        initOther();
        initData();
        return contentView;
    }

    @Override
    protected void initView(View inflate) {

        //头部
        llFunction1 = inflate.findViewById(R.id.llFunction1);
        llFunction2 = inflate.findViewById(R.id.llFunction2);
        btnSubmit = inflate.findViewById(R.id.btnSubmit);

        //基本信息
        tvLevel = inflate.findViewById(R.id.tvLevel);
        tvCopy = inflate.findViewById(R.id.tvCopy);
        tvName = inflate.findViewById(R.id.tvName);
        ivHeadImage = inflate.findViewById(R.id.ivHeadImage);

        //升级任务
        tvTaskTitle = inflate.findViewById(R.id.tvTaskTitle);
        tvUpgradeTxt = inflate.findViewById(R.id.tvUpgradeTxt);
        tvUpgradeMsg = inflate.findViewById(R.id.tvUpgradeMsg);
        llTask = inflate.findViewById(R.id.llTask);

        //导师信息
        ivTutor = inflate.findViewById(R.id.ivTutor);
        tvTutorWx = inflate.findViewById(R.id.tvTutorWx);

        //晋升奖励
        ivImage = inflate.findViewById(R.id.ivImage);

        //其他
        mSmartRefreshLayout = inflate.findViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = inflate.findViewById(R.id.mRecyclerView);

        tvCopy.setOnClickListener(this);
        initAdapter();
        initSmartRefreshLayout();
        // Set last so that initData cannot use the adapter or the refresh layout before they are
        // created.
        initViewEnd = true;
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the local user info and requests the server data again. With no token,
                // initData sends nothing and no callback would end the refresh, so it is ended as
                // failed here.
                initOther();
                initData();
                if (String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<MembershipUpgradeBean.TaskBean, BaseViewHolder>(R.layout.layout_task_item) {
            @Override
            protected void convert(BaseViewHolder helper, MembershipUpgradeBean.TaskBean item) {
                // The task button is hidden when it has no name. Otherwise a click with an empty
                // URL switches the host's bottom navigation to tab 0, and any other URL is passed
                // to onClickDispose.
                if (item.getButtonName() == null || item.getButtonName().isEmpty()) {
                    helper.setVisible(R.id.btnTask, false);
                } else {
                    helper.setText(R.id.btnTask, item.getButtonName());
                    helper.setVisible(R.id.btnTask, true);
                    helper.getView(R.id.btnTask).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getButtonUrl() == null || item.getButtonUrl().isEmpty()) {
                                // The cast requires the host activity to be ActivityMain.
                                ActivityMain activityMain = (ActivityMain) mActivity;
                                if (activityMain.getNavigation() != null) {
                                    activityMain.getNavigation().setCurrentItem(0);
                                }
                            } else {
                                onClickDispose(item.getButtonUrl());
                            }
                        }
                    });
                }
                helper.setText(R.id.tvInviteNumber, item.getTaskName());
                // For the unit "人" the counts are truncated to whole numbers, so actual 3 and
                // target 10 show as "3/10(人)". Other units print the raw values.
                if (item.getUnit().equals("人")) {
                    helper.setText(R.id.tvInviteMsg, (int) item.getActualKey() + "/" + (int) item.getTargetKey() + "(" + item.getUnit() + ")");
                } else {
                    helper.setText(R.id.tvInviteMsg, item.getActualKey() + "/" + item.getTargetKey() + "(" + item.getUnit() + ")");
                }
                ProgressBar pbInviteNumber = helper.getView(R.id.pbInviteNumber);
                // Progress is the actual value divided by the target, times 100. A nonzero ratio
                // under 1 percent, such as 0.5, is raised to 1 so that some progress still shows,
                // while exactly 0 stays 0.
                double percent = item.getActualKey() / item.getTargetKey() * 100;
                int progress = (int) percent;
                if (percent > 0 && percent < 1) {
                    progress = 1;
                }
                pbInviteNumber.setProgress(progress);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initOther() {
        initOnUser();
    }

    /**
     * 用户信息
     */
    public void initOnUser() {
        //用户头像使用空心头像
        ILFactory.getLoader().loadCircleWithBorder(
                String.valueOf(SPUtils.get("userHeadImgUrl", "")),
                ivHeadImage,
                new ILoader.Options(0, 0), 2, ContextCompat.getColor(mActivity, R.color.color_js));
        tvName.setText(String.valueOf(SPUtils.get("userName", "")));
        // The list order is the upgrade path. An index above 1 hides the upgrade message and task
        // title and shows the "您已是…" text instead.
        supremeLevelList = Arrays.asList("用户", "经理", "合伙人", "高级合伙人");
        supremeLevel = String.valueOf(SPUtils.get("supremeLevel", "用户"));
        tvLevel.setText(supremeLevel);
        if (supremeLevelList.indexOf(supremeLevel) > 1) {
            tvUpgradeMsg.setVisibility(View.INVISIBLE);
            tvUpgradeTxt.setText(String.valueOf("您已是" + supremeLevel + "·享有以下权限"));
            tvTaskTitle.setVisibility(View.GONE);
        } else {
            // The next level is the following entry. For example, "经理" at index 1 gives "合伙人".
            String nextLevel = supremeLevelList.get(supremeLevelList.indexOf(supremeLevel) + 1);
            tvUpgradeMsg.setVisibility(View.VISIBLE);
            tvUpgradeTxt.setText(getResources().getString(R.string.txt_upgrade1, nextLevel, nextLevel));
            tvTaskTitle.setVisibility(View.VISIBLE);
        }
        // The asset is a JSON object keyed by level name. Each key holds an array of perk objects
        // with "title", "msg" and "icon" fields.
        byte[] config = HomeIndexFragment.readAssetFile(mActivity, "member_upgrade_config.json");
        if (config != null) {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String configContent = new String(config);
            JSONObject jsonObject = JSON.parseObject(configContent);
            JSONArray jsonArray = jsonObject.getJSONArray(supremeLevel);
            // When the level has no entry, or its entry is an empty array, the two rows keep
            // whatever perks were added earlier.
            if (jsonArray != null && jsonArray.size() > 0) {
                // Both rows are cleared first, so that refreshing or changing level does not
                // append duplicate perks.
                llFunction1.removeAllViews();
                llFunction2.removeAllViews();
                // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A weight of 1 lets the
                // items in a row share its width equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.weight = 1;
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    // The first three perks go in the first row and the rest in the second. For
                    // example, five perks become three and two.
                    if (i < 3) {
                        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_function_item, llFunction1, false);
                        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
                        tvTitle.setText(data.getString("title"));
                        TextView tvMsg = itemView.findViewById(R.id.tvMsg);
                        tvMsg.setText(data.getString("msg"));
                        ImageView ivTitleImage = itemView.findViewById(R.id.ivTitleImage);
                        Glide.with(mActivity).load(data.getString("icon")).into(ivTitleImage);
                        llFunction1.addView(itemView, params);
                    } else {
                        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_function_item, llFunction2, false);
                        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
                        tvTitle.setText(data.getString("title"));
                        TextView tvMsg = itemView.findViewById(R.id.tvMsg);
                        tvMsg.setText(data.getString("msg"));
                        ImageView ivTitleImage = itemView.findViewById(R.id.ivTitleImage);
                        Glide.with(mActivity).load(data.getString("icon")).into(ivTitleImage);
                        llFunction2.addView(itemView, params);
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        if (initViewEnd && !String.valueOf(SPUtils.get("token", "")).isEmpty()) {
            // The level is read again so that this request and insertionData use the value most
            // recently saved by editLevel.
            supremeLevel = String.valueOf(SPUtils.get("supremeLevel", "用户"));
            AppDataRepository.get("https://api.example/Tk/api/service/user/prepositionInfo.service", new HashMap<String, String>(), new IStringToBean<CommonBean>() {
                @Override
                public void toBean(String res, MaybeObserver<? super CommonBean> observer) {
                    // The raw response text is parsed with Gson into a CommonBean before it
                    // reaches the observer.
                    observer.onSuccess(new Gson().fromJson(res, CommonBean.class));
                }
            }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean commonBean) {
                    if (commonBean.getCode() == 200) {
                        dataLoaded = true;
                        mSmartRefreshLayout.finishRefresh(true);
                        // The generic result is serialized back to JSON and parsed again to obtain
                        // the typed MembershipUpgradeBean.
                        MembershipUpgradeBean membershipUpgradeBean = GsonUtil.parseJsonWithGson(new Gson().toJson(commonBean.getResult()), MembershipUpgradeBean.class);
                        insertionData(membershipUpgradeBean);
                    } else {
                        // A non-200 code leaves dataLoaded false, so the next time the page
                        // becomes visible it tries again.
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }));
        }
    }

    private void insertionData(MembershipUpgradeBean membershipUpgradeBean) {
        // A null or empty task list hides the whole task section, and the adapter keeps its
        // previous data.
        if (membershipUpgradeBean.getTask() == null || membershipUpgradeBean.getTask().size() <= 0) {
            llTask.setVisibility(View.GONE);
        } else {
            llTask.setVisibility(View.VISIBLE);
            adapter.setNewData(membershipUpgradeBean.getTask());
        }
        // This uses the same index-above-1 cutoff as initOnUser, so the upgrade button shows only
        // for "用户" and "经理".
        if (supremeLevelList.indexOf(supremeLevel) > 1) {
            btnSubmit.setVisibility(View.GONE);
        } else {
            btnSubmit.setVisibility(View.VISIBLE);
            // The button text is formatted with the next level's name, for example "合伙人" for a
            // "经理".
            btnSubmit.setText(getResources().getString(R.string.txt_upgrade2, supremeLevelList.get(supremeLevelList.indexOf(supremeLevel) + 1)));
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editLevel();
                }
            });
        }
        // The reward image is decoded in ARGB_8888, shown with a placeholder while loading, and
        // sized to 800 by 800.
        Glide.with(mActivity).load(membershipUpgradeBean.getImage())
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(R.drawable.bg_image_zw)
                        .override(800, 800)).into(ivImage);
        // The account is kept for the copy button in onClick and is also shown in the tutor text.
        tutorWxAccount = membershipUpgradeBean.getTutor().getTutorWxaccount();
        tvTutorWx.setText(getResources().getString(R.string.txt_wx, tutorWxAccount));
        ILFactory.getLoader().loadCircleWithBorder(membershipUpgradeBean.getTutor().getTutorHeadimgurl(), ivTutor, new ILoader.Options(0, 0), 2, ContextCompat.getColor(mActivity, R.color.color_js));
    }

    private void editLevel() {
        // The upgrade request is sent with empty parameters. Unlike initData, it passes true to
        // getObserver.
        AppDataRepository.get("https://api.example/Tk/api/service/user/preposition/editLevel", new HashMap<String, String>(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String res, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(res, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    // On success the level moves up one step, is persisted, and the level, perks
                    // and task data are reloaded for the new level.
                    supremeLevel = supremeLevelList.get(supremeLevelList.indexOf(supremeLevel) + 1);
                    SPUtils.put(mActivity, "supremeLevel", supremeLevel);
                    initOnUser();
                    initData();
                } else {
                    // On failure the server's message is shown as a toast, and the stored level is
                    // left unchanged.
                    Toast.makeText(mActivity, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error this also ends any pull-to-refresh in progress.
                mSmartRefreshLayout.finishRefresh(false);
            }
        }));
    }

    /**
     * 获取是否完成了全部任务
     *
     * @param taskBeanList 任务集合
     */
    public boolean getTaskComplete(List<MembershipUpgradeBean.TaskBean> taskBeanList) {
        // The method returns true only when every task's actual value has reached its target, so
        // an empty list gives true. It stops at the first task that is still short.
        boolean isComplete = true;
        for (int i = 0; i < taskBeanList.size(); i++) {
            MembershipUpgradeBean.TaskBean taskBean = taskBeanList.get(i);
            if (taskBean.getActualKey() < taskBean.getTargetKey()) {
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible after its views exist, data is requested again until a
        // load has succeeded.
        if (isVisibleToUser && isDataInitiated && !dataLoaded) {
            initData();
        }
        if (mActivity != null && isVisibleToUser) {
            // Each time the page becomes visible, the status bar is switched to light mode.
            StatusBarUtils.setLightMode(mActivity.getWindow());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCopy:
                // The tutor account, or "demo_tutor" when it is missing, is copied with the
                // inherited copy method. Only if the copy succeeds is it also saved under
                // "searchStr" through the utilcode SPUtils, which is a separate store from the
                // project's SPUtils, and the go-to-WeChat dialog shown.
                String account = tutorWxAccount != null && !tutorWxAccount.isEmpty() ? tutorWxAccount : "demo_tutor";
                if (copy(account)) {
                    com.blankj.utilcode.util.SPUtils.getInstance().put("searchStr", account);
                    CommonUpDialog.getInstance().showGoWx(mActivity, null);
                }
                break;
        }
    }
}
