package com.eldanex.live.sdk.photopicker.entity;

import java.io.Serializable;

/**
 * A photo that the picker returned: the path of its file.
 */
public class PhotoItem implements Serializable {

    private String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
