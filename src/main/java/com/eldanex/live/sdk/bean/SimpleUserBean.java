/*
 * Holds a short user profile. The JSON constructor maps raw keys onto display-ready fields, while
 * the no-argument constructor keeps the defaults.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.Logger2;

import org.json.JSONObject;

public class SimpleUserBean extends JsonEntity {

    public long   userId;                        /**用户ID */
    public String nickname    = "";   /**昵称 */
    public int    level;              /**等级 */
    public String gender      = "男"; /**性别 */
    public String headImage     = "";   /**头像小图 */
    public String description        = "";   /**描述 */

    public SimpleUserBean() {
        super();
    }

    public SimpleUserBean(JSONObject userJson) {
        Logger2.log("JSONObject", "userBean:" + userJson.toString());
        userId = getLong(userJson, "id");
        nickname = getString(userJson, "nickname");
        // A nickname that arrives as the literal text "null" becomes empty before trimming.
        if (nickname.equals("null")) {
            nickname = "";
        }
        nickname = nickname.trim();
        level = getInt(userJson, "level");
        // Only 1 maps to "女"; 0, 2 or any other value maps to "男". For example, gender 1 gives "女"
        // and gender 3 gives "男".
        int sex = getInt(userJson, "gender");
        if (sex == 1) {
            gender = "女";
        } else {
            gender = "男";
        }
        headImage = getString(userJson, "headImgSmall");
        description = getString(userJson, "description");
        // Surrounding spaces are dropped, so " hi " is stored as "hi".
        description = description.trim();
    }
}
