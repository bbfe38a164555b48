package com.eldanex.live.sdk.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the photo picker for a result. The chosen photos come back in the result's bundle extra
 * "PHOTO" as the ArrayList "SELECTED_PHOTOS" of
 * {@link com.eldanex.live.sdk.photopicker.entity.PhotoItem}, with request code 233 from
 * {@link #builder()} and 666 from {@link #getInstance()}.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final int REQUEST_CODE_SELECT = 666;

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_COLUMN_COUNT = "COLUMN_COUNT";
    static final String EXTRA_MULTI_SELECT = "MULTI_SELECT";

    private final int requestCode;
    private int maxCount = 9;
    private int columnCount = 3;
    private boolean multiSelect = true;

    private PhotoPicker(int requestCode) {
        this.requestCode = requestCode;
    }

    public static PhotoPicker builder() {
        return new PhotoPicker(REQUEST_CODE);
    }

    public static PhotoPicker getInstance() {
        return new PhotoPicker(REQUEST_CODE_SELECT);
    }

    /** With false a tap on a photo returns that photo at once; with true photos are checked. */
    public PhotoPicker multiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    /** The most photos that may be checked. */
    public PhotoPicker maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        return maxCount(photoCount);
    }

    public PhotoPicker columnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public PhotoPicker setColumnCount(int columnCount) {
        return columnCount(columnCount);
    }

    /** The picker offers no camera tile (the screens that use it have their own camera button). */
    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_COLUMN_COUNT, columnCount);
        intent.putExtra(EXTRA_MULTI_SELECT, multiSelect);
        activity.startActivityForResult(intent, requestCode);
    }
}
