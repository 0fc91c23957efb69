/*
 * Business card ad page: shows the image and one line formatted from name, mobile and address.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.view.View;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 名片广告：图片，姓名、电话和地址
 */
public class KSYCardAdFragment extends KSYAdFragment {

    public static KSYCardAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYCardAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_card;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        image(v, ad);
        // Each field goes through s(), so a missing field appears as empty text in its place in
        // the format.
        extra(v, getString(R.string.ksy_ad_card, s(ad.getName()), s(ad.getMobile()), s(ad.getAddress())));
    }
}
