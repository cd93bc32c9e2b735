/*
 * Holds one goods record as plain mutable fields exposed through getters and setters, with no
 * logic beyond field access. Callers fill it with setters and read it back with getters, and
 * nothing checks or converts values on the way. Most prices, counts and flags are strings, while a
 * few flags and amounts are ints, one countdown is a long and one flag is a boolean, so callers
 * must parse and null-check as needed. toString joins most fields into a single line. Java
 * serialization through Entity and Base covers every field, so each field type must stay
 * serializable.
 */
package com.example.identify.bean;

import java.util.List;

/**
 * 商品详情实体类
 */
public class GoodsDetail extends Entity {

    /**
     * Stored and handed back as the same list reference, unlike goods_images below, which is a
     * single string filled by its own setter.
     */
    private List<String> img_src;//图片src
    /**
     * A string, so any arithmetic needs parsing first, and whoever reads it has to handle a null
     * or non-numeric value.
     */
    private String goods_price;//商品价格

    /**
     * A String, while is_discount further down is an int; they are separate fields and neither is
     * derived from the other.
     */
    private String is_discountss;
    private String brand_english;//品牌英文名称
    /**
     * Two String fields share this line; their accessors sit further down and neither appears in
     * toString.
     */
    private String goods_status; private String is_self;
    private String is_promise;//true品牌是否授权
    /**
     * is_sdsend is an int and reads as 0 when never set, whereas activity_type on the same line is
     * a String and reads as null.
     */
    private int is_sdsend;private String activity_type;//0商品 1 拍品
    private String down_time;//售完下架时间 0没有
    private String zhekou;//品牌折扣
    private String store_info;//分享文字
    private String u_head;//店铺头像
    private String hx_user;//环信的id
    private String funs;//粉丝数
    private String mygoodsnum;//是否关注店铺
    /**
     * is_daren shares this line with the has_deal getter; a method may read a field declared later
     * in the class, so this member order does not change behaviour.
     */
    private int is_daren; public int getHas_deal() {
        return has_deal;
    }

    /**
     * Sets has_deal, the int declared further down; the getter above returns whatever this last
     * stored, or 0 if it was never called.
     */
    public void setHas_deal(int has_deal) {
        this.has_deal = has_deal;
    }

    private String sharurl;//商品分享链接
    /**
     * Reached only through setOid and getOid; toString leaves it out.
     */
    private String oid;//拍品status大于0才有
    private String colour_id;
 public void setOid(String oid) {
        this.oid = oid;
    }

    public int getIsshow_vipprice() {
        return isshow_vipprice;
    }

    public void setIsshow_vipprice(int isshow_vipprice) {
        this.isshow_vipprice = isshow_vipprice;
    }

    public int getIsponhusale() {
        return isponhusale;
    }

    public void setIsponhusale(int isponhusale) {
        this.isponhusale = isponhusale;
    }

