/*
 * Callbacks a note calls, by index, to be placed, steered and range-checked.
 */
package com.eldanex.qiqi.ui.room.sound;

/**
 * 音符托管，主要处理音符动画相关方法抽象
 */
public interface NoteHost {

    public void layoutNote(int which);

    public void moveNote(int which, int currentX, int currentY);

    public boolean isNoteInRange(int which, int y_pos, int bitmapHeight);
}
