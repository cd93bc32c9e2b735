package com.example.identify.bean;

import java.io.Serializable;

/**
 * 聊天 token 与当前用户信息（Rongcloud/getRongToken）
 */
public class RongCloudToken extends Entity {

    private String message;
    private int code;
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * token 与用户
     */
    public static class ListBean implements Serializable {

        private String token;
        private String user_head;
        private String user_name;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUser_head() {
            return user_head;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUserId() {
            return userId;
        }
    }
}
