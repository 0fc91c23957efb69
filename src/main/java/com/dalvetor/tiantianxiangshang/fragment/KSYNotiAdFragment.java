/*
 * Notice ad page: adds nothing to the title and description that the base class shows, only its
 * own form name.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 通知广告：标题和描述
 */
public class KSYNotiAdFragment extends KSYAdFragment {

    public static KSYNotiAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYNotiAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_noti;
    }
}
