/*
 * Shows one SMS send task, fetched by the task_id passed in the intent, and in edit mode lets the
 * user change its template, send time and recipients and resubmit it. initData reads the "type"
 * and "task_id" extras, sets view or edit mode through isXq and the clickable flags, then calls
 * getData, which fills the header views, msgModel and the adapter from the server. Template and
 * recipient picks come back through onActivityResult, which replaces msgModel, or objects, sendNum
 * and the adapter list. EditTask builds its request only from those fields, so the recipients must
 * be picked before committing. Commit is made unclickable on submit, and every EditTask callback
 * makes it clickable again.
 */
package com.dorvevex.module_my.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.CheckMemberBean;
import com.dorvevex.module_my.bean.Member;
import com.dorvevex.module_my.bean.MsgModel;
import com.dorvevex.module_my.bean.SmsSendDetail;
import com.dorvevex.module_my.utils.DateTimePickerDialog;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One screen serves both read-only detail ("birthday", "usualXq") and editing (any other type),
 * and isXq decides which behaviour each click and each list row gets.
 */
public class MsgListActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIv;
    TextView titleTv;
    RecyclerView recyclerView;
    RelativeLayout sendUserRl;
    ImageView turnIv;
    LinearLayout listLl;
    TextView taskIdTv;
    TextView taskModelTv;
    LinearLayout selectModel;
    TextView sendTimeTv;
    TextView sendStatusTv;
    Button commitBtn;
    RelativeLayout selectTimeRl;
    /**
     * Set only by turnRight; listVisible reapplies it to the list and arrow icon.
     */
    private Boolean  listExpanded = false;
    private String task_id = "";
    private MsgListAdapter mAdapter;
    /**
     * True in read-only mode, where the recipient row toggles the list and rows show each
     * recipient's send status; false in edit mode, where the row opens the member picker and
     * status text is blank.
     */
    private Boolean isXq = true;
    private String type="";
    /**
     * Replaced both by getData and by a template pick; EditTask reads its content length and sends
     * the whole object as smsTemplate.
     */
    private MsgModel msgModel=new MsgModel();
    private Member[] membersl=new Member[]{};
    /**
     * Recipients returned by the member picker; EditTask and onActivityResult cast every element
     * to CheckMemberBean.
     */
    private Object[] objects=new Object[]{};
    /**
     * Request codes that onActivityResult uses to tell a template pick from a member pick.
     */
    private static final int MODEL=1;
    private static final int MEMBER=2;
    /**
     * Number of picked recipients, used as sendNum and as the base of sendMsgNum in EditTask.
     */
    private int sendNum;
    private List<SmsSendDetail> smsSendDetailList=new ArrayList<>();
    /**
     * Must run before initListener and initData, which both use the views bound here.
     */
    protected void initView() {
        backIv = findViewById(R.id.title_back);
        titleTv = findViewById(R.id.title_name);
        recyclerView = findViewById(R.id.recyclerView);
        sendUserRl = findViewById(R.id.send_user);
        turnIv = findViewById(R.id.turn);
        listLl = findViewById(R.id.list);
        taskIdTv = findViewById(R.id.task_id);
        taskModelTv = findViewById(R.id.task_model);
        selectModel = findViewById(R.id.select_model);
        sendTimeTv = findViewById(R.id.send_time);
        sendStatusTv = findViewById(R.id.send_status);
        commitBtn = findViewById(R.id.commit);
        selectTimeRl = findViewById(R.id.select_time);
        mAdapter = new MsgListAdapter(R.layout.item_member_send);
        mAdapter.openLoadAnimation(5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_list);
        initView();
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Any title bar click closes the screen, whatever action it reports.
                finish();
            }
        });
        initListener();
        initData();
    }
    //监听
    private void initListener() {
        sendUserRl.setOnClickListener(this);
        selectTimeRl.setOnClickListener(this);
        selectModel.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_user) {
            // In read-only mode the recipient row only expands or collapses the list; in edit mode
            // it opens the member picker with request code MEMBER.
            if (isXq == true) {
                turnRight();
            } else {
                Intent intent = new Intent(this,MsgSelectMemberActivity.class);
                startActivityForResult(intent,MEMBER);

            }

        } else if (v.getId() == R.id.select_time) {
            // The picker starts at the current time; the chosen string goes into sendTimeTv as is,
            // and EditTask later sends it as sendDate.
            DateTimePickerDialog datetimedialog = new DateTimePickerDialog(MsgListActivity.this, System.currentTimeMillis());
            datetimedialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
                @Override
                public void OnDateTimeSet(DialogInterface dialog, String datetimestr) {
                    sendTimeTv.setText(datetimestr);

                }
            });
            datetimedialog.show();
        } else if(v.getId() == R.id.select_model){
            Intent intent = new Intent(this,MsgSelectModelActivity.class);
            // Passes the current template text so the picker can show it, and "isSelect" set to
            // "1".
            intent.putExtra("isSelect","1");
            intent.putExtra("content",taskModelTv.getText().toString());
            startActivityForResult(intent,MODEL);
        } else if(v.getId() == R.id.commit){
            // "usualXq" sends the loaded task unchanged, "usualEdit" saves edits first; any other
            // type ignores the button. Commit is disabled right after the request starts so it
            // cannot be sent twice.
            if("usualXq".equals(type)){
                sendTask();
                commitBtn.setClickable(false);
            }else if("usualEdit".equals(type)){
                EditTask();
                commitBtn.setClickable(false);
            }
        }
    }

    /**
     * Asks the server to send the task by task_id alone, without a loading dialog (isDialog
     * false).
     */
    private void sendTask() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id",task_id);
        AppDataRepository.get("https://sms-api.example/Tk/api/service/sms/sendSms.service",map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));

            }
        },getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // Code 200 closes the screen; any other code re-enables commit so the user can
                // retry.
                if (commonBean.getCode() == 200) {
                    UIUtils.t("发送成功", false, 2);
                    finish();
                } else {
                    UIUtils.t("发送失败", false, 4);
                    commitBtn.setClickable(true);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));

    }

    /**
     * Builds the edited task as JSON from sendNum, task_id, sendTimeTv, objects and msgModel,
     * posts it, and on success calls the send service with the taskId the server returns, giving a
     * two-step save-then-send chain.
     */
    private void EditTask() {
        JSONObject json = new JSONObject();
        json.put("sendNum",sendNum);
        json.put("taskId",task_id);
        // Content of up to 61 characters counts as one message per recipient, longer content as
        // two; e.g. 5 recipients with an 80-character template give sendMsgNum 10.
        if(msgModel.getContent().length()<=61){

            json.put("sendMsgNum",sendNum);
        }else {
            json.put("sendMsgNum",sendNum*2);
        }
        json.put("sendDate",sendTimeTv.getText().toString());
        // Joins nicknames with commas and no trailing comma; e.g. recipients A, B, C give "A,B,C",
        // and no recipients give an empty string.
        String sendUsers = "";
        for (int i = 0; i < objects.length; i++) {
            if(i==objects.length-1){
                sendUsers = sendUsers + ((CheckMemberBean)objects[i]).getUserNickname();
            }else {
                sendUsers = sendUsers +((CheckMemberBean)objects[i]).getUserNickname()+",";
            }

        }
        json.put("sendUsers",sendUsers);
        JSONArray array = new JSONArray();
        for (int i = 0; i < objects.length; i++) {
            CheckMemberBean memberBean = (CheckMemberBean) objects[i];
            JSONObject jsonObject = new JSONObject();
            // The server's userName field is filled with the member's phone number and trueName
            // with the nickname.
            jsonObject.put("userName",memberBean.getUserPhone());
            jsonObject.put("userId",memberBean.getUserId());
            jsonObject.put("trueName",memberBean.getUserNickname());
            array.add(jsonObject);
        }
        json.put("smsSendDetails",array);
        json.put("smsTemplate",msgModel);
        AppDataRepository.post("https://sms-api.example/Tk/api/service/sms/editSmsSendTask.service", json, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));

            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    // This local task_id shadows the field, so the field keeps its old value; the
                    // send call uses the id the edit response returned.
                    String task_id = JSONObject.parseObject(new Gson().toJson(commonBean.getResult())).getString("taskId");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("task_id",task_id);
                    AppDataRepository.get("https://sms-api.example/Tk/api/service/sms/sendSms.service",map, new IStringToBean<CommonBean>() {
                        @Override
                        public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                            s.onSuccess(new Gson().fromJson(json, CommonBean.class));

                        }
                    },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean bean) {
                            if (bean.getCode() == 200) {
                                UIUtils.t("修改成功", false, 2);
                                commitBtn.setClickable(true);
                            } else {
                                UIUtils.t("修改失败", false, 4);
                                commitBtn.setClickable(true);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            UIUtils.t("连接服务器失败！", false, 1);
                            commitBtn.setClickable(true);
                        }

                    }));

                } else {
                        // A rejected edit shows the server's own message instead of a fixed text.
                        UIUtils.t(commonBean.getMsg(), false, 1);
                    commitBtn.setClickable(true);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
                commitBtn.setClickable(true);
            }
        }));

    }

    /**
     * Flips the recipient list between VISIBLE and GONE and swaps the arrow icon to match; if the
     * list is INVISIBLE neither branch runs.
     */
    private void turnRight() {
        if (listLl.getVisibility() == View.VISIBLE) {
            listLl.setVisibility(View.GONE);
            turnIv.setImageResource(R.drawable.chaoyou);
            listExpanded = false;
        } else if (listLl.getVisibility() == View.GONE) {
            listLl.setVisibility(View.VISIBLE);
            turnIv.setImageResource(R.drawable.chaoxia);
            listExpanded = true;
        }

    }

    private void listVisible() {
        if (listExpanded == false) {
            listLl.setVisibility(View.GONE);
            turnIv.setImageResource(R.drawable.chaoyou);
        } else if (listExpanded == true) {
            listLl.setVisibility(View.VISIBLE);
            turnIv.setImageResource(R.drawable.chaoxia);
        }
    }

    /**
     * Both branches make the list visible and load the task; they differ in whether the time and
     * template rows are clickable and whether commit is shown.
     */
    protected void initData() {
        type = getIntent().getStringExtra("type");
        task_id = getIntent().getStringExtra("task_id");
        if ("birthday".equals(type) || "usualXq".equals(type)) {
            commitBtn.setVisibility(View.GONE);
            isXq = true;
            listLl.setVisibility(View.VISIBLE);
            selectModel.setClickable(false);
            selectTimeRl.setClickable(false);
            getData(task_id);
        }else {
            isXq = false;
            listLl.setVisibility(View.VISIBLE);
            selectModel.setClickable(true);
            selectTimeRl.setClickable(true);
            commitBtn.setVisibility(View.VISIBLE);
            getData(task_id);
        }
    }

    /**
     * Loads one task by id and fills the task id, template text, send time, status and recipient
     * list; a non-200 code only shows the server's message and leaves the views as they were.
     */
    public void getData(String task_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id",task_id);
        AppDataRepository.get("https://sms-api.example/Tk/api/service/sms/getOneSmsSend.service",map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));

            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    JSONObject jsonpObject = JSONObject.parseObject(new Gson().toJson(commonBean.getResult()));
                    taskIdTv.setText(jsonpObject.getString("taskId"));
                    taskModelTv.setText(jsonpObject.getJSONObject("smsTemplate").getString("content"));
                    String sendDate = jsonpObject.getString("sendDate");
                    // A missing or empty sendDate means the task has no schedule, so a manual-send
                    // label is shown instead.
                    if("".equals(sendDate)||sendDate == null){
                        sendTimeTv.setText("手动发送");
                    }else{
                        sendTimeTv.setText(jsonpObject.getString("sendDate"));
                    }
                    // Converts the smsTemplate object into a MsgModel through fastjson, using the
                    // Type from a Gson TypeToken.
                    msgModel= (MsgModel) jsonpObject.getObject("smsTemplate", new TypeToken<MsgModel>(){}.getType());
                    // Status "0" to "3" map to pending, sending, sent and failed labels, anything
                    // else to unknown. Only "0" shows commit, including in read-only mode, which
                    // is how a "usualXq" task can reach sendTask.
                    switch (jsonpObject.getString("status")){
                        case "0":
                            sendStatusTv.setText("待发送");
                            commitBtn.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            sendStatusTv.setText("发送中");
                            break;
                        case "2":
                            sendStatusTv.setText("已发送");
                            break;
                        case "3":
                            sendStatusTv.setText("发送失败");
                            break;
                        default:
                            sendStatusTv.setText("未知");
                            break;
                    }
                    List<SmsSendDetail> smsSendDetails= (List<SmsSendDetail>) jsonpObject.getObject("smsSendDetails", new TypeToken<List<SmsSendDetail>>(){}.getType());
                    mAdapter.setNewData(smsSendDetails);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MODEL:
                if (resultCode == RESULT_OK) {
                    msgModel = (MsgModel) data.getSerializableExtra("msgModel");
                    taskModelTv.setText(msgModel.getContent());
                }
                break;
            case MEMBER:
                if (resultCode==RESULT_OK){
                    // Each pick replaces the whole recipient set, and the list is rebuilt from
                    // scratch rather than merged with the earlier rows.
                    Object[] members= (Object[]) data.getSerializableExtra("memberList");
                    objects=members;
                    sendNum=members.length;
                    smsSendDetailList=new ArrayList<>();
                    for(int i=0;i<members.length;i++){
                        SmsSendDetail smsSendDetail=new SmsSendDetail();
                        CheckMemberBean mb= (CheckMemberBean) members[i];
                        smsSendDetail.setTrueName(mb.getUserNickname());
                        smsSendDetail.setUserName(mb.getUserPhone());
                        smsSendDetail.setCreatedDate(mb.getCreatedTime());
                        smsSendDetail.setUserId(mb.getUserId());
                        // Rows built from a pick get isSuccess "4", for which convert has no case.
                        smsSendDetail.setIsSuccess("4");
                        smsSendDetailList.add(smsSendDetail);
                    }
                    mAdapter.setNewData(smsSendDetailList);

                }
                break;
        }
    }
    /**
     * RecycleView适配器
     */
    class MsgListAdapter extends BaseQuickAdapter<SmsSendDetail, BaseViewHolder> {
        /**
         * Rows are display-only; the item click listener does nothing.
         */
        MsgListAdapter(int layoutResId) {
            super(layoutResId);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, SmsSendDetail item) {
            helper.setText(R.id.name, item.getTrueName());
            helper.setText(R.id.phone, item.getUserName());
            helper.setText(R.id.arrive_time, item.getCreatedDate());
            if(isXq==true){
                switch (item.getIsSuccess()){
                    case "0":
                        helper.setText(R.id.status,"发送状态:未发送");
                        break;
                    case "1":
                        helper.setText(R.id.status,"发送状态:已发送");
                        break;
                    case "2":
                        helper.setText(R.id.status,"发送状态:发送成功");
                        break;
                    case "3":
                        helper.setText(R.id.status,"发送状态:发送失败");
                        break;

                }

            }else{
               helper.setText(R.id.status,"  ");
            }


        }
    }

    /**
     * Wraps a response listener in a BaseMaybeObserver that holds the activity through a weak
     * reference, shows a loading dialog when isDialog is true, and is tied to the base class's
     * compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference(mActivity), isDialog, compositeDisposable);
    }
}
