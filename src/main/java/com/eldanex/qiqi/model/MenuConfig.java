/*
 * Parses a timed menu configuration: a start and end time, a show flag and four menu entries read
 * from the config object. parseMenu builds each entry, so with a non-null input every menu field
 * is non-null even when its JSON section is missing.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class MenuConfig extends JsonBean {
    public static final long serialVersionUID = 171549275614221695L;

    public long startTime;
    public long endTime;
    public int show;

    public MenuItem2 homeMenu;
    public MenuItem2 activeMenu;
    public MenuItem2 meMenu;
    public MenuItem2 mobFriendMenu;

    /**
     * A null input leaves the times at 0, show at 0 and all menus null.
     */
    public MenuConfig(JSONObject jsonBean) {
        if (jsonBean != null) {
            startTime = getLong(jsonBean, "startTime");
            endTime = getLong(jsonBean, "endTime");
            show = getInt(jsonBean, "show");
            JSONObject config = getJsonObject(jsonBean, "config");
            homeMenu = parseMenu(getJsonObject(config, "menu_home"));
            activeMenu = parseMenu(getJsonObject(config, "menu_active"));
            meMenu = parseMenu(getJsonObject(config, "menu_me"));
            mobFriendMenu = parseMenu(getJsonObject(config, "menu_mobfriend"));
        }
    }

    public MenuConfig() {
    }

    /**
     * Any nonzero show value means shown.
     */
    public boolean isShow() {
        return show != 0;
    }

    /**
     * Always returns a new item, with each text filled through getString.
     */
    private MenuItem2 parseMenu(JSONObject json) {
        MenuItem2 item = new MenuItem2();
        item.iconCommon = getString(json, "icon_common");
        item.iconClick = getString(json, "icon_click");
        item.title = getString(json, "title");
        item.titleCommon = getString(json, "title_common");
        item.titleClick = getString(json, "title_click");
        item.desc = getString(json, "desc");
        return item;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the MenuConfig that created
     * it.
     */
    public class MenuItem2 {
        public String iconCommon;
        public String iconClick;
        public String title;
        public String titleCommon;
        public String titleClick;
        public String desc;
    }
}
