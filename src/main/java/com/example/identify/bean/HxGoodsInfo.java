/*
 * Holds a small set of goods values, such as price, image, name, source, link, title and goods id,
 * behind getters and setters with no other logic.
 */
package com.example.identify.bean;

/**
 * 环信设置扩展字段使用
 *
 */
public class HxGoodsInfo extends Entity {

    private String ph_price;//平台价
    private String goods_images;//商品图片
    private String goods_name;//商品名称
    /**
     * Named with a capital F; getFrom and setFrom map to it, and it reads as 0 until set.
     */
    private int From;//0表示标签或者商品 1表示系统商城 采购 2表示尺码防伪官网
    /**
     * Initialised to "1" when the object is built, so getType returns "1" until setType replaces
     * it, possibly with null.
     */
    private  String type="1";//在购物车中的地方判断
    private String titleValue;
    private String goods_url;


    public String getFromTrackString() {
        return fromTrackString;
    }

    public void setFromTrackString(String fromTrackString) {
        this.fromTrackString = fromTrackString;
    }

    private String fromTrackString;
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    private String severceName;//goodsdetail 前两个客服

    public String getSeverceName() {
        return severceName;
    }

    public void setSeverceName(String severceName) {
        this.severceName = severceName;
    }

    public int getFrom() {
        return From;
    }

    /**
     * The parameter from and the field From differ only in case, so this plain assignment writes
     * the field without needing this.
     */
    public void setFrom(int from) {
        From = from;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPh_price() {
        return ph_price;
    }

    public void setPh_price(String ph_price) {
        this.ph_price = ph_price;
    }

    /**
     * goodsId is declared last but backs getGoodsId and setGoodsId above.
     */
    private String goodsId;
}
