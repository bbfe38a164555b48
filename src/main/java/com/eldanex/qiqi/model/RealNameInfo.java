/*
 * Collects a user's real-name verification data, namely name, ID card number, bank account
 * details, contacts and three ID photos, as public string fields with no JSON constructor;
 * isImagesComplete checks the photos and toString dumps every field.
 */
package com.eldanex.qiqi.model;

import android.text.TextUtils;

public class RealNameInfo extends JsonBean {

    public String realName; // 真实姓名
    public String idCard; // 身份证号码
    public String bankName; // 开户银行
    public String bankUserName; // 银行开户姓名
    public String bankAccount; // 银行卡账号
    public String bankProvince; // 开户银行省份
    public String bankCity; // 开户银行城市
    public String bankBranch; // 开户支行
    public String qq;
    public String phone; // 手机号码
    public String imgFront; // 身份证正面照
    public String imgBack; // 身份证反面照
    public String imgHand; // 手持身份证照片

    /**
     * Returns false if any of the front, back or hand-held image fields is null or empty; all
     * three must be non-empty to get true.
     */
    public boolean isImagesComplete() {
        if (TextUtils.isEmpty(imgFront) || TextUtils.isEmpty(imgBack) || TextUtils.isEmpty(imgHand))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Labels the output RealNameBean rather than the class name.
        return "RealNameBean{" +
                "realName='" + realName + '\'' +
                ", idCard='" + idCard + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankUserName='" + bankUserName + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", bankProvince='" + bankProvince + '\'' +
                ", bankCity='" + bankCity + '\'' +
                ", bankBranch='" + bankBranch + '\'' +
                ", qq='" + qq + '\'' +
                ", phone='" + phone + '\'' +
                ", imgFront='" + imgFront + '\'' +
                ", imgBack='" + imgBack + '\'' +
                ", imgHand='" + imgHand + '\'' +
                '}';
    }
}
