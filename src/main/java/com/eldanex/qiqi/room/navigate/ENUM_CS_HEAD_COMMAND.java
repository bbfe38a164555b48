package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.WireEnum;

/**
 * Commands of a client-to-server head: a navigate request or a medal request.
 */
public enum ENUM_CS_HEAD_COMMAND implements WireEnum {
    enum_cs_head_cmd_navigate(1),
    enum_cs_head_cmd_medal(2);

    private final int value;

    ENUM_CS_HEAD_COMMAND(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
