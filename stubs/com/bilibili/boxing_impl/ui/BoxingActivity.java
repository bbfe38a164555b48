// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// The picker screen lists the device's gallery for a person to choose from; with no one to
// choose, it returns with nothing picked.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.os.Bundle;

public class BoxingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
