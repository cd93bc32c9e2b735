package com.example.identify.bean;

import java.util.ArrayList;

/**
 * 当前登录用户：AppConfig 按字段保存，不从 JSON 解析
 */
public class PhUser extends Entity {

    private String id;
    private String token;
    private String username;
    private String headerpic;
    private String hx_user;
    private String phoneNumber;
    private String passWrod;
    private String address;
    private String address_id;
    private String conta;
    private String tel;
    private String message;
    private String cartgoodsnum;
    private String u_sex;
    private String mycity;
    private String mydesc;
    private String cart;
    private String favo;
    private String funs;
    private String hxmsg;
    private String sysmsg;
    private String isSalesMan;
    private String has_deal;
    private ArrayList<String> favoritelist;
    private boolean noFirstBuy;
    private int is_expert;
    private int isSetPayPwd;
    private String rongCloudToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeaderpic() {
        return headerpic;
    }

    public void setHeaderpic(String headerpic) {
        this.headerpic = headerpic;
    }

    public String getHx_user() {
        return hx_user;
    }

    public void setHx_user(String hx_user) {
        this.hx_user = hx_user;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassWrod() {
        return passWrod;
    }

    public void setPassWrod(String passWrod) {
        this.passWrod = passWrod;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConta() {
        return conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCartgoodsnum() {
        return cartgoodsnum;
    }

    public void setCartgoodsnum(String cartgoodsnum) {
        this.cartgoodsnum = cartgoodsnum;
    }

    public String getU_sex() {
        return u_sex;
    }

    public void setU_sex(String u_sex) {
        this.u_sex = u_sex;
    }

    public String getMycity() {
        return mycity;
    }

    public void setMycity(String mycity) {
        this.mycity = mycity;
    }

    public String getMydesc() {
        return mydesc;
    }

    public void setMydesc(String mydesc) {
        this.mydesc = mydesc;
    }

    public String getCart() {
        return cart;
    }

    public void setCart(String cart) {
        this.cart = cart;
    }

    public String getFavo() {
        return favo;
    }

    public void setFavo(String favo) {
        this.favo = favo;
    }

    public String getFuns() {
        return funs;
    }

    public void setFuns(String funs) {
        this.funs = funs;
    }

    public String getHxmsg() {
        return hxmsg;
    }

    public void setHxmsg(String hxmsg) {
        this.hxmsg = hxmsg;
    }

    public String getSysmsg() {
        return sysmsg;
    }

    public void setSysmsg(String sysmsg) {
        this.sysmsg = sysmsg;
    }

    public String getIsSalesMan() {
        return isSalesMan;
    }

    public void setIsSalesMan(String isSalesMan) {
        this.isSalesMan = isSalesMan;
    }

    public String getHas_deal() {
        return has_deal;
    }

    public void setHas_deal(String has_deal) {
        this.has_deal = has_deal;
    }

    public ArrayList<String> getFavoritelist() {
        return favoritelist;
    }

    public void setFavoritelist(ArrayList<String> favoritelist) {
        this.favoritelist = favoritelist;
    }

    public boolean isNoFirstBuy() {
        return noFirstBuy;
    }

    public void setNoFirstBuy(boolean noFirstBuy) {
        this.noFirstBuy = noFirstBuy;
    }

    public int getIs_expert() {
        return is_expert;
    }

    public void setIs_expert(int is_expert) {
        this.is_expert = is_expert;
    }

    public int getIsSetPayPwd() {
        return isSetPayPwd;
    }

    public void setIsSetPayPwd(int isSetPayPwd) {
        this.isSetPayPwd = isSetPayPwd;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }
}
