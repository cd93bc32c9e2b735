package com.example.identify.bean;

/**
 * 支付结果：支付方式、结果码和提示
 */
public class MyPayResult extends Entity {

    private int payWay;
    private int result;
    private String msg;

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
