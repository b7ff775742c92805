/*
 * Drives an SMS top-up screen. On creation it fetches up to six recharge packages and the
 * merchant's SMS account, fills six selectable tiles, and tracks which tile and which payment
 * channel the user has picked. Picking a tile stores its price in amount and its template id in
 * rechargeTemplate_id. Commit then posts an order, keeps the returned order_id, and requests
 * payment parameters for that order. A WeChat response becomes a PayReq handed to the WeChat SDK,
 * after which the screen closes; an Alipay response is paid through PayTask on a worker thread,
 * whose result returns to mHandler on the main thread.
 */
package com.dorvevex.module_my.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.RechargeMsg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//短信充值界面
public class MsgRechargeActivity extends BaseActivity implements View.OnClickListener {
    //1是微信，2是支付宝
    private int payType = 1;
    /**
     * Six package tiles. Entry n-1 of rechargeMsg backs buttonN, and the same number links the Iv,
     * numTv, moneyTv and zenTv views to that tile.
     */
    LinearLayout button1;
    LinearLayout button2;
    LinearLayout button3;
    LinearLayout button4;
    LinearLayout button5;
    LinearLayout button6;
    ImageView Iv1;
    ImageView Iv2;
    ImageView Iv3;
    ImageView Iv4;
    ImageView Iv5;
    ImageView Iv6;
    /**
     * numTv shows the paid message count (total minus bonus), moneyTv shows the whole-number price
     * that onClick parses back into amount, and zenTv shows the bonus count.
     */
    TextView numTv1;
    TextView numTv2;
    TextView numTv3;
    TextView numTv4;
    TextView numTv5;
    TextView numTv6;
    TextView moneyTv1;
    TextView moneyTv2;
    TextView moneyTv3;
    TextView moneyTv4;
    TextView moneyTv5;
    TextView moneyTv6;
    Button commintBtn;
    TextView zenTv1;
    TextView zenTv2;
    TextView zenTv3;
    TextView zenTv4;
    TextView zenTv5;
    TextView zenTv6;
    /**
     * wxIv and zfbIv are the check marks for the WeChat and Alipay rows wxLl and zfbLl; payClear
     * resets both before one of them is marked.
     */
    ImageView wxIv;
    ImageView zfbIv;
    LinearLayout wxLl;
    LinearLayout zfbLl;
    //充值套餐
    private List<RechargeMsg> rechargeMsg = new ArrayList<>();
    /**
     * Price of the selected tile, parsed from its moneyTv text. It stays 0 until a tile is chosen,
     * and commit refuses to order while it is 0.
     */
    private float amount = 0;
    /**
     * These account fields are filled by getAccount from the account response; alipay copies them
     * into its request body.
     */
    private String createdDate;
    private String isDeleted;
    private String merchant_id;
    private String restNum;
    private String sendNum;
    private String smsBirthdayTask;
    /**
     * Order id returned by getRechargeOrder. sendMsmPay sends it to request payment parameters, so
     * the order call must succeed before payment is requested.
     */
    private String order_id;
    /**
     * platform and status are read only by alipay, which puts them into its request body.
     */
    private String platform;
    private String status;
    /**
     * Template id of the selected package, held as a string. getRechargeOrder parses it as a
     * double and truncates it to an int, so "3.0" is sent as 3.
     */
    private String rechargeTemplate_id;
    /**
     * WeChat application id, used both to register with the SDK and as the appId of each PayReq.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Message code the Alipay worker thread uses when it posts its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 100;
    private static final int SDK_AUTH_FLAG = 101;

    /**
     * Binds every view, greys all tiles, marks the check mark that matches payType, then starts
     * the two loading requests. clear and payClear have to run after the lookups, because they
     * write through these fields.
     */
    private void initView() {
        button1 = findViewById(R.id.button_1);
        button2 = findViewById(R.id.button_2);
        button3 = findViewById(R.id.button_3);
        button4 = findViewById(R.id.button_4);
        button5 = findViewById(R.id.button_5);
        button6 = findViewById(R.id.button_6);

        numTv1 = findViewById(R.id.num_1);
        numTv2 = findViewById(R.id.num_2);
        numTv3 = findViewById(R.id.num_3);
        numTv4 = findViewById(R.id.num_4);
        numTv5 = findViewById(R.id.num_5);
        numTv6 = findViewById(R.id.num_6);

        Iv1 = findViewById(R.id.img_1);
        Iv2 = findViewById(R.id.img_2);
        Iv3 = findViewById(R.id.img_3);
        Iv4 = findViewById(R.id.img_4);
        Iv5 = findViewById(R.id.img_5);
        Iv6 = findViewById(R.id.img_6);

        moneyTv1 = findViewById(R.id.money_1);
        moneyTv2 = findViewById(R.id.money_2);
        moneyTv3 = findViewById(R.id.money_3);
        moneyTv4 = findViewById(R.id.money_4);
        moneyTv5 = findViewById(R.id.money_5);
        moneyTv6 = findViewById(R.id.money_6);

        commintBtn = findViewById(R.id.commit);

        zenTv1 = findViewById(R.id.zen_1);
        zenTv2 = findViewById(R.id.zen_2);
        zenTv3 = findViewById(R.id.zen_3);
        zenTv4 = findViewById(R.id.zen_4);
        zenTv5 = findViewById(R.id.zen_5);
        zenTv6 = findViewById(R.id.zen_6);

        wxLl = findViewById(R.id.pay_weixin);
        zfbLl = findViewById(R.id.pay_zhifubao);
        wxIv = findViewById(R.id.choose_weixin);
        zfbIv = findViewById(R.id.choose_zhifubao);
        clear();
        // payType starts at 1, so the WeChat row is marked on first display.
        if (payType == 1) {
            payClear();
            wxIv.setImageResource(R.drawable.xuanzhong);
        } else {
            payClear();
            zfbIv.setImageResource(R.drawable.xuanzhong);
        }

        // The package request fills the tile texts asynchronously. Until it returns, rechargeMsg
        // stays empty and the tiles show whatever text the layout holds.
        getRecharge();
        //获取账号信息
        getAccount();
    }

