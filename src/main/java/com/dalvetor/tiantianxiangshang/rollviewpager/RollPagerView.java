/*
 * Wraps a ViewPager that fills this FrameLayout and advances it one page every ROLL_DELAY ms,
 * using a Runnable that reposts itself on the view's message queue. setAdapter installs the pages
 * and restarts that timer. ImageLoopAdapter calls the package-private onItemClick, which hands the
 * index to the listener if one is set.
 */
package com.dalvetor.tiantianxiangshang.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 轮播图：翻页显示 adapter 的内容，每隔 ROLL_DELAY 自动翻到下一页
 */
public class RollPagerView extends FrameLayout {
    private static final int ROLL_DELAY = 3000;
    private ViewPager viewPager;
    private OnItemClickListener onItemClickListener;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps round: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. With 0 or 1 page
                // nothing moves, but the timer keeps running.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, ROLL_DELAY);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Removing the callback first keeps repeated setAdapter calls from stacking several timers
        // that would each advance a page.
        removeCallbacks(roll);
        postDelayed(roll, ROLL_DELAY);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void onItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }
}
