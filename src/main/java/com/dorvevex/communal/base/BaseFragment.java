/*
 * Base for fragments hosted by a BaseActivity. onAttach keeps the context, onCreate registers the
 * fragment on EventBus before calling initBundle, and onCreateView inflates initLayoutId and
 * passes the view to initView. onDestroy unregisters the fragment and clears compositeDisposable.
 * Every observer made by getObserver shares that container, so its requests end with the fragment.
 */
package com.dorvevex.communal.base;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.ObserverOnNextListener;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Fragment 基类：onCreate 时 initBundle，onCreateView 加载 initLayoutId 的布局并 initView
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Cast in onAttach, so a host that is not a BaseActivity makes onAttach throw
     * ClassCastException.
     */
    protected BaseActivity mActivity;
    protected Context mContext;
    protected Dialog mDialog;
    /**
     * Shared with every observer from getObserver; onDestroy calls clear rather than dispose, so
     * the container stays usable afterwards.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected abstract void initBundle();

    protected abstract int initLayoutId();

    protected abstract void initView(View view);

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 与 BaseActivity 相同：没有 @Subscribe 方法的 Fragment 注册时抛出 EventBusException
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            Log.e("onCreate: ", getClass().getName() + ":EventBus未注册");
        }
        initBundle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration may have failed in onCreate, so unregistering happens only when EventBus
        // reports this fragment as registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        compositeDisposable.clear();
    }

    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        // The activity is passed weakly, so a pending request does not keep it alive; isDialog is
        // passed through unchanged.
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }

    /**
     * Reads mActivity, so it must run after onAttach; afterwards mDialog is the very same Dialog
     * object the activity holds.
     */
    protected void setMDialog() {
        mActivity.setMDialog();
        mDialog = mActivity.mDialog;
    }

    /**
     * 复制内容到剪贴板
     */
    protected boolean copy(String copyStr) {
        // Any failure, including getSystemService returning null, yields false instead of an
        // exception.
        try {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
