/*
 * Screen for composing a new SMS template. The user picks a template type from a dialog and types
 * content, while a text watcher keeps charCount in step with it. On commit, onClick checks the
 * length and the type and works out the message count. submitData then posts the content, the type
 * label and the count as JSON, and Gson parses the reply into a CommonBean. The commit button is
 * disabled when each attempt starts and re-enabled on every failure path, so only a successful
 * reply leaves it off and finishes the activity.
 */
package com.dorvevex.module_my.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class NewMsgModelActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout selectRl;
    TextView taskTv;
    EditText msgContentEt;
    TextView msgNumTv;
    Button commitBtn;
    /**
     * Updated by the TextWatcher in initData; onClick reads this instead of measuring the text
     * again, so it stays 0 until the first edit.
     */
    int charCount=0;
    private String msgNum;
    /**
     * Labels offered in the type dialog; their order decides which index the dialog reports to its
     * item listener.
     */
    List<String> values = Arrays.asList("生日短信","营销短信");
    /**
     * Rebuilt from values each time the dialog opens; the item listener indexes this array with
     * the position the user tapped.
     */
    String[] cities = new String[]{};
    List<String> keys = Arrays.asList("1","2");
    private String taskType;


    protected void initView() {
        selectRl = (RelativeLayout)findViewById(R.id.task_type_select);
        taskTv = (TextView)findViewById(R.id.task_type);
        msgContentEt = (EditText)findViewById(R.id.msg_contents);
        msgNumTv = (TextView)findViewById(R.id.msg_num);
        commitBtn = (Button)findViewById(R.id.commit);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_msg_model);
        initView();
        initData();
        initListener();

        CommonTitleBar titleBar =  (CommonTitleBar)findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initListener() {
        selectRl.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.task_type_select) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择模板类型");
            cities = values.toArray(new String[0]);
            builder.setItems(cities, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The label itself becomes the text that commit later sends as contentType.
                    taskTv.setText(cities[which]);
                    Toast.makeText(NewMsgModelActivity.this, "选择的模板类型：" + cities[which], Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();

        }else if (view.getId() == R.id.commit) {
            // Disabled first so repeated taps cannot send the same template twice while a request
            // is pending; every early exit below turns it back on.
            commitBtn.setEnabled(false);
            // up to 61 characters fit in one message, up to 125 in two
            if(charCount > 0 && charCount<=61){
                msgNum = "1";
            }else if( (61<charCount)  && (charCount<=125) ){
                msgNum = "2";
            }else {
                // Reached for 0 characters or more than 125. For example, 130 characters shows the
                // over-limit toast and returns without sending.
                if (charCount == 0){
                    UIUtils.t("请输入短信内容",false,4);
                    commitBtn.setEnabled(true);
                } else {
                    UIUtils.t("字数超过限制",false,4);
                    commitBtn.setEnabled(true);
                }
                return;

            }
            taskType = taskTv.getText().toString();
            // Submission needs a non-empty type label; the only code here that changes taskTv is
            // the dialog above.
            if (TextUtils.isEmpty(taskType)){
                UIUtils.t("请选择短信类型",false,4);
                commitBtn.setEnabled(true);
            }else {
                submitData();
            }


        }

    }
    protected void initData() {

        msgContentEt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0){
                    charCount = s.length();
                }else{
                    charCount = 0;
                }
                msgNumTv.setText("字数：" + charCount+"/125");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    public void submitData(){
        // taskType and msgNum are assigned in onClick just before this call, so calling submitData
        // from anywhere else would send stale or null values.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content",msgContentEt.getText().toString());
        jsonObject.put("contentType",taskType);
        jsonObject.put("msgNum",msgNum);
        AppDataRepository.post("https://api.example/Tk/api/service/sms/addTemplate.service", jsonObject, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String strResponse, MaybeObserver<? super CommonBean> e) {
                        // Parses the whole response string into a CommonBean and hands it straight
                        // to the observer supplied by AppDataRepository.
                        e.onSuccess(new Gson().fromJson(strResponse, CommonBean.class));
                    }
                }
                , getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonResponse) {
                        // Only code 200 counts as success; any other code shows the server's msg
                        // and re-enables commit for another try.
                        if (commonResponse.getCode() == 200) {
                            UIUtils.t("提交成功",false,2);
                            ActivityUtils.finishActivity(mActivity,true);
                        } else {
                            UIUtils.t(commonResponse.getMsg(),false,4);
                            commitBtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base handling runs first, then the button is freed so the user can
                        // retry.
                        commitBtn.setEnabled(true);
                    }
                }));
    }

    /**
     * Wraps the listener in a BaseMaybeObserver that holds the activity through a WeakReference
     * and receives compositeDisposable along with the isDialog flag.
     */
    public <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }


}
