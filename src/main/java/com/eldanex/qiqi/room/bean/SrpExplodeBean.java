/*
 * Holds a red-packet burst summary read straight from a JSONObject with its throwing getters
 * rather than through BaseBean.
 */
package com.eldanex.qiqi.room.bean;

import org.json.JSONObject;

public class SrpExplodeBean {

    public int srpId;

    public int roomId;

    public int totalNum;

    public int totalMoney;

    public String inMoneyRankNick;

    public SrpExplodeBean() {

    }

    public SrpExplodeBean(JSONObject root) {
        // The first missing key throws and ends parsing: without "totalNum", for example, srpId
        // and roomId are set, totalNum and totalMoney stay 0, and inMoneyRankNick, read from
        // "inMoneyMaxNick", stays null.
        try {
            srpId = root.getInt("rpid");
            roomId = root.getInt("rid");
            totalNum = root.getInt("totalNum");
            totalMoney = root.getInt("totalMoney");
            inMoneyRankNick = root.getString("inMoneyMaxNick");
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "SRPExplode{" + "srpID=" + srpId + ", roomID=" + roomId + ", totalNum=" + totalNum + ", totalMoney=" + totalMoney + ", inMoneyRank='"
                + inMoneyRankNick + '\'' + '}';
    }

}
