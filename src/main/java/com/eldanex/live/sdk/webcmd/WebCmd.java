/*
 * A parsed command: its type code and the query parameters from the URL.
 */
package com.eldanex.live.sdk.webcmd;

import com.eldanex.live.lib.net.url.QueryParam;

import java.util.List;

public class WebCmd {
    static final int CMD_TYPE_USER = 1;
    static final int CMD_TYPE_ROOM = 2;
    public int type;
    public List<QueryParam> params;
}
