package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.WireEnum;

/**
 * Commands of a server-to-server head; navigate requests pass through the access server.
 */
public enum ENUM_SS_HEAD_COMMAND implements WireEnum {
    enum_ss_head_cmd_acs(1);

    private final int value;

    ENUM_SS_HEAD_COMMAND(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
