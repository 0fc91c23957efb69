/*
 * Creates a JavaScript-enabled WebView in onCreateView, loads the "url" argument, and keeps the
 * view so reloadUrl can load that argument again. Before onCreateView has run, reloadUrl does
 * nothing.
 */
package com.dalvetor.tiantianxiangshang.tabFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页碎片：加载参数 "url" 的页面
 */
public class WebFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /**
     * 重新加载当前页面（网络恢复时）
     */
    public void reloadUrl() {
        if (webView != null) {
            webView.loadUrl(getArguments().getString("url"));
        }
    }
}
