/*
 * Shows a full-screen WebView with JavaScript on and loads the address passed in the intent extra
 * whose key urlExtra() returns.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面：加载 extra "posturl" 的地址
 */
public class KSYCoreWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(urlExtra()));
    }

    /**
     * Subclasses override this to read the address from another extra key; onCreate calls it once,
     * after the view is set.
     */
    protected String urlExtra() {
        return "posturl";
    }
}
