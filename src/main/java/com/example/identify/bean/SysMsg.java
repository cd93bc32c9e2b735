package com.example.identify.bean;

/**
 * 系统消息的已读标记，随 systemmsg 列表序列化保存
 */
public class SysMsg extends Entity {

    private String isread;
    private String msid;

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }
}
