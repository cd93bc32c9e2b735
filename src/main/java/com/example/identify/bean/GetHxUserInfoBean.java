package com.example.identify.bean;

import java.io.Serializable;

/**
 * 聊天人员的身份（Onlineexpert/jd_info）
 */
public class GetHxUserInfoBean extends Entity {

    private String msg;
    private int code;
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * 身份：type 1 买家、2 卖家、3 客服
     */
    public static class ListBean implements Serializable {

        private String type;
        private String id;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }
}
