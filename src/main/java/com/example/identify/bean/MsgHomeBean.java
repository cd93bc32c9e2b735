package com.example.identify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息首页（Sysmsg/index）：消息分类列表
 */
public class MsgHomeBean extends Entity {

    private String msg;
    private int code;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个消息分类
     */
    public static class ListBean implements Serializable {

        private String title;
        private String msg;
        private String post_time;
        private int type;

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public String getPost_time() {
            return post_time;
        }

        public int getType() {
            return type;
        }
    }
}
