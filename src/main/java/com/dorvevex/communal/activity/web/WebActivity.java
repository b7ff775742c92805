/*
 * Loads the page named by the "url" extra in a WebView with JavaScript on, and shows the "title"
 * extra in the title bar. It watches each navigation for the redirect_uri query parameter of that
 * starting url. When a navigation begins with that value, it sets RESULT_AUTHORIZED, posts a
 * "relationId" MessageWrap carrying true on EventBus, and finishes.
 */
package com.dorvevex.communal.activity.web;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.MessageWrap;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;

import google.architecture.common.R;

/**
 * 普通网页（淘宝授权页）：跳到授权链接里的 redirect_uri 时返回 200、通知首页刷新（relationId）并关闭
 */
public class WebActivity extends BaseActivity {
    /**
     * Result code handed to setResult when the callback address is reached.
     */
    public static final int RESULT_AUTHORIZED = 200;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        String url = getIntent().getStringExtra("url");
        final String redirect = url == null ? null : Uri.parse(url).getQueryParameter("redirect_uri");

        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(getIntent().getStringExtra("title"));
        // Any title bar action finishes the page, whatever the action value is.
        titleBar.setListener((View v, int action, String extra) -> finish());

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (redirect != null && url.startsWith(redirect)) {
                    setResult(RESULT_AUTHORIZED);
                    EventBus.getDefault().post(new MessageWrap<>("relationId", true));
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }
}
