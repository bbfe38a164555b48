/*
 * Pairs an int type tag with any value object, both set once by the constructor.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

public class TypedValue extends JsonEntity{
    public int type;
    public Object value;

    public TypedValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
