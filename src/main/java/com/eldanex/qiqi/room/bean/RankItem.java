/*
 * Holds one leaderboard entry: sorting uses rankValue, while equality and hashing use id alone.
 */
package com.eldanex.qiqi.room.bean;

import java.io.Serializable;

/**
 * 排行榜个体数据。
 * 
 */
public class RankItem implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    public long id = 0;
    public String title = "";
    public String remark = "";
    public short kind = 0;
    public int count = 0;
    public long score = 0;
    public long timestamp = 0;
    public int flag = 0;
    public short sort = 0;
    public byte[] data = new byte[19];

    public int index = -1;

    public long rankValue = 0L;

    public RankItem() {

    }

    @Override
    public int compareTo(Object obj) {
        return compareByRank((RankItem) obj);
    }

    /**
     * Orders by rankValue descending, e.g. 500 against 300 gives -1 so 500 sorts first; equal
     * values give 0 whatever the ids are.
     */
    public int compareByRank(RankItem rankItem) {
        return rankValue > rankItem.rankValue ? -1 : (rankValue < rankItem.rankValue ? 1 : 0);
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of id, so equal ids always hash alike.
        return (int) id;
    }

    @Override
    public boolean equals(Object obj) {
        RankItem rankItem = (RankItem) obj;
        return id == rankItem.id;
    }

}
