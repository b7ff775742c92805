package com.dorvevex.module_home.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.activity.web.WebActivity;
import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.ToTaoBao;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_home.activity.other.CommonTitleGoodsActivity;
import com.dorvevex.module_home.activity.other.ExemptionFromPostageActivity;
import com.dorvevex.module_home.activity.other.SecKillActivity;
import com.dorvevex.module_home.main.FragmentHome;
import com.blankj.utilcode.util.AppUtils;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

/**
 * 处理首页卡片的默认点击事件，按 cell 类型和 url 前缀分发跳转
 */
public class SampleClickSupport extends SimpleClickSupport {
    /**
     * Context used for every startActivity and Toast in this class.
     */
    private Context mContext;
    private ToTaoBao toTaoBao;
    /**
     * Set only by the three-argument constructor; the moveTop case scrolls its layout manager.
     */
    private TangramEngine engine;

    public SampleClickSupport(Activity mContext, TangramEngine engine, ToTaoBao toTaoBao) {
        // Only this constructor switches on optimized mode; the other two keep the
        // SimpleClickSupport default.
        setOptimizedMode(true);
        this.mContext = mContext;
        this.engine = engine;
        this.toTaoBao = toTaoBao;
    }

    public SampleClickSupport(Activity mContext, ToTaoBao toTaoBao) {
        this.mContext = mContext;
        this.toTaoBao = toTaoBao;
    }

