/*
 * Holds a red-packet top-up event: isOpen and nowMoney come from the root object, and the
 * contribution details come from its nested "add" object, all read through the BaseBean getters.
 */
package com.eldanex.qiqi.room.bean;

import org.json.JSONObject;

/**
 * 红包添加金额
 */
public class SrpAddMoneyBean extends BaseBean {

    /**
     * id
     */
    public int id;
    
    public int srpId;

    public int roomId;
    
    public int anchorId;

    public int userId;
    
    public int inMoney;

    public long createTime;
    
    /**
     * 用户昵称
     */
    public String nickname;
    
    /**
     * 主播昵称
     */
    public String anchorNickname;

    /**
     * 房间昵称
     */
    public String roomName;
    
    public boolean isOpen;
    
    public int nowMoney;

    

    /**
     * Leaves every field at its default.
     */
    public SrpAddMoneyBean() {

    }

    /**
     * This constructor has no try/catch of its own, so the BaseBean getters alone decide what a
     * missing key or a missing "add" object produces; id is not read here and stays 0.
     */
    public SrpAddMoneyBean(JSONObject root) {
        isOpen = getBoolean(root, "isOpen");
        nowMoney = getInt(root, "nowMoney");
        
        JSONObject add = getJSONObject(root, "add");
        srpId = getInt(add, "rpid");
        roomId = getInt(add, "rid");
        anchorId = getInt(add, "aid");
        userId = getInt(add, "uid");
        inMoney = getInt(add, "inMoney");
        createTime = getLong(add, "createTime");
        nickname = getString(add, "nickname");
        anchorNickname = getString(add, "anchorNickname");
        roomName = getString(add, "roomName");
    }

    @Override
    public String toString() {
        return "SRPAddMoney [id=" + id + ", srpID=" + srpId + ", roomID=" + roomId + ", anchorID=" + anchorId + ", userID=" + userId + ", inMoney=" + inMoney + ", createTime=" + createTime + ", nickname="
                + nickname + ", anchorNickname=" + anchorNickname + ", roomName=" + roomName + ", isOpen=" + isOpen + ", nowMoney=" + nowMoney + "]";
    }

}
