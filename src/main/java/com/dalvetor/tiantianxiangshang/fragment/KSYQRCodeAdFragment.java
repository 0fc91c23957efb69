/*
 * QR code ad page: shows the ad image under this form's name, with the title and description from
 * the base class.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.view.View;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 二维码广告：二维码图片、标题和描述
 */
public class KSYQRCodeAdFragment extends KSYAdFragment {

    public static KSYQRCodeAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYQRCodeAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_qrcode;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        // Uses the same image slot and placeholder as every other image style.
        image(v, ad);
    }
}
