/*
 * Maps the branding info response: a list of strings in data and a msg object of name, watermark,
 * service and payment settings, all kept as strings.
 */
package com.dalvetor.tiantianxiangshang.bean;

import java.util.ArrayList;

/**
 * 贴牌信息 /api/oem/total_info/
 */
public class SideMenu {
    private ArrayList<String> data;
    private MsgBean msg;

    /**
     * Returns the list the object holds rather than a copy, so changes made by a caller show
     * through.
     */
    public ArrayList<String> getData() {
        return data;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String official_service;
        private String name;
        private String wm_text;
        /**
         * An image address; MyApplication.loadWm_img downloads such an address to files/wm_img and
         * skips an empty one.
         */
        private String wm_img;
        private String service_tel;
        private String pay_url;
        private String share_type;
        private String pay_type;

        public String getOfficial_service() {
            return official_service;
        }

        public String getName() {
            return name;
        }

        public String getWm_text() {
            return wm_text;
        }

        public String getWm_img() {
            return wm_img;
        }

        public String getService_tel() {
            return service_tel;
        }

        public String getPay_url() {
            return pay_url;
        }

        public String getShare_type() {
            return share_type;
        }

        public String getPay_type() {
            return pay_type;
        }
    }
}
