/*
 * Serves as the common base for the app's screens: it sets each screen up, watches the clipboard
 * for goods lookups and builds shareable goods images. onCreate either sends the user to the
 * welcome route or prepares the shared state (compositeDisposable, mActivity, EventBus
 * registration) and then calls the subclass's onActivityCreate. On every restart, when
 * BaseApplication.canShowSearch is set, the clipboard text is sent to a keyword search service and
 * the answer picks one of CommonUpDialog's dialogs. The share methods (shareGoods, shareJdGoods,
 * sharePddGoods) fetch share content, fill share_goods_layout with prices, coupon and images,
 * render it to a bitmap and pass it to saveView. saveView either reuses an existing file or, via
 * savePicture, writes a JPEG, and then ShareGoodsActivity opens. Requests go through
 * AppDataRepository.get with observers bound to compositeDisposable, and onDestroy clears that
 * container.
 */
package com.dorvevex.communal.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.activity.goods.ShareGoodsActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.activity.web.WebActivity;
import com.dorvevex.communal.base.mvp.BasePresenter;
import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;
import com.dorvevex.communal.bean.JdGoodsBean;
import com.dorvevex.communal.bean.PddOrJdInfoBean;
import com.dorvevex.communal.bean.SearchBean;
import com.dorvevex.communal.m_interface.JdGoodsInfoInterface;
import com.dorvevex.communal.m_interface.PddGoodsInfoInterface;
import com.dorvevex.communal.m_interface.TbGoodsInfoInterface;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.MyFileUtils;
import com.dorvevex.communal.util.SwitchSchedulers;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.Utils;
import com.dorvevex.communal.util.dialog.CommonUpDialog;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.util.imageloader.LoadCallback;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import google.architecture.common.R;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Subclasses implement onActivityCreate and may assign presenter. Fields set in onCreate exist
 * only on the normal start path, never on the welcome redirect.
 */
public abstract class BaseActivity<V extends BasePresenter> extends AppCompatActivity {

    /**
     * Never assigned in this class; a subclass sets it, and onDestroy calls detachView on it only
     * when it is non-null.
     */
    protected V presenter;
    /**
     * Created only on the normal onCreate path, so it stays null when the activity redirects to
     * the welcome screen; onDestroy checks for null for that reason. Every network observer and
     * the QR download subscription are added here so that one clear() in onDestroy cancels them
     * all.
     */
    protected CompositeDisposable compositeDisposable;
    /**
     * Holds this activity once onCreate takes the normal path, and is the Context used for
     * dialogs, intents, image loads and the observers' weak references.
     */
    protected BaseActivity mActivity;
    /**
     * Loading dialog created lazily by setMDialog and reused. The share flows close it through
     * UIUtils.closeDialog when they finish or fail.
     */
    public Dialog mDialog;
    /**
     * Single listener slot; each call to setOnFragmentActivityResult replaces the previous one.
     */
    private OnFragmentActivityResult onFragmentActivityResult;

    /**
     * Last clipboard text read by getPasteString. It starts empty, so showFindGoods sends nothing
     * until the clipboard has held text. After a lookup answers, it is stored under "searchStr" so
     * that the same text is not looked up again.
     */
    private String text = "";
    /**
     * The most recent lookup observer, kept so that the next lookup can remove (and so dispose)
     * its subscription.
     */
    private BaseMaybeObserver<CommonBean> observer;

