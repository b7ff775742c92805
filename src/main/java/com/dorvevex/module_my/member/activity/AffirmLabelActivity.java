/*
 * Lets the user name a member tag, edit the set of members in it, and create or update the tag on
 * the server. The grid's data ends with two marker entries, flag 1 (add) and flag 2 (toggle delete
 * mode), added by getMemberForTagId; the other entries are members, and the submit loop and the
 * insert in OnEvent rely on that tail. The add tile opens SelectMemberActivity, and the chosen
 * members come back as a sticky EventBus event. A tag_id extra chooses update over create, and a
 * successful submit sets code to 666, which is returned as the result when the screen is left.
 */
package com.dorvevex.module_my.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AffirmLabelActivity extends BaseActivity implements View.OnClickListener {
    private BaseQuickAdapter<CheckMemberBean, BaseViewHolder> adapter;
    /**
     * When true, member tiles show a delete icon and tapping one removes it instead of opening its
     * details.
     */
    private boolean isDelete = false;//是否处于删除会员模式
    private RecyclerView mRecyclerView;
    /**
     * Result code handed back on leaving: -1 unless a submit has succeeded, then 666.
     */
    private int code = -1;

    private EditText et_tag_name;
    private Button btn_submit;
    /**
     * Null means a new tag is being created; set from the intent by getMemberForTagId.
     */
    private String tag_id;

    @Override
    protected void onActivityCreate(Bundle bundle) {
        setContentView(R.layout.activity_affirm_label);

        initView();
        init();
        // Must run after init, because the adapter created there is filled by this call.
        getMemberForTagId();

        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the same result as onBackPressed before closing.
                setResult(code);
                finish();
            }
        });
    }

    private void init() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));

        adapter = new BaseQuickAdapter<CheckMemberBean, BaseViewHolder>(R.layout.layout_label_child_item) {
            @Override
            protected void convert(BaseViewHolder helper, CheckMemberBean item) {

                // The flag chooses the tile: 0 shows the member name and, in delete mode, the
                // delete icon; 1 is a blank add tile; 2 is a blank manage tile; any other value
                // adds no bindings of its own, so a recycled view keeps what it showed before.
                switch (item.getFalg()) {
                    case 0:/*正常子标签*/
                        helper.setText(R.id.tv_name, item.getUserNickname());
                        helper.setBackgroundRes(R.id.tv_name, R.drawable.member_btn_bg8);
                        if (isDelete) {/*管理标签*/
                            helper.setVisible(R.id.iv_delete, true);
                        } else {
                            helper.setVisible(R.id.iv_delete, false);
                        }
                        break;
                    case 1:/*添加*/
                        helper.setText(R.id.tv_name, "");
                        helper.setBackgroundRes(R.id.tv_name, R.drawable.label_tj);
                        helper.setVisible(R.id.iv_delete, false);
                        break;
                    case 2:/*管理标签*/
                        helper.setText(R.id.tv_name, "");
                        helper.setBackgroundRes(R.id.tv_name, R.drawable.label_csc);
                        helper.setVisible(R.id.iv_delete, false);
                        break;
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mmAdapter, View view, int position) {
                try {
                    // Each branch reads the entry at the tapped position again; if the list
                    // changed between quick taps the lookup can go out of range, and the catch
                    // turns that into a toast.
                    if (adapter.getData().get(position).getFalg() == 2) {/*管理标签*/
                        if (!isDelete)
                            isDelete = true;
                        else
                            isDelete = false;
                        // A full rebind is needed so every member tile shows or hides its delete
                        // icon.
                        adapter.notifyDataSetChanged();
                    } else if (adapter.getData().get(position).getFalg() == 1) {/*添加会员*/
                        // Collects the user id of every entry, the two marker tiles included.
                        List<String> list_memberid = new ArrayList<>();//保存当前列表中的会员ID
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            list_memberid.add((adapter.getData().get(i).getUserId()));
                        }
                        // Posted sticky so the selection screen can still receive the ids after it
                        // registers; the same ids also travel as the "members" extra with select
                        // type 2.
                        EventBus.getDefault().postSticky(new EvenBean<List<String>>(AffirmLabelActivity.class.getName(), list_memberid));
                        Intent intent = new Intent(mActivity, SelectMemberActivity.class);
                        intent.putExtra("TYPE_SELECT_MEMBER", 2);
                        intent.putExtra("members", list_memberid.toArray(new String[list_memberid.size()]));
                        ActivityUtils.startActivity(intent);
                    } else {
                        if (isDelete) {/*删除会员*/
                            // Removal only changes the local list; the server sees it when the tag
                            // is submitted.
                            adapter.remove(position);
                        } else {
                            Intent intent = new Intent(mActivity, MemberInfoActivity.class);
                            intent.putExtra("user_id", adapter.getData().get(position).getUserId());
                            // Request code 200 is matched in onActivityResult, which reloads the
                            // members when that screen returns 666.
                            startActivityForResult(intent, 200);
                        }
                    }
                } catch (Exception e) {
                    UIUtils.t("请勿过快点击列表，以免导致删除错误！", false, 4);
                }
            }
        });
    }

    //接收选择会员页推送过来的会员列表
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnEvent(EvenBean<List<CheckMemberBean>> listEvenBean) {
        // Events from LabelManageActivity are accepted but ignored.
        if (listEvenBean.getType().equals(LabelManageActivity.class.getName())) {
        } else if (listEvenBean.getType().equals(SelectMemberActivity.class.getName())) {
            List<CheckMemberBean> dataList = adapter.getData();
            for (int i = 0; i < listEvenBean.getBean().size(); i++) {
                // Each chosen member is inserted at index 0, so they end up in reverse order ahead
                // of existing members and the markers stay last: [A, add, manage] plus [B, C]
                // gives [C, B, A, add, manage].
                dataList.add(0, listEvenBean.getBean().get(i));
            }
            adapter.setNewData(dataList);
            // Removing the sticky event stops it from being delivered again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(listEvenBean);
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        et_tag_name = findViewById(R.id.et_tag_name);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // When editing, the current tag name comes in as the "tagName" extra and fills the field.
        String tag_name = getIntent().getStringExtra("tagName");
        if (tag_name != null)
            et_tag_name.setText(tag_name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            String tag_name = et_tag_name.getText().toString();
            if (tag_name.isEmpty())
                UIUtils.t("标签名字不能为空!", false, 4);
            else {
                JSONObject jsonObject = new JSONObject();
                String url;
                List<String> list = new ArrayList<>();
                // Stopping at size - 2 skips the two trailing markers: [A, B, add, manage] sends A
                // and B; entries with a null or empty id are skipped.
                for (int i = 0; i < adapter.getData().size() - 2; i++) {//添加除了添加按钮 和 管理按钮外的所有会员ID
                    CheckMemberBean member = adapter.getData().get(i);
                    if (member.getUserId() != null && !member.getUserId().isEmpty()) {
                        list.add(member.getUserId());
                    }
                }

                jsonObject.put("tagName", tag_name);
                jsonObject.put("userMemberList", list.toArray(new String[list.size()]));

                if (tag_id != null) {/*更改标签*/
                    // The id string is parsed as a double and truncated, so "12.0" is sent as 12.
                    jsonObject.put("tag_id", Double.valueOf(tag_id).intValue());
                    url = "https://api.example/Tk/api/service/member/updateTag.service";
                } else {/*新建标签*/
                    url = "https://api.example/Tk/api/service/member/createTag.service";
                }

                AppDataRepository.put(url, jsonObject, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String body, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(body, CommonBean.class));
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            UIUtils.t(commonBean.getMsg(), false, 2);
                            // Once set, 666 stays even if a later submit fails, and it becomes the
                            // result when the screen is left.
                            code = 666;
                        } else {
                            UIUtils.t(commonBean.getMsg(), false, 1);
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
    }

    public void getMemberForTagId() {
        // The extra is read again on every call; when it is null the grid gets only the two marker
        // tiles.
        tag_id = getIntent().getStringExtra("tag_id");

        if (tag_id == null) {/*新建标签*/
            List<CheckMemberBean> data = new ArrayList<>();
            data.add(new CheckMemberBean(1));/*添加会员*/
            data.add(new CheckMemberBean(2));/*管理会员*/
            adapter.setNewData(data);
        } else {/*标签存在，获取会员列表，在添加 和 管理*/
            Map<String, String> map = new HashMap<>();
            map.put("tag_id", tag_id);
            AppDataRepository.get("https://api.example/Tk/api/service/member/getMemberList/tag_id.service", map, new IStringToBean<CommonBean>() {
                @Override
                public void toBean(String body, MaybeObserver<? super CommonBean> s) {
                    s.onSuccess(new Gson().fromJson(body, CommonBean.class));
                }
            }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean commonBean) {
                    if (commonBean.getCode() == 200) {
                        /*非新建标签*/
                        ArrayList<CheckMemberBean> labelManageBeans = GsonUtil.resultToArrayList(new Gson().toJson(commonBean.getResult()), CheckMemberBean.class);
                        // A null result is replaced by an empty list so the two markers are still
                        // appended.
                        if (labelManageBeans == null)
                            labelManageBeans = new ArrayList<CheckMemberBean>();

                        labelManageBeans.add(new CheckMemberBean(1));
                        labelManageBeans.add(new CheckMemberBean(2));
                        // Replaces the whole grid with the server list, dropping unsaved local
                        // additions and removals.
                        adapter.setNewData(labelManageBeans);
                    } else {
                        UIUtils.t(commonBean.getMsg(), false, 1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }));
        }
    }

    @Override
    public void onBackPressed() {
        // The back key sets this result here. The title bar's left text sets the same result
        // before calling finish().
        setResult(code);
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member detail screen started with request code 200 triggers a reload, and only
        // when it returned 666.
        if (requestCode == 200) {
            if (resultCode == 666) {
                getMemberForTagId();
            }
        }
    }

    /**
     * Builds the observer used by both requests from the listener, a weak reference to this
     * activity, the dialog flag and the base class's compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isShowDialog, ObserverOnNextListener<T> onNext) {
        return new BaseMaybeObserver(onNext, new WeakReference(mActivity), isShowDialog, compositeDisposable);
    }
}
