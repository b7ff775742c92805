/*
 * Lets a member choose tags. It loads every tag from the server into a four-column grid of check
 * boxes and shows the chosen ones as chips in a flow layout, whose last child is a text box for
 * typing new tags. The names in beanList mirror the chips, and both the grid's checked state and
 * the chip clicks read and change that list. Tags whose ids arrive in the tagIdList intent extra
 * are shown as chosen once the list loads. Submitting sends the chosen names with their ids and
 * the user_id extra to the server, then returns the saved ids and names to the caller with result
 * code 666.
 */
package com.dorvevex.module_my.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.service.KeyboardVisibleEvent;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.FlowLayout;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.LabelInfoBean;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectTagActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<LabelInfoBean, BaseViewHolder> adapter;
    private FlowLayout fl_tag;
    private EditText input_tag;
    /**
     * Names of the chips now in the flow layout, in the order they were added. It is used for
     * duplicate checks, the grid's checked state and the submit body.
     */
    List<String> beanList = new ArrayList<>();
    /**
     * Ids passed in by the caller. It stays null until the first tag-list response that holds at
     * least one tag.
     */
    private List<String> tagIdList;
    /**
     * Names of all server tags. When a chip with one of these names is added or removed, the grid
     * is refreshed so the matching box updates.
     */
    private List<String> allTag = new ArrayList<>();
    private Button btn_submit;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_tag);
        // initView must run first because init and initSubmit use the views it finds. init must
        // also run before the list request, so the adapter and the input box exist when the
        // response arrives.
        initView();
        init();
        getPageTagList();
        initSubmit();
        CommonTitleBar commonTitleBar = findViewById(R.id.titleBar);
        commonTitleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title text closes the screen without setting a result.
                finish();
            }
        });
    }

    private void initSubmit() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the last child of the flow layout is the input box
                if (fl_tag.getChildCount() > 1) {
                    // Each chosen name becomes an entry with tag_id -1, which is replaced by the
                    // id of a grid tag with the same name. For example, an id string "12.0" is
                    // sent as the integer 12. When several names match, the last one wins, and a
                    // non-numeric id makes Double.valueOf throw NumberFormatException.
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (String tagName : beanList) {
                        JSONObject json = new JSONObject();
                        json.put("tagName",tagName);
                        json.put("tag_id","-1");
                        for (LabelInfoBean bean:adapter.getData()) {
                            if (tagName.equals(bean.getTagName())) {
                                json.put("tag_id",Double.valueOf(bean.getTagId()).intValue());
                            }
                        }
                        jsonArray.add(json);
                    }
                    jsonObject.put("tagList", jsonArray);
                    // user_id is copied from the intent extra and is null if the caller left it
                    // out.
                    jsonObject.put("user_id", getIntent().getStringExtra("user_id"));
                    AppDataRepository.put("https://api.example/Tk/api/service/member/user/createTag.service", jsonObject, new IStringToBean<CommonBean>() {
                        @Override
                        public void toBean(String json, MaybeObserver<? super CommonBean> e) {
                            e.onSuccess(new Gson().fromJson(json, CommonBean.class));

                        }
                    }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean bean) {
                            if (bean.getCode() == 200) {
                                // The saved tags come back in result. Their ids and names are
                                // copied into two parallel arrays, so index i in tagIdList and
                                // tagNameList describes the same tag.
                                ArrayList<LabelInfoBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), LabelInfoBean.class);
                                Intent intent = new Intent();
                                String[] tagId_list = new String[dataList.size()];
                                String[] tagName_list = new String[dataList.size()];
                                for (int i = 0; i < dataList.size(); i++) {
                                    LabelInfoBean tagListBean = dataList.get(i);
                                    tagId_list[i] = String.valueOf(tagListBean.getTagId());
                                    tagName_list[i] = String.valueOf(tagListBean.getTagName());
                                }
                                intent.putExtra("tagNameList", tagName_list);
                                intent.putExtra("tagIdList", tagId_list);
                                // The caller has to check for result code 666 to read the two
                                // arrays.
                                setResult(666, intent);
                                finish();
                            } else {
                                UIUtils.t(bean.getMsg(), false, 1);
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
    }

    private void init() {
        // Four check boxes per row, one for each server tag.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new BaseQuickAdapter<LabelInfoBean, BaseViewHolder>(R.layout.tag_layout_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final LabelInfoBean item) {
                helper.setText(R.id.tv_name, item.getTagName());
                final CheckBox checkBox = (CheckBox) helper.getView(R.id.tv_name);
                // A name found in tagIdList is removed once it is seen, so this branch acts only
                // on the first bind of that item. The checked state is then set from beanList
                // either way, which makes the box follow the chips.
                if (tagIdList.contains(item.getTagName())) {
                    checkBox.setChecked(true);
                    tagIdList.remove(item.getTagName());
                }
                if (beanList.contains(item.getTagName()))
                    checkBox.setChecked(true);
                else checkBox.setChecked(false);
                // The listener runs after the box toggles, so isChecked gives the new state:
                // unchecked removes the matching chip, and checked adds one.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkBox.isChecked()) {
                            // Chips are copied to a list first, leaving out the last child (the
                            // input box), because removing views while walking indices would shift
                            // the remaining children.
                            List<TextView> list = new ArrayList<>();
                            for (int i = 0; i < fl_tag.getChildCount() - 1; i++) {
                                TextView child = ((TextView) fl_tag.getChildAt(i));
                                list.add(child);
                            }
                            for (TextView tv : list) {
                                if (item.getTagName().equals(tv.getText().toString())) {
                                    fl_tag.removeView(tv);
                                    beanList.remove(tv.getText().toString());
                                }
                            }
                        } else {
                            addFlowLayout(fl_tag, item.getTagId(), item.getTagName());
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        // The input box is built in code and styled to sit inline with the chips.
        input_tag = new EditText(mActivity);
        input_tag.setHint("输入标签");
        input_tag.setPadding(20, 10, 20, 10);
        input_tag.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input_tag.setBackgroundColor(0xfff4f4f4);
        input_tag.setLayoutParams(layoutParams);
        input_tag.setTextColor(0xffaaaaaa);
        input_tag.setSingleLine();
        input_tag.setTextSize(16);
        // It is added before any chip, so it stays last as addFlowLayout inserts each chip in
        // front of it.
        fl_tag.addView(input_tag);
        input_tag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused box gets the dashed background, and losing focus restores the grey
                // fill.
                if (hasFocus) {
                    input_tag.setBackgroundResource(R.drawable.imaginary_line_5dp);
                } else {
                    input_tag.setBackgroundColor(0xfff4f4f4);
                }
            }
        });
        input_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    String input = s.toString();
                    // a full-width comma ends the current tag
                    if (input.substring(input.length() - 1, input.length()).equals("，")) {
                        // Typing "travel，" adds the chip "travel", and if that is a server tag the
                        // grid refreshes so its box shows checked. Clearing the text fires this
                        // watcher again with an empty string, which the length check skips.
                        addFlowLayout(fl_tag, "-1", input.substring(0, input.length() - 1));
                        if (allTag.contains(input.substring(0, input.length() - 1)))
                            adapter.notifyDataSetChanged();
                        input_tag.setText("");
                    }
                }
            }
        });
        input_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done adds whatever is typed. Empty text or a name already chosen is ignored
                    // inside addFlowLayout.
                    addFlowLayout(fl_tag, "-1", input_tag.getText().toString());
                    if (allTag.contains(input_tag.getText().toString())) {
                        adapter.notifyDataSetChanged();
                    }
                    input_tag.setText("");
                }
                // true is returned for every action, so the event is always treated as handled.
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibleEvent event) {
        // When the keyboard hides, dropping focus restores the grey background through the focus
        // listener.
        if (!event.isVisible) {
            input_tag.clearFocus();
        }
    }

    /**
     * 添加标签
     *
     * @param flowLayout 流布局对象
     * @param tag_id     标签id
     * @param tagNmae    标签
     */

    private void addFlowLayout(final FlowLayout flowLayout, String tag_id, String tagNmae) {
        // Empty names and names already in beanList are ignored, so each tag appears at most once.
        // The tag_id argument is not stored on the chip.
        if (tagNmae.isEmpty() || beanList.contains(tagNmae))
            return;
        beanList.add(tagNmae);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        final TextView tv = new TextView(this);
        tv.setPadding(28, 10, 28, 10);
        tv.setText(tagNmae);
        tv.setMaxEms(10);
        tv.setSingleLine();
        tv.setTextSize(16);
        tv.setTextColor(0xffaaaaaa);
        tv.setBackgroundResource(R.drawable.tag_check_item);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(layoutParams);
        // The first tap selects this chip and clears the selection on the others. A tap on a chip
        // that is already selected removes it from beanList and from the layout, and refreshes the
        // grid when the chip is a server tag so its box unchecks.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv.isSelected()) {
                    beanList.remove(tv.getText().toString());
                    tv.setSelected(false);
                    tv.setTextColor(0xffaaaaaa);
                    if (allTag.contains(tv.getText().toString())) {
                        adapter.notifyDataSetChanged();
                    }
                    flowLayout.removeView(v);
                } else {
                    // The loop covers every child, including the input box; since EditText extends
                    // TextView, the cast holds.
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        TextView child = ((TextView) flowLayout.getChildAt(i));
                        child.setSelected(false);
                        child.setTextColor(0xffaaaaaa);
                    }
                    tv.setSelected(true);
                    tv.setTextColor(0xffffffff);

                }
            }
        });
        // keep the input box as the last child
        flowLayout.addView(tv, flowLayout.getChildCount() - 1);
    }

    public void getPageTagList() {
        HashMap<String, String> map = new HashMap<>();
        // A single page of size 10000 asks for the whole tag list at once.
        map.put("pageSize", "10000");
        map.put("pageIndex", "1");
        AppDataRepository.get("https://api.example/Tk/api/service/member/getPageTagList.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> e) {
                e.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    ArrayList<LabelInfoBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), LabelInfoBean.class);
                    if (dataList != null && dataList.size() > 0) {
                        // tagIdList is built here, before setNewData, because convert reads it.
                        // When the list is empty it stays null and the grid gets no data.
                        String[] tagIdLists = getIntent().getStringArrayExtra("tagIdList");
                        if (tagIdLists != null)
                            tagIdList = new ArrayList<>(Arrays.asList(tagIdLists));
                        else tagIdList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            allTag.add(dataList.get(i).getTagName());
                            // Tags whose id was passed in become chips before setNewData, so
                            // beanList already holds them on the first bind and their boxes appear
                            // checked. Every server name is recorded in allTag as well.
                            if (tagIdList.contains(dataList.get(i).getTagId())) {
                                addFlowLayout(fl_tag, "-1", dataList.get(i).getTagName());
                            }
                        }
                        adapter.setNewData(dataList);
                    }
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    private void initView() {
        // Looks up the grid, the chip layout and the submit button from activity_select_tag.
        mRecyclerView = findViewById(R.id.mRecyclerView);
        fl_tag = findViewById(R.id.fl_tag);
        btn_submit = findViewById(R.id.btn_submit);
    }

    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        // Wraps the listener in a BaseMaybeObserver that holds the activity only through a
        // WeakReference. The isDialog flag and the activity's compositeDisposable are passed
        // through unchanged.
        BaseMaybeObserver<T> baseMaybeObserver = new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity),
                isDialog,
                compositeDisposable);
        return baseMaybeObserver;
    }
}
