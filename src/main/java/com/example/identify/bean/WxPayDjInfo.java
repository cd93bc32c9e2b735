package com.example.identify.bean;

import java.io.Serializable;

/**
 * 鉴定订单的微信支付信息（createimgorder）
 */
public class WxPayDjInfo extends Entity {

    private String msg;
    private int code;
    private String oid;
    private ListBean list;

    public String getOid() {
        return oid;
    }

    public ListBean getList() {
        return list;
    }

    /**
     * 微信预支付信息
     */
    public static class ListBean implements Serializable {

        private String prepay_id;

        public String getPrepay_id() {
            return prepay_id;
        }
    }
}
