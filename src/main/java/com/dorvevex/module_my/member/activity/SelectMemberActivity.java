/*
 * Shows a searchable list of members from a member-list service, lets the user check any of them,
 * and posts the checked ones over EventBus when the right title-bar button is pressed. Members
 * whose user ids arrive in the "members" intent extra are dropped from each response before
 * display. Views must be bound first, then the toolbar and list listeners are wired, and then one
 * load runs with a progress dialog; the IME search action reloads using the current query. The
 * checked state lives on each CheckMemberBean in the adapter's data, so row taps, row checkboxes
 * and select-all all change the same flags that the confirm button later collects.
 */
package com.dorvevex.module_my.member.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.CheckMemberBean;
import com.dorvevex.module_my.bean.EvenBean;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMemberActivity extends BaseActivity {
    private CheckBox cb_select_all;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<CheckMemberBean, BaseViewHolder> adapter;
    /**
     * User ids to hide from results; onActivityCreate replaces this with a fixed-size list view of
     * the intent array, and the only call made on it is contains.
     */
    List<String> selectUser_id = new ArrayList<>();
    private TextView tv_member_number;
    private EditText search;
    private View notDataView;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_card);
        String[] memberIds = getIntent().getStringArrayExtra("members");
        selectUser_id = Arrays.asList(memberIds);
        // Order matters: init and getMembers dereference the views that initView binds, and
        // getMembers reads the search box text.
        initView();
        initToolbar();
        init();
        getMembers(true);
    }

    private int select_type;

    /**
     * isDialog is passed through as the observer's showProgress flag; the query sent is the
     * trimmed search text.
     */
    private void getMembers(boolean isDialog) {
        HashMap<String, String> map = new HashMap();
        map.put("queryCondition", search.getText().toString().trim());
        AppDataRepository.get("https://api.example/Tk/api/service/member/getPageMemberList.service", map
                , new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String result, MaybeObserver<? super CommonBean> observer) {
                        // Turns the raw response string into a CommonBean and hands it straight to
                        // the observer.
                        observer.onSuccess(new Gson().fromJson(result, CommonBean.class));
                    }
                }
                , getObserver(isDialog, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            // The result is serialized back to JSON and re-parsed, turning the
                            // untyped result object into a typed CheckMemberBean list.
                            List<CheckMemberBean> results = GsonUtil.resultToArrayList(new Gson().toJson(commonBean.getResult()), CheckMemberBean.class);
                            if (results != null) {
                                // Drop members that were already selected before
                                Iterator<CheckMemberBean> iterator = results.iterator();
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException; for example, if the extra held
                                // ids A and B and the response has A and C, only C stays and the
                                // count reads 1.
                                while (iterator.hasNext()) {
                                    CheckMemberBean checkMemberBean = iterator.next();
                                    if (selectUser_id.contains(checkMemberBean.getUserId())) {
                                        iterator.remove();
                                    }
                                }
                                tv_member_number.setText("可选会员人数：" + results.size() + "人");
                                // Both branches replace the adapter data, and only an empty result
                                // also attaches the "no data" view.
                                if (results.size() == 0) {
                                    adapter.setNewData(results);
                                    adapter.setEmptyView(notDataView);
                                } else {
                                    adapter.setNewData(results);
                                }
                            }
                        } else {
                            // For any code other than 200, the server message is shown as a toast
                            // and the current list is left as it was.
                            UIUtils.t(commonBean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * The activity is held weakly so a pending request does not keep it alive, and the shared
     * compositeDisposable lets the base class dispose the subscription along with its others.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean showProgress, ObserverOnNextListener<T> listener) {
        return new BaseMaybeObserver<>(listener, new WeakReference<>(mActivity), showProgress, compositeDisposable);
    }

    private void init() {
        adapter = new BaseQuickAdapter<CheckMemberBean, BaseViewHolder>(R.layout.member_main_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final CheckMemberBean item) {
                CheckBox cb_select = helper.getView(R.id.cb_select);
                cb_select.setVisibility(View.VISIBLE);
                // The box is set from the bean on every bind because recycled rows would otherwise
                // keep the previous item's check state.
                if (item.isChecked()) {
                    ((CheckBox) helper.getView(R.id.cb_select)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.cb_select)).setChecked(false);
                }
                ImageView iv_headImage = helper.getView(R.id.iv_headImage);

                helper.setText(R.id.tv_member_name, item.getUserNickname() + "");
                helper.setText(R.id.tv_member_phone, item.getUserPhone() != null && !item.getUserPhone().isEmpty() ? item.getUserPhone() + "" : "暂无电话");
                // Tags are shown only when the list is non-empty and its first entry is non-null
                // and non-empty; the whole list is then printed with List.toString, so tags a and
                // b show as "[a, b]".
                helper.setText(R.id.tv_member_tag, "标签：" + (item.getTagList().size() != 0 && item.getTagList().get(0) != null && !item.getTagList().get(0).isEmpty() ? item.getTagList().toString() + "" : "暂无标签"));
                // Only the text before the first space of createdTime is kept, so a value "X Y"
                // displays as "X".
                helper.setText(R.id.tv_member_from_and_time, item.getSupremeLevel() + ",创建时间：" + item.getCreatedTime().split(" ")[0]);
                ILFactory.getLoader().loadCircleWithBorder(item.getUserHeadimgurl(), iv_headImage, new ILoader.Options(R.drawable.touxiang3, R.drawable.touxiang3), 5, ContextCompat.getColor(mActivity, R.color.color_js));
                // Tapping the box flips only the bean flag without a redraw, since the CheckBox
                // already shows its own toggled state.
                cb_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.isChecked()) {
                            item.setChecked(true);
                        } else {
                            item.setChecked(false);
                        }
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // A row tap toggles the same flag, then redraws the list so the row's box matches
                // the bean.
                CheckMemberBean bean = adapter.getData().get(position);
                if (bean.isChecked()) {
                    bean.setChecked(false);
                } else {
                    bean.setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Applies to every loaded bean, so unchecking select-all also clears boxes that were
        // checked one by one.
        cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = true;
                // Only the IME search action reloads; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getMembers(true);
                } else {
                    b = false;
                }
                return b;
            }
        });
    }

    private void initToolbar() {
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        select_type = getIntent().getIntExtra("TYPE_SELECT_MEMBER", -1);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked beans in list order; the result can be empty if nothing is
                // checked.
                List<CheckMemberBean> data = new ArrayList<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isChecked()) {
                        data.add(adapter.getData().get(i));
                    }
                }
                // The activity is finished before the event is posted, and the event is tagged
                // with this class's name so a subscriber can tell where the list came from.
                ActivityUtils.finishActivity(SelectMemberActivity.class);
                EventBus.getDefault().post(new EvenBean<List<CheckMemberBean>>(SelectMemberActivity.class.getName(), data));
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        cb_select_all = findViewById(R.id.cb_select_all);
        tv_member_number = findViewById(R.id.tv_member_number);
        search = findViewById(R.id.search);
        // The empty view is built once here and is attached only when a filtered response leaves
        // no members.
        notDataView = NoDataOrNetError.noData(mRecyclerView, mActivity,"暂无可选择的会员");
    }
}
