/*
 * Mutable holder for one gift entry; iconUrl and description start as empty strings.
 */
package com.eldanex.live.sdk.ui.gift2;

public class GiftItem {
    public long giftId;
    public String iconUrl = "";
    public String description = "";
    public String name;
    public String goodsId;
    public long userId;
    public String userName;
}
