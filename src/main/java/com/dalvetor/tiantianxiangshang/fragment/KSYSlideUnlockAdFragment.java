/*
 * Slide-to-unlock ad page: shows a hint and a seek bar. Dragging the bar to the end opens the ad
 * link, and letting go earlier snaps it back to the start.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 滑动解锁广告：滑块滑到头时打开广告链接
 */
public class KSYSlideUnlockAdFragment extends KSYAdFragment {

    public static KSYSlideUnlockAdFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYSlideUnlockAdFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_slide;
    }

    @Override
    protected void bind(View v, final AdsBean.Ads ad) {
        extra(v, getString(R.string.ksy_ad_slide_hint));
        SeekBar bar = (SeekBar) v.findViewById(R.id.ksy_ad_slide);
        bar.setVisibility(View.VISIBLE);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 滑到头：打开链接，滑块回到起点
                if (progress >= seekBar.getMax()) {
                    // The bar is reset before the link opens; setProgress(0) calls this listener
                    // again with 0, which does nothing.
                    seekBar.setProgress(0);
                    // open ignores a null or empty link, so for such an ad the slide only resets
                    // the bar.
                    open(ad.getLink_to());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 没滑到头就松手，滑块回到起点
                seekBar.setProgress(0);
            }
        });
    }
}
