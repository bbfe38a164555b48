/*
 * Result of one request: state 0 means success and any other value means failure. responseData,
 * message and the paging fields are filled in by NetManager and BaseRequest.
 */
package com.eldanex.modules.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResponseItem implements Serializable {
    private static final long serialVersionUID = 1815758707628124119L;

    public int state;
    public String message;
    public RequestItem request;
    public String responseData;

    public boolean fromCache = false;
    /**
     * These defaults stand until extractContent finds matching, non-empty paging fields in the
     * content.
     */
    public int page = 0;
    public int totalPage;
    public int pageSize = 12;
    public int totalNum;
    public ArrayList items = new ArrayList();
    public Map<String, Object> extras = new HashMap<String, Object>();
    public Map<String, ArrayList> itemGroups = new HashMap<String, ArrayList>();

    public Object lock = new Object();
}
