/*
 * Holds a single GiftBean reference passed in at construction.
 */
package com.eldanex.live.sdk.bean;

/**
 * 礼物包装类
 * 
 */
public class GiftWrapperBean {

    public GiftBean gift;

    public GiftWrapperBean(GiftBean gift) {
        this.gift = gift;
    }
}
