/*
 * Describes one image option a user can pay for: a size label, its detail text, a price and a
 * selected flag. It can only be created through the nested Builder, which copies its values into a
 * new object on build(). The public setters can still change a built object afterwards.
 */
package com.fenrotia.resource.jsonbean;

/**
 * 购买图片 需要付费的bean
 */
public class BuyImageType {

    private String size; //标记尺寸
    private String sizeDetail; //标记尺寸详解
    /**
     * Price is kept as a String, so any arithmetic needs parsing by the caller.
     */
    private String money; //钱
    private boolean isChoose; //是否选中

    /**
     * Private, so Builder.build() is the only way in. It copies each Builder field, so later
     * Builder calls don't change an object that is already built.
     */
    private BuyImageType(Builder builder) {
        size = builder.size;
        sizeDetail = builder.sizeDetail;
        money = builder.money;
        isChoose = builder.isChoose;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSizeDetail() {
        return sizeDetail;
    }

    public void setSizeDetail(String sizeDetail) {
        this.sizeDetail = sizeDetail;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Each setter returns this so calls can be chained. Fields left unset stay null or false: new
     * Builder().size(a).money(b).build() leaves sizeDetail null and isChoose false.
     */
    public static class Builder {
        private String size;
        private String sizeDetail;
        private String money;
        private boolean isChoose;

        public Builder() {
        }

        public Builder size(String val) {
            size = val;
            return this;
        }

        public Builder sizeDetail(String val) {
            sizeDetail = val;
            return this;
        }

        public Builder money(String val) {
            money = val;
            return this;
        }

        public Builder isChoose(boolean val) {
            isChoose = val;
            return this;
        }

        public BuyImageType build() {
            return new BuyImageType(this);
        }
    }

}
