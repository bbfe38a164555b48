package com.eldanex.qiqi.room.bean;

/**
 * The logged-in user as the room servers know them: id, nickname (title) and login key (remark).
 */
public class RoomUser extends RankItem {
    private static final long serialVersionUID = 1L;
}
