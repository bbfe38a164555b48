/*
 * Holds one fan group entry, copying its name, link and VIP noble level from a JSON object as
 * strings.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class FansGroupBean extends JsonBean {
    /**
     * 粉丝团接口
     */
    public static final long serialVersionUID = 1L;

    public String groupName; // fansgroupName 粉丝团名字
    public String groupUrl; // fansgroupAndroidUrl 粉丝团链接
    public String vipLevel; // vipGroupLevel 成为VIP粉丝团的贵族等级

    public FansGroupBean(JSONObject object) {
        super();
        this.groupName = getString(object, "fansgroupName");
        this.groupUrl = getString(object, "fansgroupAndroidUrl");
        this.vipLevel = getString(object, "vipGroupLevel");
    }

}
