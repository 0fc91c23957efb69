/*
 * Namespace for the training-video model: DataBean holds a vip flag, cover picture address, title
 * and read count as public fields with getters.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.Bean;

/**
 * 培训视频
 */
public class VideoBean {

    public static class DataBean {
        public int vip;
        public String pic_url;
        public String title;
        public int read_num;

        // 1 = 会员视频
        public int getVip() {
            return vip;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }

        public int getRead_num() {
            return read_num;
        }
    }
}
