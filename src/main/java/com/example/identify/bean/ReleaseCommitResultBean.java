package com.example.identify.bean;

/**
 * 平台回收提交结果（Sellquickly/uploadphoto）
 */
public class ReleaseCommitResultBean extends Entity {

    private String msg;
    private int code;

}