    public String getOid() {
        return oid;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getDown_time() {
        return down_time;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    /**
     * The matching getter sits at the very end of the class and the field a little further down;
     * both still refer to the same is_baoyou.
     */
    public void setIs_baoyou(int is_baoyou) {
        this.is_baoyou = is_baoyou;
    }

    /**
     * chengse and worn further down carry the same note but are separate fields, so setting one
     * leaves the other unchanged.
     */
    private  String chengse;//陈色


    public String getChengse() {
        return chengse;
    }

    public void setChengse(String chengse) {
        this.chengse = chengse;
    }

    /**
     * Returns the flag as text, so a check for a true value is a string comparison, and null means
     * it was never set.
     */
    public String getIs_promise() {
        return is_promise;
    }
    /**
     * Reads as 0 when never set, the same as an explicit 0, so an unset bean cannot be told apart
     * from one set to 0.
     */
    private int is_baoyou;//status只有1才有 0没包邮 1包邮
    public void setIs_promise(String is_promise) {
        this.is_promise = is_promise;
    }
    private int isponhusale;//送手拿货品
    private String send_time;//送货时间

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public int getVipprice() {
        return vipprice;
    }

    public void setVipprice(int vipprice) {
        this.vipprice = vipprice;
    }

    /**
     * An int, unlike the String prices, so it cannot hold a fraction and has no null state; it
     * reads as 0 until set.
     */
    private int vipprice;
    private int isshow_vipprice;
    private int has_deal;//是否参与玩乐

    private int is_discount;
    private String sgid;

    public String getSgid() {
        return sgid;
    }

    public void setSgid(String sgid) {
        this.sgid = sgid;
    }

    public String getIssetTx() {
        return issetTx;
    }

    public void setIssetTx(String issetTx) {
        this.issetTx = issetTx;
    }

    /**
     * A String rather than a boolean, so callers compare its text; it is null until setIssetTx is
     * called.
     */
    private String issetTx;//判断用户是否设置头像

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getIs_discountss() {
        return is_discountss;
    }

    public void setIs_discountss(String is_discountss) {
        this.is_discountss = is_discountss;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    /**
     * Another price kept as text, separate from goods_price, ph_price, original_price and
     * sale_price; nothing here keeps them consistent.
     */
    private String discount_price;
    private String category;
    private String vflag;

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getVflag() {
        return vflag;
    }

    public void setVflag(String vflag) {
        this.vflag = vflag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public String getBrand_desc() {
        return brand_desc;
    }

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
    }

    public String getXyvalue() {
        return xyvalue;
    }

    public void setXyvalue(String xyvalue) {
        this.xyvalue = xyvalue;
    }

    private String brand_img;
    private String brand_desc;
    private String xyvalue;

    public int getIs_sdsend() {
        return is_sdsend;
    }




    public void setIs_sdsend(int is_sdsend) {
        this.is_sdsend = is_sdsend;
    }

    public int getIs_daren() {
        return is_daren;
    }

    public void setIs_daren(int is_daren) {
        this.is_daren = is_daren;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    /**
     * date is a String, so any date parsing or formatting is left to callers.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getXs_ends() {
        return xs_ends;
    }

    public void setXs_ends(long xs_ends) {
        this.xs_ends = xs_ends;
    }

    public String getSecond_category_id() {
        return second_category_id;
    }

    public void setSecond_category_id(String second_category_id) {
        this.second_category_id = second_category_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShelevs_type() {
        return shelevs_type;
    }

    public void setShelevs_type(String shelevs_type) {
        this.shelevs_type = shelevs_type;
    }

    /**
     * checkresult and hy_mins are ints that default to 0; toString prints both.
     */
    public int getCheckresult() {
        return checkresult;
    }

    public void setCheckresult(int checkresult) {
        this.checkresult = checkresult;
    }

    public int getHy_mins() {
        return hy_mins;
    }

    public void setHy_mins(int hy_mins) {
        this.hy_mins = hy_mins;
    }

    /**
     * The boolean follows the JavaBean is/set pattern, with getter isCollection and setter
     * setCollection, so bean introspection reports a property named collection.
     */
    public boolean isCollection() {
        return isCollection;
    }

    /**
     * The parameter is named collection and the field isCollection, so the assignment reaches the
     * field without this.
     */
    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    private String sort;
    private String status;
    private String sale_price;
    private String date;
    /**
     * A long, the only one among these fields, so values beyond the int limit of 2,147,483,647 fit
     * without overflow.
     */
    private long xs_ends;//限时购下架倒计时
    private String second_category_id;
    private String type;
    private String shelevs_type;

    private int checkresult;
    private int hy_mins;
    /**
     * A primitive boolean, so it is false until setCollection(true) is called.
     */
    private boolean isCollection;
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    private String cart_id;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this bean and in toString.
     */
    public List<String> getImg_src() {
        return img_src;
    }

    /**
     * Keeps the given reference, null included; after setImg_src(null), toString prints
     * img_src=null.
     */
    public void setImg_src(List<String> img_src) {
        this.img_src = img_src;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    private String brand_name;
    public String getZhekou() {
        return zhekou;
    }
    public void setZhekou(String zhekou) {
        this.zhekou = zhekou;
    }
    public String getStore_info() {
        return store_info;
    }

    public void setStore_info(String store_info) {
        this.store_info = store_info;
    }

    public String getU_head() {
        return u_head;
    }

    public void setU_head(String u_head) {
        this.u_head = u_head;
    }

    public String getHx_user() {
        return hx_user;
    }

    public void setHx_user(String hx_user) {
        this.hx_user = hx_user;
    }

    public String getFuns() {
        return funs;
    }

    public void setFuns(String funs) {
        this.funs = funs;
    }

    public String getMygoodsnum() {
        return mygoodsnum;
    }

    public void setMygoodsnum(String mygoodsnum) {
        this.mygoodsnum = mygoodsnum;
    }

    public String getSharurl() {
        return sharurl;
    }

    public void setSharurl(String sharurl) {
        this.sharurl = sharurl;
    }

    public String getColour_id() {
        return colour_id;
    }

    public void setColour_id(String colour_id) {
        this.colour_id = colour_id;
    }

    /**
     * Returns the stored list itself; toString prints its contents through the list's own toString
     * and, for each element, through GoodsParams' toString.
     */
    public List<GoodsParams> getCanshu() {
        return canshu;
    }

    public void setCanshu(List<GoodsParams> canshu) {
        this.canshu = canshu;
    }

    /**
     * Java serialization of this bean also writes this list, so the list and each of its elements
     * must be serializable for that to succeed.
     */
    private List<GoodsParams> canshu;



    /**
     * goods_name and goods_images here are distinct from the same-named fields in HxGoodsInfo, and
     * nothing links them.
     */
    private String goods_name;//商品名字
    private  String goods_images;//商品轮播图


    private String id;

    public String getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(String goods_status) {
        this.goods_status = goods_status;
    }

    public String getIs_self() {
        return is_self;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getBrand_english() {
        return brand_english;
    }

    public void setBrand_english(String brand_english) {
        this.brand_english = brand_english;
    }

    /**
     * goods_sn is printed by toString, while brand_english, whose getter and setter sit just
     * above, is not.
     */
    private String goods_sn;//商品型号
    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }



    private String trans_type;//鉴定类型 采购/商城

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }



    private String original_price;//原价
    public String getPh_price() {
        return ph_price;
    }

    public void setPh_price(String ph_price) {
        this.ph_price = ph_price;
    }

    /**
     * Separate from the ph_price field of HxGoodsInfo, so the caller has to copy a value between
     * the two beans.
     */
    private String ph_price;//平台价
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String user_id;//发布者id

    public String getFirst_category_id() {
        return first_category_id;
    }

    public void setFirst_category_id(String first_category_id) {
        this.first_category_id = first_category_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getGmodel_id() {
        return gmodel_id;
    }

    public void setGmodel_id(String gmodel_id) {
        this.gmodel_id = gmodel_id;
    }

    /**
     * Three separate id strings; nothing here checks that series_id or gmodel_id belong to
     * first_category_id.
     */
    private  String first_category_id;//品类id
    private String series_id;//品类系列id
    private String gmodel_id;//品类型号id

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public String getLoveit_counts() {
        return loveit_counts;
    }

    public void setLoveit_counts(String loveit_counts) {
        this.loveit_counts = loveit_counts;
    }

    public String getGoods_beizhu() {
        return goods_beizhu;
    }

    public void setGoods_beizhu(String goods_beizhu) {
        this.goods_beizhu = goods_beizhu;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getRenqun() {
        return renqun;
    }

    public void setRenqun(String renqun) {
        this.renqun = renqun;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getWorn() {
        return worn;
    }

    public void setWorn(String worn) {
        this.worn = worn;
    }

    private String description;//商品描述
    private String upload_time;//上传时间
    private String buy_time;//购买时间
    private String loveit_counts;//喜欢数量
    private String goods_beizhu;//用户备注
    private String viewcount;//观看数量

    private String renqun;//人群
    private String colour;//颜色
    private String worn;//陈色



    /**
     * Builds the text by plain concatenation: a null String shows as 'null' inside quotes, ints
     * and the long print as numbers, and lists print through their own toString, so id "12" with
     * username null gives id='12' and username='null'. Fields such as goods_price, is_discountss,
     * brand_english, goods_status, is_self, activity_type, down_time, oid, is_discount and
     * discount_price are not in the chain, so a field only appears here once it is added to it.
     */
    @Override
    public String toString() {
        return "GoodsDetail{" +
                "img_src=" + img_src +
                ", brand_name='" + brand_name + '\'' +
                ", is_promise='" + is_promise + '\'' +
                ", zhekou='" + zhekou + '\'' +
                ", store_info='" + store_info + '\'' +
                ", u_head='" + u_head + '\'' +
                ", hx_user='" + hx_user + '\'' +
                ", funs='" + funs + '\'' +
                ", mygoodsnum='" + mygoodsnum + '\'' +
                ", sharurl='" + sharurl + '\'' +
                ", colour_id='" + colour_id + '\'' +
                ", canshu=" + canshu +
                ", goods_name='" + goods_name + '\'' +
                ", goods_images='" + goods_images + '\'' +
                ", id='" + id + '\'' +
                ", goods_sn='" + goods_sn + '\'' +
                ", trans_type='" + trans_type + '\'' +
                ", original_price='" + original_price + '\'' +
                ", ph_price='" + ph_price + '\'' +
                ", user_id='" + user_id + '\'' +
                ", first_category_id='" + first_category_id + '\'' +
                ", series_id='" + series_id + '\'' +
                ", gmodel_id='" + gmodel_id + '\'' +
                ", description='" + description + '\'' +
                ", upload_time='" + upload_time + '\'' +
                ", buy_time='" + buy_time + '\'' +
                ", loveit_counts='" + loveit_counts + '\'' +
                ", goods_beizhu='" + goods_beizhu + '\'' +
                ", viewcount='" + viewcount + '\'' +
                ", renqun='" + renqun + '\'' +
                ", colour='" + colour + '\'' +
                ", worn='" + worn + '\'' +
                ", cart_id='" + cart_id + '\'' +
                ", username='" + username + '\'' +
                ", isCollection=" + isCollection +
                ", checkresult=" + checkresult +
                ", hy_mins=" + hy_mins +
                ", shelevs_type='" + shelevs_type + '\'' +
                ", type='" + type + '\'' +
                ", second_category_id='" + second_category_id + '\'' +
                ", xs_ends=" + xs_ends +
                ", date='" + date + '\'' +
                ", sale_price='" + sale_price + '\'' +
                ", status='" + status + '\'' +
                ", sort='" + sort + '\'' +
                ", is_daren=" + is_daren +
                ", is_sdsend=" + is_sdsend +
                ", xyvalue='" + xyvalue + '\'' +
                ", brand_img='" + brand_img + '\'' +
                ", brand_desc='" + brand_desc + '\'' +
                ", category='" + category + '\'' +
                ", vflag='" + vflag + '\'' +

                ", has_deal=" + has_deal +

                ", vipprice=" + vipprice +
                ", isshow_vipprice=" + isshow_vipprice +
                ", send_time='" + send_time + '\'' +
                ", isponhusale=" + isponhusale +
                ", ysprice='" + ysprice + '\'' +
                ", is_baoyou=" + is_baoyou +

                ", chengse='" + chengse + '\'' +
                ", issetTx='" + issetTx + '\'' +
                ", sgid='" + sgid + '\'' +
                '}';
    }

    /**
     * toString above prints ysprice even though its field is declared below; field order inside
     * the class has no effect on that.
     */
    public String getYsprice() {
        return ysprice;
    }

    public void setYsprice(String ysprice) {
        this.ysprice = ysprice;
    }

    private String ysprice;

    /**
     * Getter for is_baoyou, placed apart from its setter; it returns 0 when setIs_baoyou was never
     * called.
     */
    public int getIs_baoyou() {
        return is_baoyou;
    }
}
