/*
 * Maps the joke list response: a status code and a list of entries, each with an id and text
 * content.
 */
package com.dalvetor.tiantianxiangshang.bean;

import java.util.List;

/**
 * 段子列表 /api/get/jokes/
 */
public class ArticleListBean {
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        // 数字串，翻页时作为下一页的起点
        private String joke_id;
        /**
         * The text each row shows and the text SampleAdapter1 copies to the clipboard.
         */
        private String content;

        public String getJoke_id() {
            return joke_id;
        }

        public String getContent() {
            return content;
        }
    }
}
