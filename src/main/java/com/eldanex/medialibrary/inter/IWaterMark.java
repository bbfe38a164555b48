package com.eldanex.medialibrary.inter;

/**
 * 角标添加功能
 */

public interface IWaterMark {
    /**
     * 根据传号角标点参数
     *
     * @param visible
     * @param lMargin
     * @param tMargin
     * @param rMargin
     * @param bMargin
     * @param drawable
     */
    void showWaterMark(boolean visible, int lMargin, int tMargin, int rMargin, int bMargin, String drawable);

    /**
     * 根据长， 宽 角标大小参数
     *
     * @param visible
     * @param widthPre
     * @param heightPre
     * @param lMarginPre
     * @param tMarginPre
     * @param alpha
     * @param drawable
     */
    void showWaterMark(boolean visible, float widthPre, float heightPre, float lMarginPre, float tMarginPre, float alpha, String drawable);
}
