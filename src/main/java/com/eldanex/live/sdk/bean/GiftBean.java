/*
 * Describes one gift item: its category, ids, name, price, images, animation and download URLs,
 * version and exp. GiftListBean fills these fields directly from each list entry instead of
 * through a parse of this class. Equality and hashing depend on goodId alone, so two beans with
 * the same goodId match in lists and sets even if their other fields differ.
 */
package com.eldanex.live.sdk.bean;

import java.io.Serializable;

import com.eldanex.live.lib.net.JsonEntity;

/**
 * Gift类定义
 * 
 */
public class GiftBean extends JsonEntity implements Serializable {

    /** make the java compiler shut up */
    private static final long serialVersionUID = 1L;

    public String             categoryName;       /** 类别名 */
    public int                categoryId;         /** 类别id */
    public String             goodId;             /** 商品唯一id */
    public String             baseGoodId;         /** 基础商品唯一id */
    public String             name;               /** 商品名称 */
    public String             desc;               /** 描述 */
    public int                price;              /** 价格 */
    public String             unit;               /** 计量单位 */
    /**
     * Starts at -1 and keeps that value until a parser assigns it.
     */
    public int                type      = -1;     /** 类型 */
    public String             url;                /** 图片 */
    public String             thumbUrl;           /** 缩略图 */
    public int                giftLevel;          /** 礼物的等级 */
    /** 动画地址 */
    public String             gifUrl1;
    public String             gifUrl2;
    public String             gifUrl3;
    public String             zipUrl;             /** 下载地址 */
    public String             version;            /** 版本号 */
    public int                exp       = 0;

    /**
     * No JSON key is read for this; it starts false and is changed only by code that uses the
     * bean.
     */
    public boolean            selected  = false;  /** 是否选中 */


    public GiftBean() {
        super();
    }

    @Override
    public String toString() {
        return "Gift(id = " + goodId + " isSelected = " + selected + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Compares goodId only; two gifts whose goodId is null count as equal.
        if (o != null && o instanceof GiftBean) {
            GiftBean g = (GiftBean) o;
            return goodId == null ? g.goodId == null : goodId.equals(g.goodId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the same hash for equal goodIds, which keeps it in step with equals; a null
        // goodId hashes to 0.
        return goodId == null ? 0 : goodId.hashCode();
    }
}
