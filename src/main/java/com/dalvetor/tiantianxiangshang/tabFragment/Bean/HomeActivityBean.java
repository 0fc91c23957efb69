/*
 * Models the home top response as two lists, carousel banners (Info7) and news items (Info14).
 * ImageLoopAdapter shows each Info7 icon and reports clicks by list index.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.Bean;

import java.util.List;

/**
 * 首页顶部 /api/v3.6/home/top/
 */
public class HomeActivityBean {
    public List<Info7> info7;
    public List<Info14> info14;

    /**
     * 轮播图
     */
    public static class Info7 {
        public String link;
        public String name;
        public String icon;
    }

    /**
     * 最新资讯
     */
    public static class Info14 {
        public String title;
        public String link;
    }
}
