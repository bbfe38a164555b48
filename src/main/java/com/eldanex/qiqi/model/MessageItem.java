/*
 * Holds one message parsed from JSON and can produce a copy whose content has full-width ASCII
 * variants and ideographic spaces turned into their half-width forms.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class MessageItem extends JsonBean {
    private static final long serialVersionUID = 1L;
    public String icon;
    public int id;
    public int ctype;
    public String content;
    public String descr;
    public int type;    //消息类型
    public String url;

    public String extra;

    public String addTime;

    public MessageItem() {

    }

    public MessageItem(JSONObject jsonObject) {
        id = getInt(jsonObject, "id");
        content = getString(jsonObject, "content");
        ctype = getInt(jsonObject, "ctype");
        descr = getString(jsonObject, "descr");
        type = getInt(jsonObject, "type");
        url = getString(jsonObject, "url");
        addTime = getString(jsonObject, "addTime");
        icon = getString(jsonObject, "icon");
    }

    @Override
    public Object clone() {
        // Copies the fields assigned below into a new instance, converting only content; content
        // must be non-null, because toHalfWidth reads it directly.
        MessageItem bean = new MessageItem();
        bean.id = this.id;
        bean.addTime = this.addTime;
        bean.content = toHalfWidth(this.content);
        bean.url = this.url;
        bean.ctype = this.ctype;
        bean.descr = this.descr;
        bean.icon = this.icon;
        bean.type = this.type;
        return bean;
    }

    /**
     * Maps U+3000 to a space and shifts U+FF01 through U+FF5E down by 65248 (0xFEE0) onto U+0021
     * through U+007E, so full-width A at U+FF21 becomes 'A'. Other characters are unchanged, and
     * src must not be null.
     */
    public static String toHalfWidth(String src) {
        char[] arrs = src.toCharArray();
        for (int i = 0; i < arrs.length; ++i) {
            if (arrs[i] == '\u3000') arrs[i] = ' ';
            else if (arrs[i] > '\uFF00' && arrs[i] < '\uFF5F') arrs[i] -= 65248;
        }
        return new String(arrs);
    }
}
