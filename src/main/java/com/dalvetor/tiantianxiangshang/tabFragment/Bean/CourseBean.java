/*
 * Namespace for the training-course model: the outer class has no members of its own. DataBean
 * carries one course's pictures, tutor, title, counts and duration as public fields mirrored by
 * plain getters.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.Bean;

/**
 * 培训课程
 */
public class CourseBean {

    /**
     * is_vip is an int read through isIs_vip, so callers compare it to 1 rather than test a
     * boolean.
     */
    public static class DataBean {
        public String img;
        public String avatar;
        public String name;
        public String honor;
        public int is_vip;
        public String title;
        public int pv;
        public int praise;
        public String duration;

        public String getImg() {
            return img;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getHonor() {
            return honor;
        }

        // 1 = 会员课程
        public int isIs_vip() {
            return is_vip;
        }

        public String getTitle() {
            return title;
        }

        public int getPv() {
            return pv;
        }

        public int getPraise() {
            return praise;
        }

        public String getDuration() {
            return duration;
        }
    }
}
