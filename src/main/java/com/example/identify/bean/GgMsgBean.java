package com.example.identify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表（Sysmsg/Noticemsg）
 */
public class GgMsgBean extends Entity {

    private String msg;
    private int code;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条公告
     */
    public static class ListBean implements Serializable {

        private String msg;
        private String datetime;
        private String msid;
        private String ycan;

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
