/*
 * A compound LinearLayout that inflates a fixed layout into itself and shows a name and an icon.
 * setData always sets the icon but replaces the name only when the title is non-empty, so
 * otherwise the previous text stays.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.anim.ResourceIds;

public class EnterRoomSecondEffectView extends LinearLayout {

    private TextView nameView;
    private ImageView iconView;

    public EnterRoomSecondEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EnterRoomSecondEffectView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's views as children, which is
        // why findViewById finds them on the next lines.
        inflate(getContext(),ResourceIds.LayoutIds.qiqi_enter_second_effect_view,this);
        this.nameView = (TextView) findViewById(ResourceIds.ViewIds.name);
        this.iconView = (ImageView) findViewById(ResourceIds.ViewIds.img);
    }

    public void setData(String title, int icon) {
        this.iconView.setImageResource(icon);
        if (!TextUtils.isEmpty(title)) {
            this.nameView.setText(title);
        }
    }
}
