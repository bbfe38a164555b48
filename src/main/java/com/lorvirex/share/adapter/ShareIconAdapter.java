/*
 * Supplies the grid cells for a list of platform name strings, one cell per name, in list order.
 * Each cell is a vertical column with a 45dp icon above a 13sp black label, built in code the
 * first time and reused after. The icon and label are found again by string tags, so a recycled
 * view needs no holder. Both the bitmap and the text come from ShareImageHelper, keyed by the name
 * at that position, and shareKey is passed on for the icon lookup.
 */
package com.lorvirex.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirex.common.util.ResourceUtil;
import com.lorvirex.share.dialog.ShareImageHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @Description: 分享图标适配器
 */

public class ShareIconAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> platformNames;
    private String shareKey;

    /**
     * The list is stored by reference, so the caller's list and the adapter positions stay the
     * same objects.
     */
    public ShareIconAdapter(Context context, ArrayList<String> list, String key) {
        this.context = context;
        platformNames = list;
        shareKey = key;
    }

    @Override
    public int getCount() {
        return platformNames.size();
    }

    @Override
    public Object getItem(int i) {
        return platformNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, since a name string has no numeric id of its own.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The cell is built only when there is no recycled view. A reused view already holds the
        // tagged children, so only the content below is refreshed.
        if (convertView == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // These paddings are raw pixels (40px top and bottom), while the icon size is
            // converted from dp.
            linearLayout.setPadding(0, 40, 0, 40);
            linearLayout.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(context);
            // This tag is what findViewWithTag looks up below, so the two strings must match.
            icon.setTag("mw_share_icon");

            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ResourceUtil.dip2px(context, 45.0F), ResourceUtil.dip2px(context, 45.0F));

            TextView text = new TextView(context);
            text.setTag("mw_share_text");
            text.setPadding(0, 20, 0, 0);
            text.setTextSize(13f);
            text.setTextColor(Color.BLACK);
            text.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            linearLayout.addView(icon, iconLayoutParams);
            linearLayout.addView(text, textLayoutParams);

            convertView = linearLayout;
        }

        // The lookup works for both new and recycled cells because the tags are set when a cell is
        // built.
        ImageView imageView = (ImageView) convertView.findViewWithTag("mw_share_icon");
        TextView textView = (TextView) convertView.findViewWithTag("mw_share_text");
        try {
            // If the icon load throws IOException, the trace is printed and the label is still
            // set.
            imageView.setImageBitmap(ShareImageHelper.getPlatformIcon(platformNames.get(i), context, shareKey));
        } catch (IOException e) {
            e.printStackTrace();
        }
        textView.setText(ShareImageHelper.getPlatformLabel(platformNames.get(i)));
        return convertView;
    }
}
