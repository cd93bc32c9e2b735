package com.example.identify.bean;

import java.util.List;

/**
 * 下单结果：支付所需的信息，由 ApiClientNew 按支付方式填入，并用 AppContext.saveObject 保存
 */
public class PayInfo extends Entity {

    private String sign;
    private String appid;
    private String nonce_str;
    private String order_sn;
    private String order_id;
    private String message;
    private String subject;
    private String prepay_id;
    private String total_fee;
    private List<Order_attr> order_attrs;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setOrder_attrs(List<Order_attr> order_attrs) {
        this.order_attrs = order_attrs;
    }

    @Override
    public String toString() {
        return "PayInfo{" +
                "subject='" + subject + '\'' +
                ", sign='" + sign + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", appid='" + appid + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", order_id='" + order_id + '\'' +
                ", message='" + message + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", order_attrs=" + order_attrs +
                '}';
    }
}
