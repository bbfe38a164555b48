/*
 * Plain mutable holder for one device's status, success flag, remaining and total capacities,
 * label and switch states, with no parsing of its own; toString leaves out flag, label and
 * selected.
 */
package com.eldanex.qiqi.model;

/**
 * 起梦设备实体类
 */
public class QMengDevice {

    public int status = 1; // 0：停用 1：启用

    public int flag = 0; // 0：失败 1：成功

    public int left; // 起梦嘎嘎/墨水剩余量
    public int all; // 起梦嘎嘎/墨水总容量
    public int penLeftNum; // 起梦笔剩余墨水
    public int penAllNum; // 起梦笔总容量
    public String label;

    public boolean open; // 开关状态

    public boolean selected; // 起梦嘎嘎二类设备状态

    @Override
    public String toString() {
        return "QMengDevice{" +
                "status=" + status +
                ", left='" + left + '\'' +
                ", all='" + all + '\'' +
                ", isOpen=" + open +
                ", penLeftNum=" + penLeftNum +
                ", penAllNum=" + penAllNum +
                '}';
    }
}
