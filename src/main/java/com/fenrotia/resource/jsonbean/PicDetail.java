/*
 * Holds the full detail record of one picture: ids, a title, author names, three tiers of url,
 * width, height and size, three prices with matching pay values, several yes/no values kept as
 * strings, and three nested lists of EquipData, TagData and RelatedPic entries. Every member is a
 * plain getter and setter with no checks, defaults or derived values, so nothing here keeps the
 * tiers consistent with each other. Accessors follow a different order from the fields, so search
 * by name rather than by position.
 */
package com.fenrotia.resource.jsonbean;

import java.util.List;

public class PicDetail {

    /**
     * Every String and List field starts as null and stays null until its setter runs.
     */
    private String id; //id
    private String title;
    private String nickname;
    /**
     * The underscore carries into getMember_id and setMember_id; the same goes for every
     * underscored field below.
     */
    private String member_id; //member_id
    /**
     * The url tiers are named min, mid and max. The prices below use big, medium and small, and
     * the class itself links no price to any url.
     */
    private String minurl;
    /**
     * The three pay values are strings, so any check on them must compare text rather than a
     * boolean.
     */
    private String pay_big;
    private String pay_mid;
    private String pay_min;
    /**
     * Prices are strings, so sums or comparisons need parsing by the caller.
     */
    private String big_price;
    private String medium_price;
    private String small_price;
    private String midurl;
    private String maxurl;
    private String name;
    /**
     * Like is_download and is_pay, this is a string flag that no code here interprets.
     */
    private String is_free;
    private String is_download;
    /**
     * Kept as text; this class does no date parsing.
     */
    private String create_time;
    private String categoryStr;
    /**
     * Widths and heights are strings, so any aspect ratio or scaling needs parsing first.
     */
    private String minwidth;
    private String minheight;
    private String midwidth;
    private String midheight;
    private String maxwidth;
    private String maxheight;
    /**
     * Unlike the dimensions, the sizes are primitive doubles, so an unset size reads as 0.0 rather
     * than null. Callers can't tell "missing" apart from a real zero.
     */
    private double minsize;
    private double midsize;
    private double maxsize;
    /**
     * Free-form string; the values it may take are not fixed here.
     */
    private String usetype; //用途
    private String times;
    /**
     * A single string; any splitting into several tags is left to the caller.
     */
    private String tag;//标签
    private String imagetype; //图片类型
    private String is_pay;
    private String favourite;
    private String praise;
    /**
     * The three list getters return the stored list itself, so changing it through a getter
     * changes this object.
     */
    private List<EquipData> shopsqicai;
    private List<TagData> zdyqicai;
    /**
     * Null until set, so check it before iterating over related pictures.
     */
    private List<RelatedPic> xgpic; //相关图片

    /**
     * The pay accessors come first although the fields are declared later; member order has no
     * effect.
     */
    public String getPay_big() {
        return pay_big;
    }

    public void setPay_big(String pay_big) {
        this.pay_big = pay_big;
    }

    public String getPay_mid() {
        return pay_mid;
    }

    public void setPay_mid(String pay_mid) {
        this.pay_mid = pay_mid;
    }

    public String getPay_min() {
        return pay_min;
    }

    public void setPay_min(String pay_min) {
        this.pay_min = pay_min;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMinurl() {
        return minurl;
    }

    public void setMinurl(String minurl) {
        this.minurl = minurl;
    }

    public String getMidurl() {
        return midurl;
    }

    public void setMidurl(String midurl) {
        this.midurl = midurl;
    }

    public String getMaxurl() {
        return maxurl;
    }

    public void setMaxurl(String maxurl) {
        this.maxurl = maxurl;
    }

    public String getUsetype() {
        return usetype;
    }

    public void setUsetype(String usetype) {
        this.usetype = usetype;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

    public String getBig_price() {
        return big_price;
    }

    public void setBig_price(String big_price) {
        this.big_price = big_price;
    }

    public String getMedium_price() {
        return medium_price;
    }

    public void setMedium_price(String medium_price) {
        this.medium_price = medium_price;
    }

    public String getSmall_price() {
        return small_price;
    }

    public void setSmall_price(String small_price) {
        this.small_price = small_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getIs_download() {
        return is_download;
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public void setCategoryStr(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    public String getMinwidth() {
        return minwidth;
    }

    public void setMinwidth(String minwidth) {
        this.minwidth = minwidth;
    }

    public String getMinheight() {
        return minheight;
    }

    public void setMinheight(String minheight) {
        this.minheight = minheight;
    }

    public String getMidwidth() {
        return midwidth;
    }

    public void setMidwidth(String midwidth) {
        this.midwidth = midwidth;
    }

    public String getMidheight() {
        return midheight;
    }

    public void setMidheight(String midheight) {
        this.midheight = midheight;
    }

    public String getMaxwidth() {
        return maxwidth;
    }

    public void setMaxwidth(String maxwidth) {
        this.maxwidth = maxwidth;
    }

    public String getMaxheight() {
        return maxheight;
    }

    public void setMaxheight(String maxheight) {
        this.maxheight = maxheight;
    }

    public List<EquipData> getShopsqicai() {
        return shopsqicai;
    }

    public void setShopsqicai(List<EquipData> shopsqicai) {
        this.shopsqicai = shopsqicai;
    }

    public List<TagData> getZdyqicai() {
        return zdyqicai;
    }

    public void setZdyqicai(List<TagData> zdyqicai) {
        this.zdyqicai = zdyqicai;
    }

    public List<RelatedPic> getXgpic() {
        return xgpic;
    }

    public void setXgpic(List<RelatedPic> xgpic) {
        this.xgpic = xgpic;
    }

    /**
     * The size getters return 0.0 when never set.
     */
    public double getMinsize() {
        return minsize;
    }

    public void setMinsize(double minsize) {
        this.minsize = minsize;
    }

    public double getMidsize() {
        return midsize;
    }

    public void setMidsize(double midsize) {
        this.midsize = midsize;
    }

    public double getMaxsize() {
        return maxsize;
    }

    public void setMaxsize(double maxsize) {
        this.maxsize = maxsize;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }
}
