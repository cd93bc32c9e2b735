package com.example.identify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的通知列表（Sysmsg/Usermsg）
 */
public class MyMsgBean extends Entity {

    private String msg;
    private int code;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条通知
     */
    public static class ListBean implements Serializable {

        private String title;
        private String msg;
        private String datetime;
        private String msid;
        private String ycan;

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getMsid() {
            return msid;
        }

        public String getYcan() {
            return ycan;
        }
    }
}
