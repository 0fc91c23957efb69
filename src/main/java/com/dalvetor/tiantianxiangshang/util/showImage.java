/*
 * Wraps Picasso loading into an ImageView, using defaultRes both while loading and when loading
 * fails.
 */
package com.dalvetor.tiantianxiangshang.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 加载网络图片；地址为空时显示默认图
 */
public class showImage {
    /**
     * @param noCache 不读写内存缓存
     * @param fade    加载完成时淡入
     */
    public static void show(String url, ImageView view, boolean noCache, boolean fade, int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
            return;
        }
        RequestCreator request = Picasso.with(view.getContext()).load(url).placeholder(defaultRes).error(defaultRes);
        if (noCache) {
            // NO_CACHE skips reading Picasso's memory cache and NO_STORE skips writing to it; disk
            // caching is not changed here.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (!fade) {
            request.noFade();
        }
        // into runs asynchronously and cancels any earlier Picasso request for the same view.
        request.into(view);
    }
}
