/*
 * Plain holder for a user's id, name and title, with a no-argument constructor and no parsing;
 * fields start at 0 and null.
 */
package com.eldanex.qiqi.room.bean;

public class UserRecord {
    /** 用户ID */
    public long id;
    /** 用户昵称 */
    public String name;
    /** 用户头衔 */
    public String title;

    // ======================================================================
    // 构造
    // ======================================================================
    public UserRecord() {
        
    }
    
}
