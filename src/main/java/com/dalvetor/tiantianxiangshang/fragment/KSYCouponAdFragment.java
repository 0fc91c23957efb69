/*
 * Coupon ad page: no image, only the formatted amount in large text below the title and
 * description.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.view.View;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 优惠券广告：金额、标题和描述
 */
public class KSYCouponAdFragment extends KSYAdFragment {

    public static KSYCouponAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYCouponAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_coupon;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        // extra returns the text view, so its size can be raised to 28 in the same statement;
        // setTextSize takes scaled pixels.
        extra(v, getString(R.string.ksy_ad_amount, s(ad.getAmount()))).setTextSize(28);
    }
}
