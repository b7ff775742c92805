/*
 * A DialogFragment whose type, set by its constructor, picks one of two layouts in onCreateDialog.
 * One is a login chooser with WeChat, phone login and activation buttons; the other is a hint with
 * a title, a message, and cancel and confirm buttons. The type and the four strings are saved in
 * onSaveInstanceState and read back in onCreate, which runs before onCreateDialog, so a recreated
 * fragment builds the same layout. The confirm callback is held only in a field, set by the
 * constructor or by setAffirmClick.
 */
package com.dorvevex.tk.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.tk.R;
import com.dorvevex.tk.activity.ActivateActivity;
import com.dorvevex.tk.activity.AppIndexActivity;
import com.dorvevex.tk.activity.login.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @ClassName IndexCommonDialog
 * @Description:首页登录请求
 */
public class IndexCommonDialog extends DialogFragment {
    /**
     * The only two type values onCreateDialog handles; any other value leaves the dialog without a
     * content view.
     */
    public final static int DIALOG_TYPE_INDEX_LOGIN = 1001;
    public final static int DIALOG_TYPE_ICOMMON_HINT =1002;
    /**
     * Selects the layout in onCreateDialog and is saved under "dialog_type" so it survives
     * recreation.
     */
    private int DIALOG_TYPE;
    private String title;
    private String msg;
    private String btn1;
    private String btn2;
    /**
     * Run by the confirm button after dismissing; while null, the confirm button neither dismisses
     * nor calls anything.
     */
    private IndexDialogAffirmClick affirmClick;

    /**
     * Unless saved state is restored in onCreate, this constructor leaves DIALOG_TYPE at 0, which
     * matches no case in onCreateDialog, so the dialog is built with no content view.
     */
    public IndexCommonDialog(){}
    /**
     * Meant for DIALOG_TYPE_INDEX_LOGIN; the title, message and button texts stay null, and the
     * login layout never reads them.
     */
    @SuppressLint("ValidFragment")
    public IndexCommonDialog(int DIALOG_TYPE){
        this.DIALOG_TYPE = DIALOG_TYPE;
    }

    /**
     * Always selects the hint layout and stores the texts that initCommonHintView shows.
     */
    @SuppressLint("ValidFragment")
    public IndexCommonDialog(String title,String msg,String btn1,String btn2,IndexDialogAffirmClick affirmClick){
        this.DIALOG_TYPE = DIALOG_TYPE_ICOMMON_HINT;
        this.title =title;
        this.msg =msg;
        this.btn1 =btn1;
        this.btn2 =btn2;
        this.affirmClick =affirmClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the constructor's value when the key is absent; the strings have no
            // fallback and become null if missing.
            DIALOG_TYPE = savedInstanceState.getInt("dialog_type", DIALOG_TYPE);
            title = savedInstanceState.getString("dialog_title");
            msg = savedInstanceState.getString("dialog_msg");
            btn1 = savedInstanceState.getString("dialog_btn1");
            btn2 = savedInstanceState.getString("dialog_btn2");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the restored dialog gets null texts
        // or the constructor's type.
        outState.putInt("dialog_type", DIALOG_TYPE);
        outState.putString("dialog_title", title);
        outState.putString("dialog_msg", msg);
        outState.putString("dialog_btn1", btn1);
        outState.putString("dialog_btn2", btn2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays null for an unknown type, so setView receives null and the AlertDialog shows no
        // custom content.
        View dialogIndexLogin =null;
        switch (DIALOG_TYPE){
            case DIALOG_TYPE_INDEX_LOGIN:
                // Inflated without a parent because the AlertDialog supplies the container once
                // setView attaches the view.
                dialogIndexLogin = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_dialog_login, null,false);
                initIndexLoginView(dialogIndexLogin);
                break;

            case DIALOG_TYPE_ICOMMON_HINT:
                dialogIndexLogin = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_dialog_common_hint, null,false);
                initCommonHintView(dialogIndexLogin);
                break;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogIndexLogin)
                .create();
        return alertDialog;
    }
    /**
     * Shows btn1 on the cancel button, which only dismisses, and btn2 on the confirm button.
     */
    private void initCommonHintView(View dialogCommonHint){

        TextView dialogTitle = dialogCommonHint.findViewById(R.id.tvDialogTitle);
        dialogTitle.setText(title);
        TextView tvMsg = dialogCommonHint.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);

        TextView btnCancel = dialogCommonHint.findViewById(R.id.btnCancel);
        btnCancel.setText(btn1);
        TextView btnAffirm = dialogCommonHint.findViewById(R.id.btnAffirm);
        btnAffirm.setText(btn2);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(affirmClick!=null){
                    // Dismisses first, then calls onAffirm; with no callback set, both steps are
                    // skipped.
                    dismiss();
                    affirmClick.onAffirm();
                }
            }
        });
    }

    /**
     * The phone and activation buttons dismiss and then start their activity; the WeChat button
     * dismisses only when the client is installed.
     */
    private void initIndexLoginView(View dialogIndexLogin){
        dialogIndexLogin.findViewById(R.id.btnWxLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", false);
                api.registerApp("WX_APP_ID_PLACEHOLDER");
                // Without the WeChat client, a toast is shown and the dialog stays open so another
                // option can be chosen.
                if (!api.isWXAppInstalled()) {
                    UIUtils.t("您的设备未安装微信客户端", false, 4);
                } else {
                    // Records this activity's class name under "use_wx" before the authorization
                    // request is sent.
                    SPUtils.put(getActivity(),"use_wx", AppIndexActivity.class.getName());
                    dismiss();
                    // send oauth request
                    final SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo requests permission to the user's profile; WeChat returns
                    // the state value with its response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
            }
        });
        dialogIndexLogin.findViewById(R.id.btnPhoneLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        dialogIndexLogin.findViewById(R.id.btnActivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                startActivity(new Intent(getActivity(), ActivateActivity.class));
            }
        });

    }


    /**
     * Replaces the confirm callback; the click handler reads the field at click time, so a later
     * call still takes effect.
     */
    public void setAffirmClick(IndexDialogAffirmClick affirmClick) {
        this.affirmClick = affirmClick;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Callback for the hint dialog's confirm button, invoked only after dismiss().
     */
    public interface IndexDialogAffirmClick{
         void onAffirm();
    }
}
