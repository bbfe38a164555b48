package com.eldanex.qiqi.model;

/**
 * One entry of the room's "more" panel (an activity page, a game ...).
 */
public class MoreItem {
    public String icon;
    public String title;
    public String url;
    /** Hex colour of the entry's progress ring, without '#'. */
    public String color;
    public int from;
    public int type;
    public int jump;
    /** 1 when the page shows its title bar. */
    public int navShow;
    /** 1 when the page is shown in landscape. */
    public int showType;
    public int actId;
    public boolean isNew;

    public boolean isShowTitle() {
        return navShow == 1;
    }

    public boolean isNeedLandscape() {
        return showType == 1;
    }
}
