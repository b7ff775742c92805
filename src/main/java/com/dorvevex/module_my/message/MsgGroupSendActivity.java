/*
 * Builds two kinds of SMS job for a set of members: a one-off group send and a recurring birthday
 * configuration. The user toggles between them with changeViewTv, and isChange records which panel
 * is showing. On creation it starts four GET requests, for account counts, selectable birthday
 * send times, the stored birthday configuration, and (through msgNumUpdate) the displayed totals.
 * Picker screens return recipients and templates through onActivityResult, which fills objects,
 * sendNum and msgModel. The commit button's current text decides whether createTask posts a task
 * and then triggers its sending, or setSettings saves the birthday configuration.
 */
package com.dorvevex.module_my.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.CheckMemberBean;
import com.dorvevex.module_my.bean.Member;
import com.dorvevex.module_my.bean.MsgModel;
import com.dorvevex.module_my.utils.DateTimePickerDialog;
import com.dorvevex.module_my.utils.TypeUtil;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path rather
 * than by class.
 */
@Route(path = "/module/ahn/MsgGroupSendActivity")
public class MsgGroupSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references are filled by initView, and their clicks are routed through onClick by view
     * id.
     */
    TextView changeViewTv;
    LinearLayout usualTaskLl;
    TextView msgLeftTv;
    LinearLayout birthTaskLl;
    RelativeLayout selectText;
    RelativeLayout chooseModel;
    RelativeLayout chooseTime;
    TextView modelChooseTv;
    TextView timeChooseTv;
    Switch everydayChoose;
    Button buyBtn;
    LinearLayout numLl;
    TextView totalNumTv;
    TextView msgNumTv;
    Button commitBtn;
    TextView msgSendTv;
    RelativeLayout selectTime;
    RelativeLayout sendUser;
    TextView userSelectedTv;
    TextView modelSelectedTv;
    TextView timeSelectedTv;
    /**
     * Birthday template id: getBirthPrepare fills it from the stored configuration, and
     * setSettings overwrites it when a template has been picked on this screen.
     */
    private String template_id;
    /**
     * Request codes passed to startActivityForResult in onClick and matched in onActivityResult;
     * each picker has its own code so its result updates the right labels.
     */
    public static final int REQUEST_MEMBERS = 1;
    public static final int REQUEST_TEMPLATE = 2;
    public static final int REQUEST_BIRTHDAY_TEMPLATE = 3;
    public static final int REQUEST_RECHARGE = 4;
    private String[] time = {""};
    private Calendar calendar = Calendar.getInstance();
    /**
     * Kept in step with everydayChoose by the listener in initView and by getBirthPrepare.
     * setSettings reads the switch itself through a local int of the same name, which shadows this
     * field.
     */
    private String isOpen = "0";
    /**
     * False while the ordinary task panel is shown and true for the birthday panel; only the
     * changeView branch of onClick flips it after start-up.
     */
    private Boolean isChange = false;
    /**
     * Send-time options appended by getBirthSend. They are copied into cities each time the
     * choose_time dialog opens.
     */
    List<String> values = new ArrayList<String>();
    /**
     * Snapshot the dialog's item listener uses to map the tapped index back to its label.
     */
    String [] cities = new String[]{};
    List<String> keys = Arrays.asList("1", "2");
    /**
     * Starts as an empty MsgModel so the getContent checks have an object before any template is
     * picked. Both template pickers replace it, so the ordinary and birthday panels share
     * whichever template was chosen last.
     */
    private MsgModel msgModel = new MsgModel();
    private Member[] membersl = new Member[]{};
    /**
     * Recipients returned by the member picker; every read casts each element to CheckMemberBean.
     * It starts empty, so its length is 0 until members are picked.
     */
    private Object[] objects = new Object[]{};
    /**
     * Set to objects.length on each member result; createTask refuses to proceed while it is 0.
     */
    int sendNum = 0;

    /**
     * Must run after setContentView, because it looks up views from the inflated layout. The
     * requests it starts are asynchronous, so their labels fill in later.
     */
    private void initView() {
        changeViewTv = findViewById(R.id.changeView);
        usualTaskLl = findViewById(R.id.usual_task);
        msgLeftTv = findViewById(R.id.msg_left);
        birthTaskLl = findViewById(R.id.birth_task);
        chooseModel = findViewById(R.id.choose_model);
        chooseTime = findViewById(R.id.choose_time);
        modelChooseTv = findViewById(R.id.modelChoosed);
        timeChooseTv = findViewById(R.id.timeChoosed);
        everydayChoose = findViewById(R.id.everydayChoosed);
        buyBtn = findViewById(R.id.msg_buy);
        numLl = findViewById(R.id.numLl);
        totalNumTv = findViewById(R.id.total_num);
        msgNumTv = findViewById(R.id.msg_num);
        commitBtn = findViewById(R.id.commit);
        msgSendTv = findViewById(R.id.msg_sended);
        selectTime = findViewById(R.id.select_time);
        userSelectedTv = findViewById(R.id.userSelected);
        modelSelectedTv = findViewById(R.id.modelSelected);
        timeSelectedTv = findViewById(R.id.timeSelected);
        sendUser = findViewById(R.id.send_user);
        selectText = findViewById(R.id.select_text);
        //判断按钮状态
        if (!isChange) {
            changeViewTv.setText("切换生日任务");
            usualTaskLl.setVisibility(View.VISIBLE);
            birthTaskLl.setVisibility(View.GONE);
            commitBtn.setText("创建任务");
        } else {
            changeViewTv.setText("切换普通任务");
            usualTaskLl.setVisibility(View.GONE);
            birthTaskLl.setVisibility(View.VISIBLE);
            commitBtn.setText("保存配置");
        }
        everydayChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView , boolean isChecked) {
                if (isChecked == true) {
                    isOpen = "1";
                } else {
                    isOpen = "0";
                }
            }
        });
        // A long press writes "手动发送" into the time label. createTask treats that exact text as "no
        // scheduled time" and leaves sendDate out. Returning true consumes the press.
        selectTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                timeSelectedTv.setText("手动发送");
                return true;
            }
        });

        // These four calls do not wait on each other; each fills its own views when its response
        // arrives. With no recipients yet, msgNumUpdate shows "共计:0条".
        getMsgGroupData();
        getBirthSend();
        getBirthPrepare();
        msgNumUpdate();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout is set before initView and the title bar lookup, since both find views in it.
        // initListener runs last, once every view field is bound.
        setContentView(R.layout.activity_msg_group_send);
        initView();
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
                // The right title text opens the task list without waiting for a result.
                Intent intent = new Intent(MsgGroupSendActivity.this,MsgTaskListActivity.class);
                startActivity(intent);
            }
        });
        initListener();
    }

    /**
     * Every listener registered here is this activity, so each click lands in onClick and is told
     * apart by view id.
     */
    private void initListener() {
        sendUser.setOnClickListener(this);
        selectText.setOnClickListener(this);
        changeViewTv.setOnClickListener(this);
        selectTime.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        chooseModel.setOnClickListener(this);
        chooseTime.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_user) {
            // Current nicknames are joined with ":" for the picker. For example, members A and B
            // give "A:B". With nothing selected, only isNull=1 is sent.
            StringBuilder names = new StringBuilder();
            Intent intent = new Intent(MsgGroupSendActivity.this, MsgSelectMemberActivity.class);
            if (objects == null || objects.length == 0) {
                intent.putExtra("isNull",1);
            } else {
                for (int i = 0; i < objects.length; i++) {
                    if (i != objects.length - 1) {
                        names.append(((CheckMemberBean)objects[i]).getUserNickname()).append(":");
                    } else {
                        names.append(((CheckMemberBean)objects[i]).getUserNickname());
                    }
                }
                intent.putExtra("isNull",0);
                intent.putExtra("names",names.toString());
            }
            startActivityForResult(intent, REQUEST_MEMBERS);
        } else if (v.getId() == R.id.select_text) {
            Intent intent = new Intent(MsgGroupSendActivity.this, MsgSelectModelActivity.class);
            // Tells the picker whether a template is already chosen. The content it passes is the
            // signature name followed directly by the template content.
            if(msgModel == null || TextUtils.isEmpty(msgModel.getContent())) {
                intent.putExtra("isSelect","0");
            } else {
                intent.putExtra("isSelect","1");
                intent.putExtra("content",msgModel.getSignName() + msgModel.getContent());
            }
            startActivityForResult(intent, REQUEST_TEMPLATE);
        } else if (v.getId() == R.id.select_time) {
                // The picker opens at the current time. The chosen string goes into
                // timeSelectedTv, where createTask later checks it with TypeUtil.compareDate.
                DateTimePickerDialog datetimeDialog = new DateTimePickerDialog(MsgGroupSendActivity.this,System.currentTimeMillis());
                datetimeDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void OnDateTimeSet(DialogInterface dialog, String datetimestr) {
                        timeSelectedTv.setText(datetimestr);
                    }
                });
                datetimeDialog.show();
        } else if (v.getId() == R.id.changeView) {
            // In birthday mode numLl becomes INVISIBLE rather than GONE, so it keeps its space;
            // the recipient and cost counts only belong to the ordinary task.
            if (!isChange) {
                changeViewTv.setText("切换普通任务");
                usualTaskLl.setVisibility(View.GONE);
                birthTaskLl.setVisibility(View.VISIBLE);
                commitBtn.setText("保存配置");
                numLl.setVisibility(View.INVISIBLE);
                isChange = true;
            } else {
                changeViewTv.setText("切换生日任务");
                birthTaskLl.setVisibility(View.GONE);
                usualTaskLl.setVisibility(View.VISIBLE);
                commitBtn.setText("创建任务");
                numLl.setVisibility(View.VISIBLE);
                isChange = false;
            }
        } else if (v.getId() == R.id.commit) {
            // The action is chosen from the button text rather than from isChange. The case labels
            // must match the texts set in initView and in the toggle branch.
            switch (commitBtn.getText().toString()) {
                case "创建任务":
                    // Exceptions thrown while createTask builds the request are printed here
                    // instead of propagating out of the click handler.
                    try {
                        createTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "保存配置":
                    setSettings();
                    break;
            }
        } else if (v.getId() == R.id.choose_model) {
            // Same picker as select_text, but with REQUEST_BIRTHDAY_TEMPLATE, so the result
            // updates the birthday template label instead.
            Intent intent = new Intent(MsgGroupSendActivity.this, MsgSelectModelActivity.class);
            if(msgModel == null || TextUtils.isEmpty(msgModel.getContent())) {
                intent.putExtra("isSelect","0");
            } else {
                intent.putExtra("isSelect","1");
                intent.putExtra("content",msgModel.getSignName() + msgModel.getContent());
            }
            startActivityForResult(intent, REQUEST_BIRTHDAY_TEMPLATE);
        } else if (v.getId() == R.id.choose_time) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择发送时间");
            // Rebuilt from values on every open. If getBirthSend has not answered yet, the dialog
            // lists no items.
            cities = values.toArray(new String[] {});

            builder.setItems(cities, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped index into the cities snapshot taken above. The chosen
                    // label becomes the configDate that setSettings sends.
                    timeChooseTv.setText(cities[which]);
                    Toast.makeText(MsgGroupSendActivity.this, "选择的时间是：" + cities[which], Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        } else if (v.getId() == R.id.msg_buy) {
            Intent intent = new Intent(MsgGroupSendActivity.this,MsgRechargeActivity.class);
            // Opened for a result so a successful purchase can reload the account counts.
            startActivityForResult(intent,REQUEST_RECHARGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MEMBERS:
                if (resultCode == RESULT_OK) {
                    // Replaces the whole selection. sendNum and the label follow it; for example,
                    // three members give "已选择3人".
                    objects = (Object[]) data.getSerializableExtra("memberList");
                    sendNum = objects.length;
                    userSelectedTv.setText("已选择" + sendNum + "人");
                    msgNumUpdate();
                }
                break;
            case REQUEST_TEMPLATE:
                if (resultCode == RESULT_OK) {
                    msgModel = (MsgModel) data.getSerializableExtra("msgModel");
                    modelSelectedTv.setText("模板已选择");
                }
                msgNumUpdate();
                break;
            case REQUEST_BIRTHDAY_TEMPLATE:
                if (resultCode == RESULT_OK) {
                    // Writes the same msgModel field as the ordinary picker, so a birthday
                    // template also becomes the ordinary task's template.
                    msgModel = (MsgModel) data.getSerializableExtra("msgModel");
                    modelChooseTv.setText("模板已选择");
                }
                break;
            case REQUEST_RECHARGE:
                if (resultCode == RESULT_OK) {
                    // Reloads the sent and remaining counts after a purchase.
                    getMsgGroupData();
                    msgNumUpdate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the total label from objects.length. The cost label counts one message per recipient
     * when the content is at most 61 characters and two when it is longer. For example, 5
     * recipients with 80 characters show "花费短信:10条". With empty content, the cost label keeps its
     * previous text.
     */
    private void msgNumUpdate() {
        if (objects == null && "".equals(objects)) {
            totalNumTv.setText("共计:");
        } else {
            totalNumTv.setText("共计:" + objects.length + "条");
        }

        if (msgModel == null && "".equals(msgModel)) {
            msgNumTv.setText("花费短信:");
        } else {
            if(!TextUtils.isEmpty(msgModel.getContent())) {
                // Same 61-character limit as createTask uses for sendMsgNum; keep the two in step.
                if (msgModel.getContent().length() <= 61) {
                    msgNumTv.setText("花费短信:" + objects.length + "条");
                } else {
                    msgNumTv.setText("花费短信:" + objects.length * 2 + "条");
                }
            }
        }
    }

    /**
     * Checks recipients, then template, then time, and the first failure shows a toast and sends
     * nothing. Otherwise it posts the task body, reads taskId from the reply, and calls a second
     * endpoint with task_id. Creating the task and sending it are two separate requests.
     */
    private void createTask() throws Exception {
        if (sendNum == 0) {
            UIUtils.t("请选择发送用户",false,4);
        } else if(TextUtils.isEmpty(msgModel.getContent())) {
            UIUtils.t("请选择短信模板",false,4);
        } else if(!timeSelectedTv.getText().toString().equals("手动发送") && !TypeUtil.compareDate(timeSelectedTv.getText().toString())) {
            UIUtils.t("发送时间不能早于当前时间",false,4);
        } else {
            JSONObject json = new JSONObject();
            json.put("sendNum",sendNum); //发送人数
            // For example, 4 recipients with 70 characters of content give sendMsgNum 8; with 61
            // characters it would be 4.
            if (msgModel.getContent().length() <= 61) {
                json.put("sendMsgNum",sendNum); //发送短信数
            } else {
                json.put("sendMsgNum",sendNum * 2); //发送短信数
            }

            if (!timeSelectedTv.getText().toString().equals("手动发送")) {
                json.put("sendDate",timeSelectedTv.getText().toString()); //发送时间
            }

            // Phones are joined with commas and no trailing comma, so three members give
            // "p1,p2,p3".
            String sendUsers = "";
            for (int i = 0; i < objects.length; i++) {
                if (i == objects.length - 1) {
                    sendUsers = sendUsers + ((CheckMemberBean)objects[i]).getUserPhone();
                } else {
                    sendUsers += ((CheckMemberBean)objects[i]).getUserPhone() + ",";
                }
            }
            json.put("sendUsers",sendUsers); //发送人群 逗号隔开

            // One entry per recipient: the phone goes under userName, the nickname under trueName,
            // alongside userId.
            JSONArray array = new JSONArray();
            for (int i = 0; i < objects.length; i++) {
                CheckMemberBean memberBean = ((CheckMemberBean)objects[i]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userName",memberBean.getUserPhone());
                jsonObject.put("userId",memberBean.getUserId());
                jsonObject.put("trueName",memberBean.getUserNickname());
                array.add(jsonObject);
            }
            json.put("smsSendDetails",array); //用户详情数组

            // The whole MsgModel object is placed in the body under smsTemplate, not just its id.
            json.put("smsTemplate",msgModel);  //短信模板

            Log.e("createTask: ", json.toString());
            AppDataRepository.post("https://api.example/Tk/api/service/sms/createSmsSendTask.service", json, new IStringToBean<CommonBean>() {
                @Override
                public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                    s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                }
            }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean commonBean) {
                    if (commonBean.getCode() == 200) {
                        // The result is turned back into JSON with Gson and parsed with fastjson
                        // so taskId can be read from it.
                        String task_id = JSONObject.parseObject(new Gson().toJson(commonBean.getResult())).getString("taskId");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("task_id", task_id);
                        AppDataRepository.get("https://api.example/Tk/api/service/sms/sendSms.service", map, new IStringToBean<CommonBean>() {
                            @Override
                            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                            }
                        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean bean) {
                                if (bean.getCode() == 200) {
                                    UIUtils.t("发送成功",false,2);
                                    // On success the screen finishes and a fresh instance starts,
                                    // giving an empty form and reloaded counts.
                                    finish();
                                    Intent intent = new Intent(mActivity,MsgGroupSendActivity.class);
                                    startActivity(intent);
                                } else {
                                    // A rejected send re-enables the commit button and shows the
                                    // server's message.
                                    commitBtn.setClickable(true);
                                    UIUtils.t(bean.getMsg(),false,1);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                UIUtils.t("连接服务器失败！",false,1);
                            }
                        }));
                    } else {
                        UIUtils.t(commonBean.getMsg(),false,1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }));
        }

    }

    /**
     * A template must exist either as a pick on this screen (msgModel content) or as a loaded
     * template_id. The time label must be non-empty and not the "请选择" placeholder. The parameters
     * then go out as a GET, and the screen finishes on code 200.
     */
    public void setSettings() {
        int isOpen;
        // The switch is read directly here, so its current state is sent whether the user changed
        // it or getBirthPrepare set it.
        if (everydayChoose.isChecked()) {
            isOpen = 1;
        } else {
            isOpen = 0;
        }
        if (TextUtils.isEmpty(msgModel.getContent()) && TextUtils.isEmpty(template_id)) {
            UIUtils.t("请选择短信模板",false,4);
        } else if (TextUtils.isEmpty(timeChooseTv.getText().toString()) || "请选择".equals(timeChooseTv.getText().toString())){
            UIUtils.t("请选择发送时间",false,4);
        } else {
            String configDate = timeChooseTv.getText().toString();
            // A template picked here replaces the template_id that getBirthPrepare loaded; with
            // none picked the loaded id is kept.
            template_id = TextUtils.isEmpty(msgModel.getContent()) ? template_id : msgModel.getTemplateId();
            HashMap<String, String> map = new HashMap<>();
            map.put("isOpen",String.valueOf(isOpen));
            // configDate is the label text, taken either from the choose_time dialog or from the
            // stored configuration.
            map.put("configDate",configDate);
            map.put("template_id",template_id);
            AppDataRepository.get("https://api.example/Tk/api/service/sms/saveOrUpdateSmsBirthdayTask.service", map, new IStringToBean<CommonBean>() {
                @Override
                public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                    s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                }
            }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean commonBean) {
                    if (commonBean.getCode() == 200) {
                        UIUtils.t("操作成功",false,2);
                        finish();
                    } else {
                        UIUtils.t(commonBean.getMsg(),false,1);
                    }
                }
            }));
        }
    }

    /**
     * The result is a JSON array, and each element's toString is appended to values. initView is
     * the only caller, so the list is filled once per screen instance.
     */
    public void getBirthSend() {
        AppDataRepository.get("https://api.example/Tk/api/service/sms/getBirthdaySmsConfig.service", new HashMap(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    // The whole bean is re-serialized with Gson and parsed with fastjson to reach
                    // its "result" array.
                    JSONArray valuesj = JSON.parseObject(new Gson().toJson(commonBean)).getJSONArray("result");
                    for (int i=0;i<valuesj.size();i++){
                        values.add(valuesj.get(i).toString());
                    }
                } else {
                    UIUtils.t(commonBean.getMsg(),false,1);
                }
            }
        }));
    }

    /**
     * Runs at start-up and again after a successful recharge, refreshing the sent and remaining
     * counts.
     */
    public void getMsgGroupData() {
        AppDataRepository.get("https://api.example/Tk/api/service/sms/account/get.service", new HashMap(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    JSONObject responseJson = JSON.parseObject(new Gson().toJson(commonBean.getResult()));
                    // getInteger gives an Integer; if a key is absent, String.valueOf of that null
                    // shows the text "null".
                    msgSendTv.setText(String.valueOf(responseJson.getInteger("sendNum")));
                    msgLeftTv.setText(String.valueOf(responseJson.getInteger("restNum")));
                } else {
                    UIUtils.t(commonBean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    /**
     * Restores the stored birthday configuration into the birthday panel: the date label,
     * template_id and the switch. setSettings relies on the loaded template_id when no new
     * template is picked.
     */
    public void getBirthPrepare() {
        AppDataRepository.get("https://api.example/Tk/api/service/sms/getOneSmsBirthdayConfig.service", new HashMap(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode() == 200) {
                    JSONObject responseJson = JSON.parseObject(new Gson().toJson(commonBean)).getJSONObject("result");

                    if (!TextUtils.isEmpty(responseJson.getString("configDate"))) {
                        timeChooseTv.setText(responseJson.getString("configDate"));
                    } else {
                        // With no stored date the label reads "请选择". This text is not empty, so
                        // setSettings checks for it separately.
                        timeChooseTv.setText("请选择");
                    }
                    // An smsSend object means a template is stored. Its template_id is kept so the
                    // configuration can be saved again without a new pick.
                    if (responseJson.getJSONObject("smsSend") != null) {
                        template_id = responseJson.getJSONObject("smsSend").getString("template_id");
                        modelChooseTv.setText("模板已选择");
                    } else {
                        modelChooseTv.setText("请选择");
                    }

                    // Any isOpen other than "0", including a missing one, checks the switch,
                    // because "0".equals(null) is false. setChecked also fires the listener from
                    // initView, which sets the same field.
                    if ("0".equals(responseJson.getString("isOpen"))) {
                        everydayChoose.setChecked(false);
                        isOpen = "0";
                    } else {
                        everydayChoose.setChecked(true);
                        isOpen = "1";
                    }

                } else {
                    // Any non-200 reply gives the same fixed toast, and the birthday panel keeps
                    // whatever labels it had.
                    UIUtils.t("获取数据失败",false,4);
                }
            }
        }));
    }

    /**
     * Wraps the listener in a BaseMaybeObserver with a weak reference to the activity and the
     * activity's compositeDisposable. isDialog is passed through unchanged; createTask passes true
     * and every other call passes false.
     */
    public<T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity), isDialog , compositeDisposable);
    }
}
