/*
 * Extends RecyclerView so one listener handles both pull-to-refresh, forwarded from an outer
 * SwipeRefreshLayout, and load-more, fired when a downward scroll shows the adapter's last item.
 * isLoading is the shared state: onScrolled sets it just before calling onUpLoad, and only
 * completeLoad clears it. After each page the caller must call completeLoad, or no further page is
 * ever requested.
 */
package com.dalvetor.tiantianxiangshang.littleArticle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载的列表：下拉交给外层 SwipeRefreshLayout，向下滑到最后一行时加载下一页，
 * 加载完成前（completeLoad）不再重复触发
 */
public class SwipeRecyclerView extends RecyclerView {
    private OnRefreshAndLoadListener listener;
    private boolean isLoading = false;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshAndLoadListener(SwipeRefreshLayout refreshLayout, OnRefreshAndLoadListener aListener) {
        listener = aListener;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    /**
     * 下一页加载完后调用，之后滑到底才会再次加载
     */
    public void completeLoad() {
        isLoading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 只在向下滑动时判断，布局引起的 onScrolled(0, 0) 不算
        if (dy <= 0 || isLoading || listener == null || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Example: with 20 items, a last visible position of 19 equals 20 - 1 and fires one load.
        // The last >= 0 check stops -1, meaning nothing is visible, from matching an empty
        // adapter's 0 - 1.
        if (last >= 0 && last == getAdapter().getItemCount() - 1) {
            isLoading = true;
            listener.onUpLoad();
        }
    }

    public interface OnRefreshAndLoadListener {
        void onUpLoad();

        void onRefresh();
    }
}
