package com.example.identify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新信息（Index/newedition）
 */
public class UpdateApk extends Entity {

    private String msg;
    private int code;
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * 最新版本：更新内容、版本号、是否走应用宝下载、status 1 为强制更新
     */
    public static class ListBean implements Serializable {

        private List<String> main;
        private String version;
        private boolean openPlatform;
        private int status;

        public List<String> getMain() {
            return main;
        }

        public String getVersion() {
            return version;
        }

        public boolean isOpenPlatform() {
            return openPlatform;
        }

        public int getStatus() {
            return status;
        }
    }
}
