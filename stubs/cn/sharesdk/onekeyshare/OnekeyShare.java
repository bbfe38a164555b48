// Stand-in for ShareSDK's one-key share (not served). Its panel offers the share apps of the
// device, which has none here; show() leaves a note of what would have been shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    private String title;
    private String url;
    private String picture;

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
        picture = imageUrl;
    }

    public void setImagePath(String imagePath) {
        picture = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Toast.makeText(context, "No share app for: " + title + " " + url + ", picture: " + picture, Toast.LENGTH_SHORT).show();
    }
}
