package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

/** The hints of the "go hot" popup: before the room has a hot index, and the next step after. */
public class HotEditBean extends JsonEntity {
    public String defaultTip = "";
    public String hotTip = "";
}
