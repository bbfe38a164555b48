package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

/** An anchor's income in their room. */
public class UserInOutBean extends JsonEntity {
    public long anchorId;
    public long income;
}
