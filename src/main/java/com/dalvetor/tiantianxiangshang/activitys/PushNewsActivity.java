/*
 * The same web page as KSYCoreWebViewActivity, but it reads the address from extra "url".
 */
package com.dalvetor.tiantianxiangshang.activitys;

/**
 * 推送消息页面：加载 extra "url" 的地址
 */
public class PushNewsActivity extends KSYCoreWebViewActivity {

    @Override
    protected String urlExtra() {
        return "url";
    }
}
