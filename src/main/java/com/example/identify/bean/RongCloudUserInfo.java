package com.example.identify.bean;

import java.io.Serializable;

/**
 * 聊天对方的用户信息（Rongcloud/getUserinfo）
 */
public class RongCloudUserInfo extends Entity {

    private String message;
    private int code;
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * 对方用户
     */
    public static class ListBean implements Serializable {

        private String userid;
        private String user_name;
        private String user_head;

        public String getUserid() {
            return userid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_head() {
            return user_head;
        }
    }
}
