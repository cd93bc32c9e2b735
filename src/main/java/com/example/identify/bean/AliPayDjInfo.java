package com.example.identify.bean;

/**
 * 鉴定订单的支付宝支付信息（createimgorder）：list 为支付宝订单串
 */
public class AliPayDjInfo extends Entity {

    private String msg;
    private int code;
    private String oid;
    private String list;

    public String getOid() {
        return oid;
    }

    public String getList() {
        return list;
    }
}
