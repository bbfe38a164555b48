package com.eldanex.live.sdk;

import java.io.Serializable;

/**
 * What a room shows of its anchor: id, name, avatar and whether the user follows them.
 */
public class BaseRoomInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long anchorId;
    public String anchorName;
    public String anchorHead;
    public boolean isFollow;
}
