package com.eldanex.qiqi.camera;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's own camera screen, used on models whose camera app returns no file. It drives the
 * device's camera, which this build does not have: it returns with no photo.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
