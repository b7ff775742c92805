/*
 * Activity that receives WeChat SDK callbacks and never shows anything of its own. handleIntent
 * routes the launching intent, and any later one, to onReq or onResp; if the intent is not
 * recognised, the activity closes at once. Only a successful login authorisation is turned into an
 * EventBus message. Its type is the class name saved under "use_wx" and its payload is the
 * authorisation code; every path then finishes the activity.
 */
package com.dorvevex.tk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页面：授权成功后把 code 发给发起授权的页面（SP 中 use_wx 记录的类名），然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created fresh for each activity instance; the app id string is passed straight to the
        // SDK factory.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 不是微信发来的 intent 时不会有回调，直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, as well as cancelled or denied authorisations, post nothing and
        // only close.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 接收方按 getType() 与自己的类名比较，只处理自己发起的授权
            EventBus.getDefault().post(new MessageWrap<>(String.valueOf(SPUtils.get("use_wx", "")), ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
