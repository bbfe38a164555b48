/*
 * Reads a QQ user profile from a JSON string: nickname, city, province, the figureurl_qq_2 avatar
 * and gender. Each string field starts as "" and is replaced only when its key is present.
 */
package com.eldanex.qiqi.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QqUserBean extends JsonBean {
    public String nickname = "";
    public int gender;//性别
    public String city = "";// 城市
    public String province = "";// 省份
    public String figureUrl = "";// 头像

    public QqUserBean(String json) {
        // A null or empty string skips parsing and keeps all defaults.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("nickname")) {
                    this.nickname = getString(obj, "nickname");
                }
                if (obj.has("city")) {
                    this.city = getString(obj, "city");
                }
                if (obj.has("province")) {
                    this.province = getString(obj, "province");
                }
                if (obj.has("figureurl_qq_2")) {
                    this.figureUrl = getString(obj, "figureurl_qq_2");
                }
                if (obj.has("gender")) {
                    String Sgender = getString(obj, "gender");
                    if (!TextUtils.isEmpty(Sgender)) {
                        // Gender maps 男 to 0 and 女 to 1; a missing or other value leaves 0, the
                        // same value as 男.
                        if (Sgender.equals("男")) {
                            gender = 0;
                        } else if (Sgender.equals("女")) {
                            gender = 1;
                        }
                    }
                }
            } catch (JSONException e) {
                // Bad JSON prints the stack trace, and fields set before the failure are kept.
                e.printStackTrace();
            }
        }
    }
}