    /**
     * Lets a fragment hosted here receive results of activity requests started through the host,
     * such as the authorization page opened by shareGoods with request code 200.
     */
    public interface OnFragmentActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Orientation is requested before super.onCreate, and any exception from it is swallowed so
     * that creation always continues.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            //设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {

        }

        super.onCreate(savedInstanceState);
        //如需要开机动画，主应用没有初始化时需初始化一下
        if (BaseApplication.appStatusManager.appStatus == -1){
            // Sets BaseApplication.isStart, routes to the welcome screen and finishes. On this
            // path none of the fields are set and onActivityCreate is not called. finish() here
            // also plays the exit animation when showAnimation is true.
            BaseApplication.isStart=true;
            ARouter.getInstance().build("/moduleIndex/welcome/WelcomeActivity").navigation();
            finish();
        }else {
            compositeDisposable = new CompositeDisposable();
            mActivity = this;
            // Registers this instance with ViewManager. No matching removal appears in this class.
            ViewManager.getInstance().addActivity(this);
            try {
                // EventBus throws EventBusException when the subscriber has no @Subscribe methods,
                // so the catch lets subclasses without subscribers start normally. onDestroy
                // unregisters only when isRegistered is true.
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                Log.e("onCreate: ",BaseActivity.class.getName() + ":EventBus未注册");
            }
            // Called last, so the subclass can rely on compositeDisposable and mActivity already
            // being set.
            onActivityCreate(savedInstanceState);
        }
    }

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onFragmentActivityResult != null) {
            // Forwards every result, whatever the request code, to the registered listener after
            // the framework's own handling.
            onFragmentActivityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setOnFragmentActivityResult(OnFragmentActivityResult onFragmentActivityResult) {
        this.onFragmentActivityResult = onFragmentActivityResult;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the app_name + "/shareImage" folder under
     * fileName, creating folders as needed, and then opens ShareGoodsActivity. A null bitmap does
     * nothing at all. On an IOException the dialog is closed and the share screen is not opened.
     * smallImages and goodsItemBean must be non-null.
     */
    public void savePicture(Bitmap bm, final String fileName, String content, final HomeGoodsItemInfoBean goodsItemBean, List<String> smallImages, String tklContent, String type) {
        if (bm != null) {
            final String address = MyFileUtils.getAddress(getResources().getString(R.string.app_name) + "/shareImage");
            File file = new File(address);
            if (!file.exists()) {//判断文件夹是否存在
                // mkdirs creates every missing parent folder as well. Its boolean result is not
                // checked, so a failure surfaces later as an IOException from createNewFile or the
                // stream.
                file.mkdirs();//创建文件夹,包括上一层所有目录
            }

            File shareImageFile = new File(file, fileName);
            try {
                if (!shareImageFile.exists()) {//判断文件是否存在
                    shareImageFile.createNewFile();
                }
                // FileOutputStream truncates an existing file, so a file of the same name is
                // overwritten rather than appended to.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(shareImageFile));
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bos.flush();
                } finally {
                    // The finally block closes the stream even if compress or flush throws; that
                    // exception then reaches the IOException handler above.
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                UIUtils.closeDialog(mActivity,mDialog);
                return;
            }

            // The loading dialog is closed before the share screen starts, so it is not left
            // showing behind the new screen.
            UIUtils.closeDialog(mActivity,mDialog);
            // "type" is "tb" for Taobao goods and "pdd" for the link-only JD and PDD goods. This
            // screen opens only when the file was written.
            startActivity(new Intent(mActivity, ShareGoodsActivity.class).putExtra("tklContent", tklContent).putExtra("itemId", goodsItemBean.getItemId()).putExtra("content", content).putExtra("money", goodsItemBean.getTkRealMoney()).putExtra("image", shareImageFile.getPath()).putExtra("images", smallImages.toArray(new String[smallImages.size()])).putExtra("type", type));
        }
    }

    public void playVideo(String url,String title){
        // Opens the player straight in full screen, with this activity as its context.
        JZVideoPlayerStandard.startFullscreen(this, JZVideoPlayerStandard.class, url, title);
    }

    public void setMDialog() {
        // The dialog is built once per activity, with no title, a transparent window background
        // and the dialog_loading layout, and later calls reuse it.
        if (mDialog==null){
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = mDialog.getWindow();

            // The layout is set only when the dialog has a window; otherwise the dialog keeps no
            // content.
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                mDialog.setContentView(R.layout.dialog_loading);
            }
        }

        // Showing is skipped when the dialog is already visible, so repeated calls do not stack
        // dialogs. It is made non-cancelable, so only closeDialog dismisses it.
        if (!mDialog.isShowing()) {
            UIUtils.doDialog(mActivity,mDialog);
            mDialog.setCancelable(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to any screen built on this base triggers a clipboard check when the global
        // flag allows it. The null callback means nobody is told whether a dialog appeared.
        if (BaseApplication.canShowSearch){
            showFindGoods(null);
        }
    }

    /**
     * Example: clipboard "abc" with stored searchStr "abc" means no request, and the callback
     * (when given) gets false. Clipboard "xyz" sends "xyz" to the search service. If the clipboard
     * now holds no text, text keeps its earlier value, which usually equals searchStr, so nothing
     * is sent.
     */
    public void showFindGoods(CommonUpDialog.DialogIsClose callBack){
        getPasteString();
        SPUtils spUtils=SPUtils.getInstance();
        String searchStr=spUtils.getString("searchStr");

        if (!text.isEmpty()&&!text.equals(searchStr)){
            // The callback is handed on, so the resulting dialog (not this method) decides when to
            // report closing.
            findGoodForNet(text,callBack);
        }else {
            if (callBack!=null){
                callBack.onDialogIsClose(false);
            }
        }
    }

    /**
     * 获取商品信息
     */
    private void findGoodForNet(String keyword,CommonUpDialog.DialogIsClose callBack) {
        // The service receives the raw clipboard text as the single "keywords" parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("keywords", keyword);
        if (observer != null) {
            compositeDisposable.remove(observer.getDisposable());
        }
            // The constructor arguments match getObserver's: the listener, a weak reference to the
            // activity, false in the isDialog position and the shared disposable container.
            observer = new BaseMaybeObserver<>(new SimpleObserverOnNextListener<CommonBean>() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onNext(CommonBean bean) {
                    SPUtils spUtils=SPUtils.getInstance();
                    // searchStr is stored before the code is checked, so a failed or non-200
                    // answer still marks this text as handled and it will not be retried on the
                    // next restart.
                    spUtils.put("searchStr",text);
                    if (bean.getCode() == 200) {
                        JSONObject jsonObject= GsonUtil.toJsonObject(bean.getResult());

                        // Branches: isExist with isDetail shows the goods dialog; isExist without
                        // isDetail shows the search dialog with the server's keywords; otherwise
                        // the not-found dialog is shown.
                        Boolean isDetail=jsonObject.getBoolean("isDetail");
                        Boolean isExist=jsonObject.getBoolean("isExist");
                        if (isExist){
                            if (isDetail){
                                String data=String.valueOf(jsonObject.getJSONObject("itemInfo"));
                                SearchBean goodsItemBean=GsonUtil.parseJsonWithGson(data, SearchBean.class);
                                // When itemInfo does not parse into a SearchBean, no dialog is
                                // shown and the callback is never called.
                                if (goodsItemBean!=null){
                                    goodsItemBean.setPlatForm(jsonObject.getString("platForm"));
                                    CommonUpDialog.getInstance().showFindGoodsDialog(mActivity,goodsItemBean,callBack);
                                }
                            }else {
                                CommonUpDialog.getInstance().showSearchGoodsDialog(mActivity,jsonObject.getString("keywords"),callBack);
                            }
                        }else {
                            // The not-found dialog receives a null callback, so a caller's
                            // callBack gets no answer on this branch.
                            CommonUpDialog.getInstance().showNotFindGoodsDialog(mActivity,jsonObject.getString("keywords"),jsonObject.getString("platForm"),null);
                        }
                    }else {
                        // Any non-200 code falls back to the search dialog using the text that was
                        // sent, not a value from the server.
                        CommonUpDialog.getInstance().showSearchGoodsDialog(mActivity,keyword,callBack);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    SPUtils spUtils=SPUtils.getInstance();
                    spUtils.put("searchStr",text);
                    // A network failure is handled like a non-200 answer: the text is marked
                    // handled and the search dialog is offered; the loading dialog is also closed.
                    CommonUpDialog.getInstance().showSearchGoodsDialog(mActivity,keyword,callBack);
                    UIUtils.closeDialog(mActivity, mDialog);
                }
            }, new WeakReference<>(this.mActivity), false, compositeDisposable);

        // A new observer is built for each lookup. Before each new request the previous
        // observer's subscription is removed from compositeDisposable, and
        // CompositeDisposable.remove also disposes it, so a lookup still in flight is cancelled
        // rather than answering late.
        AppDataRepository.get("https://api.shop.example/Tk/api/service/search/keywords.service", map, (json, s) -> s.onSuccess(GsonUtil.parseJsonWithGson(json, CommonBean.class)), observer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //移除本页的干扰View
        ViewGroup androidContentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
        // Only runs when the content frame holds more than its own layout, that is, when extra
        // views were added to it.
        if (androidContentView.getChildCount() > 1) {
            // Iterates from the last child down so that removing one child does not shift the
            // indices still to be visited.
            for (int i = androidContentView.getChildCount() - 1; i >= 0; i--) {
                View viewChild = androidContentView.getChildAt(i);
                if (viewChild.getId() == R.id.anim_back_view) {
                    androidContentView.removeView(viewChild);
                }
            }
        }
    }

    /**
     * 获取系统剪切板的文本
     */
    private void getPasteString() {
        // Reads from mActivity, so it relies on onCreate having taken the normal path.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assert clipboard != null;

        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            // Only the first clip item is read, and text changes only when that item has text. An
            // empty clipboard or a non-text clip leaves the previous value in place.
            if (clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null)
                text = clipData.getItemAt(0).getText().toString().trim();
        }
    }

    public void clearClipboard() {
        // Replaces the primary clip with itself and then sets null text, so the visible text clip
        // is emptied. Any exception from the manager is ignored.
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            try {
                manager.setPrimaryClip(manager.getPrimaryClip());
                manager.setText(null);
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Teardown order: EventBus unregistration, presenter detach, then cancellation of every
        // pending request and download held in compositeDisposable.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (presenter != null) {
            presenter.detachView();
        }

        //Activity finish---> 取消所有订阅
        if (compositeDisposable != null) {
            // clear() disposes the current entries but leaves the container usable, unlike
            // dispose().
            compositeDisposable.clear();
        }
    }

    private  <T> BaseMaybeObserver <T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        // Every observer made here holds the activity only weakly and registers with
        // compositeDisposable, so onDestroy cancels it. isDialog is passed straight to
        // BaseMaybeObserver.
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(this.mActivity), isDialog, compositeDisposable);
    }

    /**
     * 调京东
     */
    public void openJdByUrl(String url){
        // Hands the url to the Kepler web-view service with default attach parameters. The status
        // callback is posted through a Handler created inside onStatus, so it runs on the looper
        // of whichever thread calls onStatus.
        KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
        OpenAppAction mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, final String url) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 3 acts: it opens DSBridgeWebActivity with the url returned
                        // by the callback. Every other status, including -1100, is ignored.
                        switch (status) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                startActivity(new Intent(mActivity,DSBridgeWebActivity.class).putExtra("url", url));
                                break;
                            case 4:
                                break;
                                case -1100:
                                break;
                            default:
                                break;

                        }
                    }
                });
            }
        };
        KeplerApiManager.getWebViewService().openAppWebViewPage(mActivity, url, mKeplerAttachParameter, mOpenAppAction);
    }

    /**
     * 设置软键盘弹出
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Focus is made possible and requested before asking for the keyboard, because
        // showSoftInput acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        assert inputManager != null;
        inputManager.showSoftInput(editText, 0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back key, and returning true marks
        // navigation as handled.
        onBackPressed();
        return true;
    }

    protected void setupToolBar(Toolbar toolbar, boolean hideTitle) {
        // The toolbar must be installed before getSupportActionBar returns it. The null check
        // covers an activity without a support action bar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The title is hidden only on request; otherwise the toolbar keeps its default title
            // display.
            if (hideTitle) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * 添加（add）fragment
     */
    protected void addFragment(BaseFragment baseFragment, @IdRes int frameId) {
        Utils.checkNotNull(baseFragment);
        // The tag is the fragment's simple class name, so two fragments of one class share a tag.
        // commitAllowingStateLoss does not throw after state is saved, but such a change can be
        // lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().add(frameId, baseFragment, baseFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 添加（add）fragment
     */
    protected void addNewFragment(BaseFragment baseFragment, @IdRes int frameId) {
        Utils.checkNotNull(baseFragment);
        // Same as addFragment, but the transaction also goes on the back stack under the simple
        // class name, so popFragment or Back can undo it.
        getSupportFragmentManager().beginTransaction().add(frameId, baseFragment, baseFragment.getClass().getSimpleName()).addToBackStack(baseFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }




    /**
     * 获取商品信息
     */
    public void getTbDataForNet(String itemId,final TbGoodsInfoInterface tbGoodsInfoInterface) {
        // Fetches goods details for item_id with a loading-dialog observer. On code 200 the
        // callback always gets a non-null HomeGoodsItemInfoBean, an empty one when parsing yields
        // null. Otherwise the server message is toasted and the callback is not called.
        HashMap<String, String> map = new HashMap<>();
        map.put("item_id",itemId);
        AppDataRepository.get("https://api.shop.example/Tk/api/service/goods/detail.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                // The raw JSON is parsed into the CommonBean envelope; the per-goods result is
                // parsed again in onNext.
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    // The result object is turned back into a JSON string and parsed into the
                    // typed bean, because the envelope keeps it untyped.
                    HomeGoodsItemInfoBean goodsItemBean= GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), HomeGoodsItemInfoBean.class);
                    if (goodsItemBean!=null){
                        tbGoodsInfoInterface.onGoodsInfoBack(goodsItemBean);

                    }else {
                        tbGoodsInfoInterface.onGoodsInfoBack(new HomeGoodsItemInfoBean());
                    }
                }else {
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a network failure only the generic toast appears; the callback is never
                // called, so callers must not wait on it.
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }

    /**
     * 获取商品信息
     */
    public void getPddDataForNet(String itemId,final PddGoodsInfoInterface tbGoodsInfoInterface) {
        // Works like getTbDataForNet, but keyed by "goodsId" with an empty "sercharId", and it
        // returns a PddOrJdInfoBean, an empty one when parsing yields null.
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId",itemId);
        map.put("sercharId","");
        AppDataRepository.get("https://api.shop.example/Tk/api/service/pdd/goods/detail.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    PddOrJdInfoBean goodsItemBean= GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), PddOrJdInfoBean.class);
                    if (goodsItemBean!=null){
                        tbGoodsInfoInterface.onGoodsInfoBack(goodsItemBean);

                    }else {
                        tbGoodsInfoInterface.onGoodsInfoBack(new PddOrJdInfoBean());
                    }
                }else {
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }

    /**
     * 获取商品信息
     */
    public void getJdDataForNet(String itemId,final JdGoodsInfoInterface tbGoodsInfoInterface) {
        // Works like getTbDataForNet, but keyed by "skuId" and returning a JdGoodsBean. The result
        // is re-serialized with a new Gson instead of GsonUtil.toStringJson.
        HashMap<String, String> map = new HashMap<>();
        map.put("skuId",itemId);
        AppDataRepository.get("https://api.shop.example/Tk/api/service/jd/goods/detail.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    JdGoodsBean goodsItemBean= GsonUtil.parseJsonWithGson(new Gson().toJson(bean.getResult()), JdGoodsBean.class);
                    if (goodsItemBean!=null){
                        tbGoodsInfoInterface.onGoodsInfoBack(goodsItemBean);

                    }else {
                        tbGoodsInfoInterface.onGoodsInfoBack(new JdGoodsBean());
                    }
                }else {
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }


    /**
     * 替换（replace）fragment
     */
    protected void replaceFragment(BaseFragment baseFragment, @IdRes int frameId) {
        Utils.checkNotNull(baseFragment);
        // Replace removes every fragment already in that container before adding this one; nothing
        // goes on the back stack.
        getSupportFragmentManager().beginTransaction().replace(frameId, baseFragment, baseFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    protected void hideFragment(BaseFragment baseFragment) {
        Utils.checkNotNull(baseFragment);
        // Hiding keeps the fragment attached and its view alive; showFragment reverses it.
        getSupportFragmentManager().beginTransaction().hide(baseFragment).commitAllowingStateLoss();
    }

    /**
     * 展示fragment
     */
    protected void showFragment(BaseFragment baseFragment) {
        Utils.checkNotNull(baseFragment);
        getSupportFragmentManager().beginTransaction().show(baseFragment).commitAllowingStateLoss();
    }

    /**
     * 移除fragment
     */
    protected void removeFragment(BaseFragment baseFragment) {
        Utils.checkNotNull(baseFragment);
        // Removal is not put on the back stack, so Back cannot restore the fragment.
        getSupportFragmentManager().beginTransaction().remove(baseFragment).commitAllowingStateLoss();
    }

    /**
     * 复制内容到剪贴板
     */
    protected boolean copy(String copyStr) {
        // Returns true once the clip is set and false on any exception. The clip's label is
        // "Label" and its text is copyStr.
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            // 将ClipData内容放到系统剪贴板里。
            assert cm != null;
            cm.setPrimaryClip(mClipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回上级fragment
     */
    protected void popFragment() {
        // Example: two back-stack entries pop to one; one entry (or none) finishes the activity
        // instead, so the last fragment is never popped into an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    /**
     * True by default, so finish() plays the slide-down transition unless a subclass turns it off.
     */
    private boolean showAnimation = true;//动画标识

    @Override
    public void finish() {
        super.finish();

        if (isShowAnimation()) {
            // The transition must be set right after super.finish() to apply to this exit.
            overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
        }
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * Chain: share request, then the QR image load, then the first goods image load, then the view
     * is rendered and passed to saveView. Each step starts only in the previous step's callback,
     * so the bitmap is taken after both images are set.
     */
    public void shareJdGoods(final JdGoodsBean goodsItemBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("skuid",String.valueOf(goodsItemBean.getSkuId()));
        AppDataRepository.get("https://api.shop.example/Tk/api/service/jd/share.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    String s=new Gson().toJson(bean.getResult());
                    // The result is re-serialized with Gson and read with fastjson to get the
                    // qrcodeUrl, content and tklContent strings.
                    JSONObject jsonObject= JSON.parseObject(s);

                    ILFactory.getLoader().loadNet(mActivity, jsonObject.getString("qrcodeUrl"), new ILoader.Options(0, 0), new LoadCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onLoadReady(Drawable drawable) {
                            // Inflated without a parent, so the view is detached and is later
                            // measured and laid out by hand before it is drawn.
                            final View view = getLayoutInflater().inflate(R.layout.share_goods_layout, null);
                            ((ImageView) view.findViewById(R.id.ivQrCode)).setImageDrawable(drawable);
                            SpannableString spannableString = new SpannableString("抢购价￥" + goodsItemBean.getGoodsEndPrice());
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(100);
                            // The span starts at index 4, just after the four-character price
                            // prefix, so only the price is enlarged to 100 px. Example: price 19.9
                            // gives "抢购价￥19.9", and the span covers indices 4 to 8.
                            spannableString.setSpan(absoluteSizeSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView) view.findViewById(R.id.tvYouHui)).setText(spannableString);

                            ((TextView) view.findViewById(R.id.tv_title)).setText(goodsItemBean.getSkuName());
                            ((TextView) view.findViewById(R.id.tv_money_tm)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getPriceInfo().getLowestPrice()))));
                            ((TextView) view.findViewById(R.id.tv_money_tm)).setPaintFlags(((TextView) view.findViewById(R.id.tv_money_tm)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            ((TextView) view.findViewById(R.id.tv_sales_num)).setText(String.valueOf(goodsItemBean.getInOrderComm30Days()));
                            ((TextView) view.findViewById(R.id.tv_money)).setText(String.valueOf(goodsItemBean.getGoodsEndPrice()));
                            // The commission text is always hidden on the share image.
                            view.findViewById(R.id.tv_tk_money).setVisibility(View.GONE);

                            // With no coupons the coupon text turns INVISIBLE and keeps its space;
                            // otherwise it shows the first coupon's discount.
                            if (goodsItemBean.getCouponInfo().getCouponList().size()==0){
                                view.findViewById(R.id.tv_money_quan).setVisibility(View.INVISIBLE);
                            }else {
                                ((TextView) view.findViewById(R.id.tv_money_quan)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getCouponInfo().getCouponList().get(0).getDiscount()))));
                            }


                            // Uses the first entry of the image list, so the list must be
                            // non-empty.
                            ILFactory.getLoader().loadNet(mActivity, goodsItemBean.getImageInfo().getImageList().get(0).getUrl(), new ILoader.Options(0, 0), new LoadCallback() {
                                @Override
                                public void onLoadReady(Drawable drawable) {
                                    view.findViewById(R.id.ivGoodsImage).setBackground(drawable);

                                    // UNSPECIFIED with size 0 lets the view take its natural size,
                                    // and layout then fixes its bounds; a detached view has zero
                                    // size until both are done.
                                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    view.measure(w, h);
                                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                    view.buildDrawingCache();

                                    // The drawing cache built just above supplies the bitmap; it
                                    // reflects the view as it is at this moment.
                                    final Bitmap bitmap = view.getDrawingCache();
                                    // File name: app_name plus the text after the URL's last "/".
                                    // Example: ".../a1.png" gives app_name + "a1.png", while
                                    // ".../a1" or ".../a1.webp" has ".jpg" appended. The skuId is
                                    // prefixed in the saveView call.
                                    String s = getResources().getString(R.string.app_name) +
                                            goodsItemBean.getImageInfo().getImageList().get(0).getUrl()
                                                    .substring(goodsItemBean.getImageInfo().getImageList().get(0).getUrl().lastIndexOf("/") + 1,
                                                            goodsItemBean.getImageInfo().getImageList().get(0).getUrl().length());
                                    if (!s.endsWith(".jpg") && !s.endsWith(".JPG") && !s.endsWith(".jpeg") && !s.endsWith(".png"))
                                        s += ".jpg";


                                    // A HomeGoodsItemInfoBean is built from the bean's fields so
                                    // that the shared saveView and ShareGoodsActivity path can be
                                    // reused. Every image URL becomes a small image and the first
                                    // one becomes goodsPic.
                                    HomeGoodsItemInfoBean bean=new HomeGoodsItemInfoBean();
                                    List<String> images=new ArrayList<>();
                                    for (int i = 0; i <goodsItemBean.getImageInfo().getImageList().size() ; i++) {
                                        images.add(goodsItemBean.getImageInfo().getImageList().get(i).getUrl());
                                    }
                                    bean.setSmallImages(images);
                                    bean.setGoodsPic(goodsItemBean.getImageInfo().getImageList().get(0).getUrl());
                                    bean.setTkRealMoney(goodsItemBean.getTkRealMoney());
                                    bean.setItemId(String.valueOf(goodsItemBean.getSkuId()));
                                    saveView(bitmap,goodsItemBean.getSkuId() + s,jsonObject.getString("content"),bean,jsonObject.getString("tklContent"),"pdd");

                                }
                            });
                        }
                    });
                }else {
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }

    /**
     * Same chain as shareJdGoods, keyed by goodsId. It reads the goods image URL and gallery
     * directly from the bean instead of an image list.
     */
    public void sharePddGoods(final PddOrJdInfoBean goodsItemBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId",String.valueOf(goodsItemBean.getGoodsId()));
        AppDataRepository.get("https://api.shop.example/Tk/api/service/pdd/share.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        },getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    String s=new Gson().toJson(bean.getResult());
                    JSONObject jsonObject= JSON.parseObject(s);

                    ILFactory.getLoader().loadNet(mActivity, jsonObject.getString("qrcodeUrl"), new ILoader.Options(0, 0), new LoadCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onLoadReady(Drawable drawable) {
                            final View view = getLayoutInflater().inflate(R.layout.share_goods_layout, null);
                            ((ImageView) view.findViewById(R.id.ivQrCode)).setImageDrawable(drawable);
                            SpannableString spannableString = new SpannableString("抢购价￥" + goodsItemBean.getGoodsEndPrice());
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(100);
                            spannableString.setSpan(absoluteSizeSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextView) view.findViewById(R.id.tvYouHui)).setText(spannableString);

                            ((TextView) view.findViewById(R.id.tv_title)).setText(goodsItemBean.getGoodsName());
                            ((TextView) view.findViewById(R.id.tv_money_tm)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getMinGroupPrice()/100.0))));
                            ((TextView) view.findViewById(R.id.tv_money_tm)).setPaintFlags(((TextView) view.findViewById(R.id.tv_money_tm)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            ((TextView) view.findViewById(R.id.tv_sales_num)).setText(String.valueOf(goodsItemBean.getSalesTip()));
                            ((TextView) view.findViewById(R.id.tv_money)).setText(String.valueOf(goodsItemBean.getGoodsEndPrice()));
                            view.findViewById(R.id.tv_tk_money).setVisibility(View.GONE);

                            // A coupon discount of 0 hides the coupon text. Otherwise it is
                            // divided by 100.0 and shown through txt_quan, for example 300 becomes
                            // "3.0".
                            if (goodsItemBean.getCouponDiscount()==0){
                                view.findViewById(R.id.tv_money_quan).setVisibility(View.INVISIBLE);
                            }else {
                                ((TextView) view.findViewById(R.id.tv_money_quan)).setText(String.valueOf(getResources().getString(R.string.txt_quan, String.valueOf(goodsItemBean.getCouponDiscount()/100.0))));
                            }


                            ILFactory.getLoader().loadNet(mActivity, goodsItemBean.getGoodsImageUrl(), new ILoader.Options(0, 0), new LoadCallback() {
                                @Override
                                public void onLoadReady(Drawable drawable) {
                                    view.findViewById(R.id.ivGoodsImage).setBackground(drawable);

                                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    view.measure(w, h);
                                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                    view.buildDrawingCache();

                                    final Bitmap bitmap = view.getDrawingCache();
                                    String s = getResources().getString(R.string.app_name) +
                                            goodsItemBean.getGoodsImageUrl()
                                                    .substring(goodsItemBean.getGoodsImageUrl().lastIndexOf("/") + 1, goodsItemBean.getGoodsImageUrl().length());
                                    if (!s.endsWith(".jpg") && !s.endsWith(".JPG") && !s.endsWith(".jpeg") && !s.endsWith(".png"))
                                        s += ".jpg";

                                    HomeGoodsItemInfoBean bean=new HomeGoodsItemInfoBean();
                                    // The gallery URLs become the share screen's small images;
                                    // saveView falls back to the main image when this list is null
                                    // or empty.
                                    bean.setSmallImages(goodsItemBean.getGoodsGalleryUrls());
                                    bean.setGoodsPic(goodsItemBean.getGoodsImageUrl());
                                    bean.setItemId(String.valueOf(goodsItemBean.getGoodsId()));
                                    bean.setTkRealMoney(goodsItemBean.getTkRealMoney());
                                    saveView(bitmap,goodsItemBean.getGoodsId() + s,jsonObject.getString("content"),bean,jsonObject.getString("tklContent"),"pdd");

                                }
                            });
                        }
                    });
                }else {
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }

    /**
     * 分享商品
     *
     * @param goodsItemBean 商品信息
     */
    public void shareGoods(final String itemId,final HomeGoodsItemInfoBean goodsItemBean) {
        // A null bean only shows a toast; no request is sent.
        if (goodsItemBean==null){
            Toast.makeText(mActivity,"商品信息为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String,String> map=new HashMap<>();
        map.put("itemId",itemId);
        AppDataRepository.get("https://api.shop.example/Tk/api/service/goods/share.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        },getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    JSONObject jsonObject= JSON.parseObject(new Gson().toJson(bean.getResult()));
                    String content = jsonObject.getString("content");
                    String qrCodeUrl = jsonObject.getString("qrcodeUrl");
                    String tklContent=jsonObject.getString("tklContent");
                    // On success the rendering and saving continue asynchronously in
                    // getViewBitmap, which closes the dialog at the end.
                    getViewBitmap(qrCodeUrl, content, goodsItemBean,tklContent);
                }else if (bean.getCode() == 521) {
                    UIUtils.closeDialog(mActivity, mDialog);
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult, String openId, String userNick) {
                            startActivityForResult(new Intent(mActivity, WebActivity.class)
                                            .putExtra("url", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_APP_KEY&redirect_uri=http://redirect.shop.example/tk&state=1212&view=wap")
                                            .putExtra("title", "应用授权"),
                                    200);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }else {
                    // Any other code shows the server message and closes the dialog.
                    UIUtils.t(bean.getMsg(),false,1);
                    UIUtils.closeDialog(mActivity, mDialog);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
                UIUtils.closeDialog(mActivity, mDialog);
            }
        }));

    }

    /**
     * @param qrCodeUrl 二维码图片
     * @param content   分享语
     *                  生成商品详情
     * @param tklContent 淘口令
     */
    public void getViewBitmap(String qrCodeUrl, final String content, final HomeGoodsItemInfoBean goodsItemBean, final String tklContent) {
        // The QR image is downloaded to a file by Glide inside map. submit().get() blocks and
        // Glide refuses to run it on the main thread, so the upstream work depends on
        // SwitchSchedulers.applySchedulers for its thread.
        Observable.just(qrCodeUrl)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        return Glide.with(mActivity).asFile().load(s).submit().get();
                    }
                })
                .compose(SwitchSchedulers.<File>applySchedulers())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the shared container lets onDestroy cancel a
                        // pending QR download.
                        compositeDisposable.add(d);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(final File file) {
                        final View view = getLayoutInflater().inflate(R.layout.share_goods_layout, null);
                        SpannableString spannableString = new SpannableString("抢购价￥" + goodsItemBean.getGoodsEndPrice());
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(100);
                        spannableString.setSpan(absoluteSizeSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) view.findViewById(R.id.tvYouHui)).setText(spannableString);
                        ((TextView) view.findViewById(R.id.tv_title)).setText(goodsItemBean.getGoodsTitle());
                        // The QR image is loaded from the downloaded file into the inflated view.
                        Glide.with(mActivity).load(file).into((ImageView) view.findViewById(R.id.ivQrCode));
                        ((TextView) view.findViewById(R.id.tv_money_tm)).setText(String.valueOf(getResources().getString(R.string.txt_money, String.valueOf(goodsItemBean.getGoodsPrice()))));
                        ((TextView) view.findViewById(R.id.tv_money_tm)).setPaintFlags(((TextView) view.findViewById(R.id.tv_money_tm)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        ((TextView) view.findViewById(R.id.tv_sales_num)).setText(String.valueOf(goodsItemBean.getGoodsSaleMonth()));
                        ((TextView) view.findViewById(R.id.tv_money)).setText(String.valueOf(goodsItemBean.getGoodsEndPrice()));
                        view.findViewById(R.id.tv_tk_money).setVisibility(View.GONE);

                        // A coupon amount of 0 hides the coupon text. Otherwise the amount is
                        // shown as is through txt_quan, without the division by 100 used for the
                        // PDD data.
                        if (goodsItemBean.getCouponMoney() == 0) {
                            view.findViewById(R.id.tv_money_quan).setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) view.findViewById(R.id.tv_money_quan)).setText(String.valueOf(getResources().getString(R.string.txt_quan, String.valueOf(goodsItemBean.getCouponMoney()))));
                        }

                        // The goods picture load is the last step; the view is rendered only in
                        // its callback, once the picture is set.
                        ILFactory.getLoader().loadNet(mActivity, goodsItemBean.getGoodsPic(), new ILoader.Options(0, 0), new LoadCallback() {
                            @Override
                            public void onLoadReady(Drawable drawable) {
                                view.findViewById(R.id.ivGoodsImage).setBackground(drawable);

                                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                view.measure(w, h);
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.buildDrawingCache();

                                Bitmap bitmap = view.getDrawingCache();

                                // The name is built as in shareJdGoods, from app_name and the last
                                // path part of goodsPic, with ".jpg" appended when no known
                                // extension ends it; itemId is prefixed below.
                                String s = getResources().getString(R.string.app_name) + goodsItemBean.getGoodsPic()
                                        .substring(goodsItemBean.getGoodsPic().lastIndexOf("/") + 1, goodsItemBean.getGoodsPic().length());
                                if (!s.endsWith(".jpg") && !s.endsWith(".JPG") && !s.endsWith(".jpeg") && !s.endsWith(".png"))
                                    s += ".jpg";
                                saveView(bitmap, goodsItemBean.getItemId() + s, content, goodsItemBean,tklContent,"tb");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed QR download only closes the dialog; no message is shown.
                        UIUtils.closeDialog(mActivity, mDialog);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 分享到第三方
     */
    public void saveView(Bitmap bitmap, final String fileName,final String content, final HomeGoodsItemInfoBean goodsItemBean, final String tklContent, final String type){
        // When the bean has no small images, the main picture alone is used, so ShareGoodsActivity
        // always receives at least one image entry.
        List<String> smallImages;
        if (goodsItemBean.getSmallImages() == null || goodsItemBean.getSmallImages().size() == 0) {
            smallImages = new ArrayList<>();
            smallImages.add(goodsItemBean.getGoodsPic());
        } else {
            smallImages = goodsItemBean.getSmallImages();
        }

        // The path is app_name + "shareImage/" resolved by MyFileUtils.getAddress, followed by
        // fileName; an existing file there is taken as the already-rendered image.
        String fileSavePath = MyFileUtils.getAddress(getResources().getString(R.string.app_name) +
                "shareImage/") + (fileName);
        // When the file exists it is reused without rewriting, and the share screen opens at once
        // with the same extras that savePicture sends.
        if (MyFileUtils.isFile(fileSavePath)) {
            UIUtils.closeDialog(mActivity, mDialog);
            startActivity(new Intent(mActivity, ShareGoodsActivity.class)
                    .putExtra("tklContent",tklContent)
                    .putExtra("money", goodsItemBean.getTkRealMoney())
                    .putExtra("image", fileSavePath)
                    .putExtra("images", smallImages.toArray(new String[smallImages.size()]))
                    .putExtra("content", content)
                    .putExtra("itemId",goodsItemBean.getItemId())
                    .putExtra("type",type)
            );
        } else {
            // The list is copied into a final local so that the delayed Runnable can capture it.
            final List<String> list = smallImages;
            // The write happens 100 ms later on the looper of the calling thread, through
            // savePicture, which opens the share screen only when the write succeeds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    savePicture(bitmap, fileName, content, goodsItemBean, list,tklContent,type);
                }
            }, 100);
        }
    }
}
