/*
 * Parses a message group from JSON and persists data as it goes. The group title is stored in
 * preferences under the group's type. Each list entry becomes a MessageItem that takes the group
 * icon, is added to items and is saved through the message DAO.
 */
package com.eldanex.qiqi.model;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.MessageDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageGroup extends JsonBean {
    private static final long serialVersionUID = 1L;
    public int type;    //消息类型
    public String icon;
    public String title;
    public ArrayList<MessageItem> items;

    public MessageGroup() {

    }

    public MessageGroup(JSONObject jsonObject) {
        type = getInt(jsonObject, "type");
        icon = getString(jsonObject, "icon");
        // The title read here is also stored in preferences right after, keyed by type as a
        // string, so type 3 stores it under "3" in MessageGroupNick.
        title = getString(jsonObject, "title");
        /**保存nickName到本地*/
        PrefsUtil.putString(QiQiApplication.getInstance2(), "MessageGroupNick", type + "", title);
        items = new ArrayList<MessageItem>();
        // A list key is required, because length() is called on the result without a null check.
        JSONArray jsonArray = getJsonArray(jsonObject, "list");
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            MessageItem messageItem = new MessageItem(getJsonObjectAt(jsonArray, i));
            // Replaces whatever icon the item read from its own JSON with the group icon.
            messageItem.icon = icon;
            items.add(messageItem);
            // The DAO is looked up again for each item; when it is null, items are still collected
            // but not saved.
            MessageDao dao = (MessageDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.MESSAGE);
            if (null != dao) {
                dao.saveMessage(messageItem);
            }
        }
    }
}
