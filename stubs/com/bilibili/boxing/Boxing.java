// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// Starts the picker screen and reads its result.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    /** The config of the picker last asked for, which its screen reads (BoxingManager's in the library). */
    private static BoxingConfig current;

    final BoxingConfig config;
    Intent intent;

    Boxing(BoxingConfig config) {
        this.config = config;
        current = config;
    }

    public static BoxingConfig config() {
        return current;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<? extends Activity> screen) {
        intent = new Intent(context, screen);
        return this;
    }

    public Boxing a(Context context, Class<? extends Activity> screen) {
        return withIntent(context, screen);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : data.<BaseMedia>getParcelableArrayListExtra(EXTRA_RESULT);
    }
}
