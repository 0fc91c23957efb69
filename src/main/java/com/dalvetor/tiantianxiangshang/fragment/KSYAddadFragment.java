/*
 * The last ad page, which has no ad. It replaces the title and description with fixed invitation
 * text and shows a button that opens getUrl() plus KSYImageAD in the web page.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;
import com.dalvetor.tiantianxiangshang.common.MyApplication;

/**
 * 最后一页：邀请用户制作自己的广告，按钮打开制作广告的网页
 */
public class KSYAddadFragment extends KSYAdFragment {

    /**
     * All the parameters are ignored, so this page always has a null ad.
     */
    public static KSYAddadFragment newInstance(String param1, String param2, Context context) {
        return with(new KSYAddadFragment(), null);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_add;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        ((TextView) v.findViewById(R.id.ksy_ad_title)).setText(R.string.ksy_ad_add_title);
        ((TextView) v.findViewById(R.id.ksy_ad_desc)).setText(R.string.ksy_ad_add_desc);
        button(v, R.string.ksy_ad_add_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUrl() ends with a slash, so the address is the base page followed by
                // KSYImageAD.
                open(MyApplication.getInstance().getUrl() + "KSYImageAD");
            }
        });
    }
}
