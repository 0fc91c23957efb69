/*
 * Car ad page: shows the ad image and the amount formatted into the ksy_ad_amount string.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.view.View;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 汽车广告：图片、价格、标题和描述
 */
public class KSYCarAdFragment extends KSYAdFragment {

    /**
     * The two string parameters and the context are not used; only the ad is kept.
     */
    public static KSYCarAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYCarAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_car;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        image(v, ad);
        extra(v, getString(R.string.ksy_ad_amount, s(ad.getAmount())));
    }
}
