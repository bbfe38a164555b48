/*
 * Parses what is needed to unlock a secret photo: a return code, the photo url and a list of
 * required pictures, each with a level and finished and unlocked flags. Content is read only when
 * retcode is 0 and result is present.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecretPhotoBean extends JsonBean {

    /**
     * 解开隐私照需要的相关信息
     */
    private static final long serialVersionUID = 1L;

    /**
     * retcode	错误码
     */
    public int retcode;

    /**
     * secretPhoto    隐私照图片url
     */
    public String secretPhoto;
    /**
     * usedPic    解锁所需图片列表
     */
    public List<UsedPicBean> usedPics = new ArrayList<UsedPicBean>();

    public SecretPhotoBean(JSONObject obj) {
        if (obj != null) {
            this.retcode = getInt(obj, "retcode");
            JSONObject result = getJsonObject(obj, "result");
            // With a nonzero code or no result, secretPhoto stays null and usedPics stays empty.
            if (this.retcode == 0 && result != null) {
                secretPhoto = getString(result, "secretPhoto");
                JSONArray array = getJsonArray(result, "usedPic");
                if (usedPics == null) {
                    usedPics = new ArrayList<SecretPhotoBean.UsedPicBean>();
                }
                if (array != null && array.length() > 0) {
                    // One try covers the whole loop, so the first element that fails stops the
                    // loop, and the entries added before it are kept.
                    try {
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            UsedPicBean bean = new UsedPicBean(array
                                    .getJSONObject(i));
                            usedPics.add(bean);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * A non-static inner class that extends JsonBean itself, so it needs an enclosing
     * SecretPhotoBean to be created.
     */
    public class UsedPicBean extends JsonBean {

        public int level;
        public boolean finished;
        public boolean unlocked;

        public UsedPicBean(JSONObject obj) {
            try {
                this.level = getInt(obj, "level");
                finished = getBooleanOrDefault(obj, "finish", false);
                // The unlocked flag comes from the JSON key state and finished comes from finish;
                // both default to false.
                unlocked = getBooleanOrDefault(obj, "state", false);

            } catch (Exception e) {
            }
        }

    }

}
