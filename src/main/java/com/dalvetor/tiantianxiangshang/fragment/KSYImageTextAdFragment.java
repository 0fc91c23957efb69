/*
 * Image-and-text ad page: adds only the ad image to the title and description that the base class
 * fills in.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.view.View;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 图文广告：图片、标题和描述
 */
public class KSYImageTextAdFragment extends KSYAdFragment {

    public static KSYImageTextAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYImageTextAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_image_text;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        // Needs a non-null ad, because image reads the image address from it.
        image(v, ad);
    }
}
