/*
 * Public fields map the user info response into three groups: profile, ad and article rights, and
 * privileges.
 */
package com.dalvetor.tiantianxiangshang.bean;

/**
 * 个人中心数据 /api/new/user/info/
 */
public class PersonCenterBean {
    public Msg msg;
    public Right right;
    public HasPrivilege has_privilege;

    public static class Msg {
        public String portrait;
        public String mobile;
        public String name;
        /**
         * Integer rather than int, so a missing or null value stays null instead of becoming 0.
         */
        public Integer user_authentic;
        public Integer com_authentic;
    }

    public static class Right {
        public int is_company_mem;
        public int top_ad_edit;
        public int bottom_ad_edit;
        public int article_edit;
        public int can_paste_link;
    }

    public static class HasPrivilege {
        public int send;
        public int admin;
    }
}
