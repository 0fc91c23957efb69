/*
 * Negotiation ad page: shows the contact name and mobile and a button that opens the dialer with
 * that number.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 洽谈广告：联系人和电话，按钮拨打电话
 */
public class KSYTalkFragment extends KSYAdFragment {

    public static KSYTalkFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYTalkFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_talk;
    }

    @Override
    protected void bind(View v, final AdsBean.Ads ad) {
        // Name and mobile are formatted into ksy_ad_talk, and each is empty where it is missing.
        extra(v, getString(R.string.ksy_ad_talk, s(ad.getName()), s(ad.getMobile())));
        button(v, R.string.ksy_ad_call, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer and needs no call permission; a missing
                // mobile opens the dialer with an empty number.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s(ad.getMobile()))));
            }
        });
    }
}
