package com.example.identify.bean;

/**
 * 聊天用户信息，随 hxUserInfo 列表序列化保存
 */
public class HxUserInfoBean extends Entity {

    private String hxname;
    private String u_head;
    private String user_id;
    private String username;

    public void setHxname(String hxname) {
        this.hxname = hxname;
    }

    public void setU_head(String u_head) {
        this.u_head = u_head;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