    public SampleClickSupport(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * cell中的view被点击事件默认响应处理分发
     *
     * @param targetView 当前cell中被点击的view
     * @param cell       View中的cell
     * @param eventType  view被点击类型
     */
    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        super.defaultClick(targetView, cell, eventType);
        // Everything below runs only when UIUtils.isNotFastClick() returns true; a rejected tap
        // does nothing.
        if (UIUtils.isNotFastClick()) {
            String action = cell.optStringParam("url");
            int isAuthShow = cell.optIntParam("isAuthShow");
            // Login gate: for example, a banner with no stored token and isAuthShow 0 goes to the
            // index route. The same banner with isAuthShow 1, or any goods or moveTop cell, falls
            // through to the switch.
            if (String.valueOf(SPUtils.get("token", "")).isEmpty() && isAuthShow == 0 && !cell.stringType.equals("goods") && !cell.stringType.equals("moveTop")) {
                ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
            } else {
                switch (cell.stringType) {
                    case "advertising":
                    case "notice":
                    case "banner":
                    case "varieties":
                        if (action.startsWith("taobao://")) {
                            if (!String.valueOf(SPUtils.get("relationId", "")).isEmpty()) {
                                String url = action.substring(action.indexOf("taobao://") + 9, action.length());

                                if (AlibcLogin.getInstance().getSession().openId == null) {
                                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                        @Override
                                        public void onSuccess(int loginResult, String openId, String userNick) {
                                            if (toTaoBao != null) {
                                                toTaoBao.toTaobao(url);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            // A failed login only shows a toast; the target is
                                            // dropped.
                                            Toast.makeText(mContext, "淘宝登录失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    if (toTaoBao != null) {
                                        toTaoBao.toTaobao(url);
                                    }
                                }
                            } else {
                                if (AlibcLogin.getInstance().getSession().openId == null) {
                                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                        @Override
                                        public void onSuccess(int loginResult, String openId, String userNick) {
                                            mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://auth.example/tk&state=1212&view=wap")
                                                    .putExtra("title", "应用授权"));
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            Toast.makeText(mContext, "淘宝登录失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://auth.example/tk&state=1212&view=wap")
                                            .putExtra("title", "应用授权"));
                                }
                            }
                        } else if (action.startsWith("jingdong://")) {
                            String url = action.substring(action.indexOf("jingdong://") + 11, action.length());
                            openJdByUrl(url);
                        } else if (action.startsWith("pinduoduo://")) {
                            // Strips the 12-character prefix. The remainder is opened as a VIEW
                            // intent when package com.xunmeng.pinduoduo is installed, and
                            // otherwise in DSBridgeWebActivity.
                            String url = action.substring(action.indexOf("pinduoduo://") + 12, action.length());
                            if (AppUtils.isInstallApp("com.xunmeng.pinduoduo")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else {
                                mContext.startActivity(new Intent(mContext, DSBridgeWebActivity.class).putExtra("url", url));
                            }
                        } else if (action.startsWith("h5://")) {
                            String url = action.substring(action.indexOf("h5://") + 5, action.length());
                            if (!url.isEmpty())
                                mContext.startActivity(new Intent(mContext, DSBridgeWebActivity.class).putExtra("url", url));
                        } else if (action.startsWith("native://")) {
                            String typeName = cell.optStringParam("typeName");
                            if (typeName.isEmpty()) typeName = action;
                            switch (typeName) {
                                case "native://home/jhs":
                                case "聚划算":
                                    mContext.startActivity(new Intent(mContext, CommonTitleGoodsActivity.class).putExtra("searchType", "聚划算").putExtra("type", 1)
                                            .putExtra("activityType", "聚划算"));
                                    break;
                                case "native://home/tqg":
                                case "淘抢购":
                                    mContext.startActivity(new Intent(mContext, CommonTitleGoodsActivity.class).putExtra("searchType", "淘抢购").putExtra("type", 1)
                                            .putExtra("activityType", "淘抢购"));
                                    break;
                                case "native://home/9.9by":
                                case "9.9包邮":
                                    mContext.startActivity(new Intent(mContext, ExemptionFromPostageActivity.class));
                                    break;
                                case "整点秒杀":
                                    mContext.startActivity(new Intent(mContext, SecKillActivity.class));
                                    break;
                                case "抖音选货":
                                    mContext.startActivity(new Intent(mContext, DSBridgeWebActivity.class).putExtra("url", "https://www.baidu.com").putExtra("title", "车主邦"));
                                    break;
                                case "九折加油":
                                    // This case has no navigation; it only shows a notice when
                                    // FragmentHome.location is null.
                                    if (FragmentHome.location == null) {
                                        UIUtils.t("未获取到定位信息", false, 4);
                                    }
                                    break;
                                case "大牌精选":
                                    // Matching here keeps this name away from the default VIEW
                                    // intent, so nothing opens.
                                    break;
                                default:
                                    // Any other name falls back to a VIEW intent on the raw url. A
                                    // scheme no activity handles makes startActivity throw, and
                                    // the catch only logs it.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        Log.e("defaultClick: ", "未注册的命令。");
                                    }
                                    break;
                            }

                        }
                        break;
                    case "moveTop":
                        // Uses engine, which only the three-argument constructor sets.
                        engine.getLayoutManager()
                                .scrollToPosition(0);
                        break;
                    case "goods":
                        // The cell's value object is turned into its JSON string and parsed into
                        // HomeGoodsItemInfoBean; only itemId is passed on to the detail screen.
                        HomeGoodsItemInfoBean bean = GsonUtil.parseJsonWithGson(cell.optJsonObjectParam("value").toString(), HomeGoodsItemInfoBean.class);
                        Intent intent = new Intent(mContext, TbGoodsInfoActivity.class).putExtra("itemId", bean.getItemId());
                        // NEW_TASK lets this start succeed when mContext is not an Activity, as
                        // the Context-only constructor allows.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                        break;
                    // Any other stringType ignores the click.
                    default:
                        break;
                }
            }
        }
    }

    //京东
    public void openJdByUrl(String url) {
        // Empty attach parameter; nothing extra is added to the Kepler request.
        KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

        // The SDK reports the outcome through onStatus, and only status 3 is acted on.
        OpenAppAction mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(int status, String url) {
                // new Handler() binds to the Looper of the thread running onStatus and posts the
                // work there.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The url used in these branches is the callback's own argument, which
                        // shadows the method parameter.
                        if (status == 1) {
                        } else if (status == 3) {
                            // 无法打开京东时改用网页打开
                            mContext.startActivity(new Intent(mContext, DSBridgeWebActivity.class).putExtra("url", url));
                        } else if (status == 4) {
                        } else if (status == 2) {
                        } else if (status == 0) {
                        } else if (status == -1100) {
                        }
                    }
                });
            }
        };
        // Returns as soon as the request is started; any web fallback happens later in onStatus.
        KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, url, mKeplerAttachParameter, mOpenAppAction);


    }

}
