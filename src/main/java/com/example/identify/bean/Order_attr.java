package com.example.identify.bean;

/**
 * 订单中的一项商品：订单号、数量和支付方式
 */
public class Order_attr extends Entity {

    private String oid;
    private int total;
    private int payWay;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }
}
