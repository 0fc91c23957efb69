/*
 * Builds one CENTER_CROP ImageView per Info7 in the list and loads its icon through showImage.
 * Clicks are routed back to the owning RollPagerView, which forwards the page index to its
 * listener. The page view is itself the key object: instantiateItem adds it to the container and
 * destroyItem removes that same view, which is why isViewFromObject compares by identity.
 */
package com.dalvetor.tiantianxiangshang.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.tabFragment.Bean.HomeActivityBean;
import com.dalvetor.tiantianxiangshang.util.showImage;

import java.util.List;

/**
 * 轮播图每页显示一张 banner 的 icon，点击回调 banner 下标
 */
public class ImageLoopAdapter extends PagerAdapter {
    private RollPagerView rollPagerView;
    private List<HomeActivityBean.Info7> list;
    private Context context;

    public ImageLoopAdapter(RollPagerView rollPagerView, List<HomeActivityBean.Info7> list, Context context) {
        this.rollPagerView = rollPagerView;
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // noCache false and fade true: the memory cache is used and the image fades in. An empty
        // icon shows default_image at once.
        showImage.show(list.get(position).icon, imageView, false, true, R.drawable.default_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is this banner's index in list, so a listener can look up the same
                // Info7.
                rollPagerView.onItemClick(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
