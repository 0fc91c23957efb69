package com.dalvetor.tiantianxiangshang.activitys;

/**
 * 带图标的分页适配器：每一页给出一个图标
 */
public interface IconPagerAdapter {
    /** 第 index 页的图标资源 */
    int getIconResId(int index);

    /** 页数 */
    int getCount();
}
