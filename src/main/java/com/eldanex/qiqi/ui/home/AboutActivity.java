/*
 * Shows the app's channel value in the version text. Only when debug logging is on, it also shows
 * a build line read from the manifest meta-data key build_version, with the current web resource
 * version appended in parentheses.
 */
package com.eldanex.qiqi.ui.home;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.WebResourceManager;
import com.eldanex.qiqi.ui.QiQiBaseActivity;

public class AboutActivity extends QiQiBaseActivity {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_about);
        setTitle(R.string.qiqi_about_qiqi);

        showVersionInfo();
    }

    private void showVersionInfo() {
        this.versionText = (TextView) this.findViewById(R.id.qiqi_version);
        // Concatenating with "" turns the channel value into a string for setText.
        this.versionText.setText(QiQiBaseApplication.channel + "");
        if (Logger2.debugEnabled) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                // For build_version "1.0" and resource version 7 the text becomes "1.0(7)". If the
                // meta-data is missing or is not a String, the exception is swallowed and the view
                // stays hidden.
                String versonCode = (String) info.metaData.get("build_version");
                if (versonCode != null) {
                    versonCode = versonCode + "(" + WebResourceManager.getCurrentVersion() + ")";
                    TextView view = (TextView) findViewById(R.id.qiqi_build_version);
                    view.setVisibility(View.VISIBLE);
                    view.setText(versonCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (Exception e) {
            }
        }
    }
}
