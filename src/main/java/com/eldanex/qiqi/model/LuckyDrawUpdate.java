/*
 * Parses a lucky-draw status from the nested result object: three flags, each defaulting to false,
 * along with their messages and a URL. Without a result key, every field keeps its default.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class LuckyDrawUpdate extends JsonBean {
    public boolean isNew;
    public String nmsg;
    public boolean medal;
    public String mmsg;
    public boolean show;
    public String msg;
    public String url;

    public LuckyDrawUpdate(JSONObject jsonObject) {
        try {
            if (jsonObject.has("result")) {
                // If result is not an object, getJSONObject throws and the empty catch leaves
                // every field at its default.
                JSONObject result = jsonObject.getJSONObject("result");
                isNew = getBooleanOrDefault(result, "isNew", false);
                nmsg = getString(result, "nmsg");
                medal = getBooleanOrDefault(result, "medal", false);
                mmsg = getString(result, "mmsg");
                show = getBooleanOrDefault(result, "show", false);
                msg = getString(result, "msg");
                // The URL is read from the key content, not url.
                url = getString(result, "content");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public String toString() {
        return "LuckyDrawUpdatedBean{" +
                "isNew=" + isNew +
                ", nMsg='" + nmsg + '\'' +
                ", medal=" + medal +
                ", mmsg='" + mmsg + '\'' +
                ", show=" + show +
                ", msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
