/*
 * Renders one task row: the task's name and strategy text with their first digits colored through
 * Html.fromHtml, and on the right either a finished image or a progress text. Both constructors
 * run initViews, which inflates the layout into this view, so the field references exist before
 * setInfo is called.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.NewbieTaskItemBean;

public class NewbileTaskStageItemView extends RelativeLayout {

    private View rootView;
    private TextView nameText;
    private TextView infoText;
    private TextView progressText;
    private ImageView finishImage;

    public NewbileTaskStageItemView(Context context) {
        super(context);
        initViews(context);
    }

    public NewbileTaskStageItemView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = View.inflate(context, R.layout.qiqi_newbie_task_stage_item_view, this);
        nameText = (TextView) rootView.findViewById(R.id.stage_item_name);
        infoText = (TextView) rootView.findViewById(R.id.stage_item_info);
        progressText = (TextView) rootView.findViewById(R.id.stage_item_state_progress);
        finishImage = (ImageView) rootView.findViewById(R.id.stage_item_state_finish);
    }

    /**
     * A null task leaves the row as it was. Name and strategy both go through highlightNumber,
     * which needs non-null strings. A complete task shows only the finish image. Otherwise the
     * progress text shows: scheduleTask 3 with totalSchedule 5 gives "3/5", and a total of 0 or
     * less shows the fixed text instead.
     */
    public void setInfo(NewbieTaskItemBean task) {
        if(task != null) {
            nameText.setText(Html.fromHtml(highlightNumber(task.name)));
            infoText.setText(Html.fromHtml(highlightNumber(task.strategy)));
            if(task.complete) {
                finishImage.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
            } else {
                finishImage.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);
                if(task.totalSchedule <= 0) {
                    progressText.setText("未完成");
                } else {
                    progressText.setText(task.scheduleTask + "/" + task.totalSchedule);
                }
            }
        }
    }

    /**
     * 将第一个数字字符到第二个数字字符之间的内容高亮显示
     */
    private String highlightNumber(String info) {
        int begin = -1;
        int end = -1;
        // begin takes the first digit found, and the loop stops at the next digit after it, which
        // becomes end. For "送100金币" begin is 1 and end is 2, so "10" is colored and the last "0"
        // follows as plain text.
        for(int i=0; i<=info.length()-1; i++) {
            char c = info.charAt(i);
            if(c < '0' || c > '9')
                continue;
            if(begin != -1) {
                end = i;
                break;
            }
            begin = i;
        }
        if(begin != -1) {
            // With a single digit, as in "第5天", end falls back to begin and only that digit is
            // colored. With no digit at all, the string is returned unchanged.
            if(end == -1)
                end = begin;
            String part1 = info.substring(0, begin);
            // substring's end index is exclusive, hence end + 1. &nbsp; pads both sides of the
            // colored span.
            String part2 = info.substring(end + 1);
            info = part1 + "&nbsp;<font color='#fee725' size='28px'>" + info.substring(begin, end + 1) + "</font>&nbsp;" + part2;
        }
        return info;
    }
}
