/*
 * Holds a user profile built from JSON. It reads id, name, level, gender, head and desc, maps the
 * numeric gender to a label and trims the text fields.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.Logger2;

import org.json.JSONObject;

public class UserBean extends JsonEntity {

    public long    userId;                        /**用户ID */
    public String             nickname    = "";   /**昵称 */
    public int                level;              /**等级 */
    public String             gender      = "男"; /**性别 */
    public String             headUrl     = "";   /**头像 */
    public String             desc        = "";   /**描述 */
    /**
     * Starts true and stays true unless the reply has an "isfollow" key.
     */
    public boolean            isFollow    = true; /**是否关注 */

    public UserBean() {
        super();
    }

    public UserBean(JSONObject userJson) {
        Logger2.log("JSONObject", "userBean:" + userJson.toString());
        userId = getLong(userJson, "id");
        nickname = getString(userJson, "name");
        // A name sent as the literal text "null" is stored as empty.
        if (nickname.equals("null")) {
            nickname = "";
        }
        nickname = nickname.trim();
        level = getInt(userJson, "level");
        // Gender 1 gives "女"; every other value, including a missing key read as the helper's
        // default, gives "男".
        int sex = getInt(userJson, "gender");
        if (sex == 1) {
            gender = "女";
        } else {
            gender = "男";
        }
        headUrl = getString(userJson, "head");
        desc = getString(userJson, "desc");
        desc = desc.trim();
        // Checking has() first means a missing key keeps the true default instead of taking the
        // helper's fallback.
        if (userJson.has("isfollow")) {
            this.isFollow = getBoolean(userJson, "isfollow");
        }
    }
}
