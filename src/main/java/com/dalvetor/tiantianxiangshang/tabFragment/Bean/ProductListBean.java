/*
 * One entry of a tutor's works list, kept as public fields with a matching getter for each;
 * nothing is derived or checked here.
 */
package com.dalvetor.tiantianxiangshang.tabFragment.Bean;

/**
 * 导师作品列表的一项
 */
public class ProductListBean {
    public String pic;
    public int is_auth;
    public String tutor_pic;
    public String tutor_name;
    public String tutor_honor;
    public String title;
    public String link;
    public int vip;
    // 发布时间，秒级时间戳
    public String pub_time;
    public int pv;
    public int praise;

    public String getPic() {
        return pic;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public String getTutor_pic() {
        return tutor_pic;
    }

    public String getTutor_name() {
        return tutor_name;
    }

    public String getTutor_honor() {
        return tutor_honor;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Returned as the raw String, so it can go straight into DateUtils.TimeStamp2Date, which
     * yields "" when it is empty or not all digits.
     */
    public String getPub_time() {
        return pub_time;
    }

    public int getPv() {
        return pv;
    }

    public int getPraise() {
        return praise;
    }
}