    /**
     * Inflates the layout before initView, since every findViewById there needs it, then wires the
     * click listeners. The title bar's left text closes the screen.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_recharge);
        initView();
        initListener();
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //获取充值订单
    public void getRechargeOrder() {
        JSONObject json = new JSONObject();

        json.put("amount", amount);
        // Template ids arrive as strings that may be in decimal form. Converting through Double
        // turns "12.0" into 12, but a null id throws a NullPointerException here.
        json.put("rechargeTemplate_id", Double.valueOf(rechargeTemplate_id).intValue());
        // The order endpoint takes platform 2 for WeChat (payType 1) and 0 for Alipay (payType 2).
        if (payType == 1) {
            json.put("platform", 2);
        } else {
            json.put("platform", 0);
        }
        // Posts the order. The raw body is mapped to CommonBean with Gson and delivered through
        // getObserver with the dialog flag set to true.
        AppDataRepository.post("https://api.example/Tk/api/service/sms/createSmsOrder.service",
                json, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            // The bean is serialised again with Gson and reparsed with fastjson,
                            // so the untyped result field can be read as an object that holds
                            // orderId.
                            JSONObject jsonObject = JSONObject.parseObject(new Gson().toJson(commonBean)).getJSONObject("result");
                            order_id = jsonObject.getString("orderId");
                            // The channel string sent to the payment call follows the current
                            // payType: wepay for 1, alipay for anything else.
                            if (payType == 1) {
                                sendMsmPay("wepay");
                            }else {
                                sendMsmPay("alipay");
                            }

                        } else {
                            // Any code other than 200 shows the server message and no payment is
                            // requested.
                            UIUtils.t(commonBean.getMsg(), false, 4);
                        }
                    }
                }));
    }

    //获取目前短信数量等信息
    public void getAccount() {
        // Fetches the merchant's SMS account with an empty query map and stores its fields. A
        // non-200 code only shows the message and leaves the fields unchanged.
        AppDataRepository.get("https://api.example/Tk/api/service/sms/account/get.service",
                new HashMap(), new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            JSONObject jsonObject = JSONObject.parseObject(new Gson().toJson(commonBean)).getJSONObject("result");
                            createdDate = jsonObject.getString("createdDate");
                            isDeleted = jsonObject.getString("isDeleted");
                            merchant_id = jsonObject.getString("merchant_id");
                            restNum = jsonObject.getString("restNum");
                            sendNum = jsonObject.getString("sendNum");
                            smsBirthdayTask = jsonObject.getString("smsBirthdayTask");
                        } else {
                            UIUtils.t(commonBean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the error straight to the listener base class.
                        super.onError(e);
                    }
                }));
    }

    //获取充值套餐列表
    private void getRecharge() {
        // Loads the package list and writes each of the first six entries into its tile. Entries
        // past six have no case in the switch and are ignored; with fewer than six, the remaining
        // tiles keep their earlier text.
        AppDataRepository.get("https://api.example/Tk/api/service/sms/getListSmsRechargeTemplate.service",
                new HashMap(), new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {

                        if (commonBean.getCode() == 200) {
                            JSONObject jsonObject = JSONObject.parseObject(new Gson().toJson(commonBean));
                            // result is read as a list of RechargeMsg through the Gson TypeToken's
                            // Type, replacing the empty list rechargeMsg started with.
                            rechargeMsg = jsonObject.getObject("result", new TypeToken<ArrayList<RechargeMsg>>() {
                            }.getType());
                            //处理数据
                            for (int i = 0; i < rechargeMsg.size(); i++) {
                                // The count label shows only the paid part. For example,
                                // rechargeNum 1100 and zengsong 100 give "(1000条)", and the bonus
                                // 100 goes to the zen label.
                                String msgNum = (rechargeMsg.get(i).getRechargeNum() - rechargeMsg.get(i).getZengsong()) + "";
                                switch (i) {
                                    case 0:
                                        numTv1.setText(String.valueOf("(" + msgNum + "条)"));
                                        // The price is shown as a whole number: a rechargeAmount
                                        // of 100.0 becomes 100. onClick later parses this text
                                        // back into amount.
                                        moneyTv1.setText(String.valueOf(Double.valueOf(rechargeMsg.get(i).getRechargeAmount()).intValue()));
                                        zenTv1.setText(String.valueOf("赠" + rechargeMsg.get(i).getZengsong() + "条短信"));

                                        break;
                                    case 1:
                                        numTv2.setText("(" + msgNum + "条)");
                                        moneyTv2.setText(String.valueOf(Double.valueOf(rechargeMsg.get(i).getRechargeAmount()).intValue()));
                                        zenTv2.setText("赠" + rechargeMsg.get(i).getZengsong() + "条短信");
                                        break;
                                    case 2:
                                        numTv3.setText("(" + msgNum + "条)");
                                        moneyTv3.setText(String.valueOf(Double.valueOf(rechargeMsg.get(i).getRechargeAmount()).intValue()));
                                        zenTv3.setText("赠" + rechargeMsg.get(i).getZengsong() + "条短信");
                                        break;
                                    case 3:
                                        numTv4.setText("(" + msgNum + "条)");
                                        moneyTv4.setText(String.valueOf(Double.valueOf(rechargeMsg.get(i).getRechargeAmount()).intValue()));
                                        zenTv4.setText("赠" + rechargeMsg.get(i).getZengsong() + "条短信");
                                        break;
                                    case 4:
                                        numTv5.setText("(" + msgNum + "条)");
                                        moneyTv5.setText(String.valueOf(Double.valueOf(rechargeMsg.get(i).getRechargeAmount()).intValue()));
                                        zenTv5.setText("赠" + rechargeMsg.get(i).getZengsong() + "条短信");
                                        break;
                                    case 5:
                                        numTv6.setText("(" + msgNum + "条)");
                                        moneyTv6.setText(String.valueOf(Double.valueOf(rechargeMsg.get(i).getRechargeAmount()).intValue()));
                                        zenTv6.setText("赠" + rechargeMsg.get(i).getZengsong() + "条短信");
                                        break;
                                }
                            }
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


    //支付方式选中状态清空
    public void payClear() {
        // Resets both payment check marks to unselected; callers then mark the chosen one.
        wxIv.setImageResource(R.drawable.weixuan);
        zfbIv.setImageResource(R.drawable.weixuan);
    }

    //定义监听器
    private void initListener() {
        // All nine clickable views route to onClick, which tells them apart by view id.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        commintBtn.setOnClickListener(this);
        wxLl.setOnClickListener(this);
        zfbLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The highlight colour is resolved once per click and used by whichever tile branch runs.
        int color1 = ContextCompat.getColor(mActivity, R.color.red_select);
        // Each tile branch clears every tile first so that only one stays highlighted, then copies
        // its price and template id into the shared selection. The tile's index into rechargeMsg
        // must exist, so the list has to hold at least that many entries.
        if (v.getId() == R.id.button_1) {
            clear();
            button1.setBackgroundResource(R.drawable.text_shaixuan_red);
            Iv1.setImageResource(R.drawable.rmb_red);
            moneyTv1.setTextColor(color1);
            numTv1.setTextColor(color1);
            // Parses the displayed price; for example, the text "50" gives an amount of 50.0.
            amount = Float.parseFloat(moneyTv1.getText().toString());
            rechargeTemplate_id = rechargeMsg.get(0).getRecharge_id();

        } else if (v.getId() == R.id.button_2) {
            clear();
            button2.setBackgroundResource(R.drawable.text_shaixuan_red);
            Iv2.setImageResource(R.drawable.rmb_red);
            moneyTv2.setTextColor(color1);
            numTv2.setTextColor(color1);
            amount = Float.parseFloat(moneyTv2.getText().toString());
            rechargeTemplate_id = rechargeMsg.get(1).getRecharge_id();
        } else if (v.getId() == R.id.button_3) {
            clear();
            button3.setBackgroundResource(R.drawable.text_shaixuan_red);
            Iv3.setImageResource(R.drawable.rmb_red);
            moneyTv3.setTextColor(color1);
            numTv3.setTextColor(color1);
            amount = Float.parseFloat(moneyTv3.getText().toString());
            rechargeTemplate_id = rechargeMsg.get(2).getRecharge_id();
        } else if (v.getId() == R.id.button_4) {
            clear();
            button4.setBackgroundResource(R.drawable.text_shaixuan_red);
            Iv4.setImageResource(R.drawable.rmb_red);
            numTv4.setTextColor(color1);
            moneyTv4.setTextColor(color1);
            amount = Float.parseFloat(moneyTv4.getText().toString());
            rechargeTemplate_id = rechargeMsg.get(3).getRecharge_id();
        } else if (v.getId() == R.id.button_5) {
            clear();
            button5.setBackgroundResource(R.drawable.text_shaixuan_red);
            Iv5.setImageResource(R.drawable.rmb_red);
            moneyTv5.setTextColor(color1);
            numTv5.setTextColor(color1);
            amount = Float.parseFloat(moneyTv5.getText().toString());
            rechargeTemplate_id = rechargeMsg.get(4).getRecharge_id();
        } else if (v.getId() == R.id.button_6) {
            clear();
            button6.setBackgroundResource(R.drawable.text_shaixuan_red);
            Iv6.setImageResource(R.drawable.rmb_red);
            moneyTv6.setTextColor(color1);
            numTv6.setTextColor(color1);
            amount = Float.parseFloat(moneyTv6.getText().toString());
            rechargeTemplate_id = rechargeMsg.get(5).getRecharge_id();
        } else if (v.getId() == R.id.commit) {
            // This check stops commit while no tile has been chosen.
            if (amount == 0) {
                UIUtils.t("请选择充值短信数量", false, 4);
            } else {
                getRechargeOrder();
            }
        } else if (v.getId() == R.id.pay_weixin) {
            // Switching channel only changes payType and the check marks. It takes effect on the
            // next commit.
            payClear();
            wxIv.setImageResource(R.drawable.xuanzhong);
            payType = 1;
        } else if (v.getId() == R.id.pay_zhifubao) {
            payClear();
            zfbIv.setImageResource(R.drawable.xuanzhong);
            payType = 2;
        }
    }

    //所有框重置
    @SuppressLint("ResourceAsColor")
    private void clear() {
        // Gives every tile's background, icon, money label and count label the unselected look;
        // the zen labels keep their colour.
        int grey = ContextCompat.getColor(mActivity, R.color.grey_un_select);
        button1.setBackgroundResource(R.drawable.text_shaixuan_white);
        Iv1.setImageResource(R.drawable.rmb_grey);
        moneyTv1.setTextColor(grey);
        numTv1.setTextColor(grey);
        button2.setBackgroundResource(R.drawable.text_shaixuan_white);
        Iv2.setImageResource(R.drawable.rmb_grey);
        moneyTv2.setTextColor(grey);
        numTv2.setTextColor(grey);
        button3.setBackgroundResource(R.drawable.text_shaixuan_white);
        Iv3.setImageResource(R.drawable.rmb_grey);
        moneyTv3.setTextColor(grey);
        numTv3.setTextColor(grey);
        button4.setBackgroundResource(R.drawable.text_shaixuan_white);
        Iv4.setImageResource(R.drawable.rmb_grey);
        moneyTv4.setTextColor(grey);
        numTv4.setTextColor(grey);
        button5.setBackgroundResource(R.drawable.text_shaixuan_white);
        Iv5.setImageResource(R.drawable.rmb_grey);
        moneyTv5.setTextColor(grey);
        numTv5.setTextColor(grey);
        button6.setBackgroundResource(R.drawable.text_shaixuan_white);
        Iv6.setImageResource(R.drawable.rmb_grey);
        moneyTv6.setTextColor(grey);
        numTv6.setTextColor(grey);
    }

    //短信支付
    private void sendMsmPay(String payType) {
        // Query map for the payment call: the order id from getRechargeOrder and the channel
        // string. Inside this method, the channel parameter hides the int field payType.
        Map<String, String> json = new HashMap<>();
        json.put("orderId", order_id);
        json.put("payType", payType);

        AppDataRepository.get("https://api.example/Tk/api/service/sms/recharge.service",
                json, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            // result is kept as a raw string. For wepay it is a JSON object of
                            // WeChat fields; for alipay it is passed unchanged to PayTask as the
                            // order string.
                            String result = JSON.parseObject(new Gson().toJson(commonBean)).getString("result");
                            // Compares the method's string parameter, not the int field.
                            if (payType.equals("wepay")) {
                                JSONObject resultJson = JSON.parseObject(result);
                                // Registers the app id, then builds a PayReq from the server
                                // fields, mapping package to packageValue and paySign to sign.
                                IWXAPI api = WXAPIFactory.createWXAPI(MsgRechargeActivity.this, APP_ID);
                                api.registerApp(APP_ID);
                                PayReq payReq = new PayReq();
                                payReq.appId = APP_ID;
                                payReq.partnerId = resultJson.getString("partnerId");
                                payReq.prepayId = resultJson.getString("prepayId");
                                payReq.packageValue = resultJson.getString("package");
                                payReq.nonceStr = resultJson.getString("nonceStr");
                                payReq.timeStamp = resultJson.getString("timeStamp");
                                payReq.sign = resultJson.getString("paySign");
                                api.sendReq(payReq);
                                // The activity reports RESULT_OK and closes as soon as sendReq has
                                // been called; this class does not wait for a WeChat payment
                                // result.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // PayTask.payV2 blocks, so it runs on a new thread, and passing
                                // true lets the SDK show its loading UI. The result map is posted
                                // to mHandler so that the toasts and finish run on the main
                                // thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MsgRechargeActivity.this);
                                        Map<String, String> map = alipay.payV2(result, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = map;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }

                        } else {
                            UIUtils.t(commonBean.getMsg(), false, 4);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper.
     * It acts only on SDK_PAY_FLAG messages that carry the Alipay result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // Only the success status ends the activity with RESULT_OK. Both the pending
                    // status and any other value leave the screen open after a toast.
                    String resultStatus = result.get("resultStatus");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UIUtils.t("支付成功", true, 2);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // resultStatus 为8000代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            UIUtils.t("支付结果确认中", false, 3);

                        } else {
                            UIUtils.t("支付失败", false, 1);

                        }

                    }
                    break;


                }
                default:
                    break;
            }
        }
    };


    /**
     * Builds a body from the current selection, the account fields and the order fields, with
     * payType alipay, and posts it to the Alipay recharge endpoint. On a 200 code it parses result
     * but keeps nothing from it; any other code shows the server message.
     */
    private void alipay() {

        JSONObject json = new JSONObject();

        json.put("amount", amount);
        json.put("rechargeTemplate_id", rechargeTemplate_id);
        json.put("amount", amount);
        json.put("createdDate", createdDate);
        json.put("isDeleted", isDeleted);
        json.put("merchant_id", merchant_id);
        json.put("order_id", order_id);
        json.put("platform", platform);
        json.put("payType", "alipay");
        json.put("status", status);
        AppDataRepository.post("https://api.example/Tk/api/service/sms/recharge/alipay.service",
                json, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            String result = JSON.parseObject(new Gson().toJson(commonBean)).getString("result");
                            JSON.parseObject(result);

                        } else {
                            UIUtils.t(commonBean.getMsg(), false, 4);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    /**
     * Wraps a listener in a BaseMaybeObserver that holds a weak reference to the activity, the
     * dialog flag and the activity's compositeDisposable. Every request above goes through it, so
     * they all share the same disposal handling, and the observer does not hold the activity
     * strongly.
     */
    public <T> BaseMaybeObserver<T> getObserver(Boolean isDialog,
                                                ObserverOnNextListener<T> observerOnNextListener) {
        // 用BaseMaybeObserver封装传入的监听器
        return new BaseMaybeObserver<T>(observerOnNextListener,
                new WeakReference(mActivity), isDialog, compositeDisposable);
    }

}
