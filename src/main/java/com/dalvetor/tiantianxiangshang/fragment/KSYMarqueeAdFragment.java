/*
 * Marquee ad page: turns the description into one scrolling line.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 跑马灯广告：描述在一行里滚动显示（类型 6、12 和未知类型）
 */
public class KSYMarqueeAdFragment extends KSYAdFragment {

    public static KSYMarqueeAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYMarqueeAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_marquee;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        TextView d = (TextView) v.findViewById(R.id.ksy_ad_desc);
        // Marquee scrolling runs only on a single-line view that is selected, so all four settings
        // are needed; a limit of -1 repeats forever.
        d.setSingleLine(true);
        d.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        d.setMarqueeRepeatLimit(-1);
        // Selecting the view starts the scroll without giving it focus.
        d.setSelected(true);
    }
}
