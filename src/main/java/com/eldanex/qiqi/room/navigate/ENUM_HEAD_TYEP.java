package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.WireEnum;

/**
 * Kinds of navigate Head; each request here is a client-to-server head.
 */
public enum ENUM_HEAD_TYEP implements WireEnum {
    enum_cs_head_type_cs(1);

    private final int value;

    ENUM_HEAD_TYEP(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
