package com.eldanex.live.sdk.bean;

import java.io.Serializable;

/**
 * A serializable pair of a name and a long id, with no parsing of its own.
 */
public class NamedIdBean implements Serializable {
    public String name;
    public long   id;

}
