/*
 * Bundles a message, an int code and one nested ListBean whose sixteen fields are all strings,
 * each reached through a getter and setter. Values go in through setters and come out through
 * getters with no checks or conversion. toString prints the outer fields and hands the nested bean
 * to its own toString, so one call gives the whole content on one line.
 */
package com.example.identify.bean;

import java.io.Serializable;

/**
 * Extends Entity and so is serializable through Base; the nested class does not extend Entity and
 * declares Serializable itself, which is what the java.io.Serializable import is for.
 */
public class MyOtherInfoBeanNew extends Entity{

    private String msg;
    /**
     * Holds one ListBean, not a collection; it is null until setList is called, and toString then
     * prints list=null.
     */
    private ListBean list;
    /**
     * A primitive int, so a code that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int code;

    @Override
    public String toString() {
        // Concatenation example: msg "ok", code 200 and a null list give
        // MyOtherInfoBeanNew{msg='ok', list=null, code=200}.
        return "MyOtherInfoBeanNew{" +
                "msg='" + msg + '\'' +
                ", list=" + list +
                ", code=" + code +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so it holds no reference to an outer instance and can be built, stored and
     * serialized on its own.
     */
    public static class ListBean implements Serializable{

        /**
         * Every field is a String, the counters and the money value included, so numeric use needs
         * parsing and a null check by the caller.
         */
        private String hx_user;
        private String sex;
        private String phone;
        private String nickname;
        private String To_be_stay;
        private String To_be_identified;
        private String conpon;
        private String headurl;
        private String To_be_paid;
        private String noReady;
        private String token;
        private String giftpurse;
        private String To_be_received;
        private String user_id;
        private String user_money;
     /**
      * Has a getter and setter like the rest but is the one field that toString below leaves out.
      */
     private String is_shop;

        public String getIs_shop() {
            return is_shop;
        }

        public void setIs_shop(String is_shop) {
            this.is_shop = is_shop;
        }

        public String getHx_user() {
            return hx_user;
        }

        public void setHx_user(String hx_user) {
            this.hx_user = hx_user;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTo_be_stay() {
            return To_be_stay;
        }

        /**
         * this is needed because the parameter has exactly the field's name; without it the
         * assignment would only overwrite the parameter.
         */
        public void setTo_be_stay(String To_be_stay) {
            this.To_be_stay = To_be_stay;
        }

        public String getTo_be_identified() {
            return To_be_identified;
        }

        public void setTo_be_identified(String To_be_identified) {
            this.To_be_identified = To_be_identified;
        }

        public String getConpon() {
            return conpon;
        }

        public void setConpon(String conpon) {
            this.conpon = conpon;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getTo_be_paid() {
            return To_be_paid;
        }

        public void setTo_be_paid(String To_be_paid) {
            this.To_be_paid = To_be_paid;
        }

        public String getNoReady() {
            return noReady;
        }

        public void setNoReady(String noReady) {
            this.noReady = noReady;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getGiftpurse() {
            return giftpurse;
        }

        public void setGiftpurse(String giftpurse) {
            this.giftpurse = giftpurse;
        }

        public String getTo_be_received() {
            return To_be_received;
        }

        public void setTo_be_received(String To_be_received) {
            this.To_be_received = To_be_received;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        /**
         * Prints the other fifteen fields in declaration order with each String in quotes, so a
         * null sex shows as sex='null'.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "hx_user='" + hx_user + '\'' +
                    ", sex='" + sex + '\'' +
                    ", phone='" + phone + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", To_be_stay='" + To_be_stay + '\'' +
                    ", To_be_identified='" + To_be_identified + '\'' +
                    ", conpon='" + conpon + '\'' +
                    ", headurl='" + headurl + '\'' +
                    ", To_be_paid='" + To_be_paid + '\'' +
                    ", noReady='" + noReady + '\'' +
                    ", token='" + token + '\'' +
                    ", giftpurse='" + giftpurse + '\'' +
                    ", To_be_received='" + To_be_received + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", user_money='" + user_money + '\'' +
                    '}';
        }
    }
}
