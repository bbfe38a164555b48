// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// Boxing under its shortened name.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class a_2 {
    private final Boxing boxing;

    private a_2(BoxingConfig config) {
        boxing = Boxing.of(config);
    }

    public static a_2 a(BoxingConfig config) {
        return new a_2(config);
    }

    public a_2 a(Context context, Class<? extends Activity> screen) {
        boxing.withIntent(context, screen);
        return this;
    }

    public void a(Activity activity, int requestCode) {
        boxing.start(activity, requestCode);
    }

    public static ArrayList<BaseMedia> a(Intent data) {
        return Boxing.getResult(data);
    }
}
