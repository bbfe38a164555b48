/*
 * Shows a full-screen dialog that lists fan groups and, when a row is tapped, tries to join that
 * QQ group through the Tencent SDK. Tapping the dimmed backdrop or the cancel view closes the
 * dialog. The constructor builds the view tree and the adapter. Both share the groups list, so
 * setGroups only has to refill that list and tell the adapter. A tap first compares the caller's
 * level with the group's required level, then either joins or shows a toast.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AddGroupAdapter;
import com.eldanex.qiqi.model.FansGroupBean;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 粉丝群列表 dialog，点击后加入对应的QQ群
 *
 */
public class JoinGroupDialog extends Dialog implements View.OnClickListener {

    /**
     * The adapter keeps this same list object, so changing its contents and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private final ArrayList<FansGroupBean> groups = new ArrayList<FansGroupBean>();
    private AddGroupAdapter mAdapter;
    private ListView groupList;
    private View cancel;

    private Context mContext;
    private Tencent mTencent;
    /**
     * The viewer's level, passed in by the caller; it is compared with each group's vipLevel on
     * tap and also handed to the adapter.
     */
    private int mLevel = 0;

    public JoinGroupDialog(Context context, int level) {
        super(context, R.style.giftDialog);
        mContext = context;
        mLevel = level;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView(LayoutInflater.from(getContext())), new ViewGroup.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        // 背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Assigning flags replaces every window flag with FLAG_DIM_BEHIND alone, and dimAmount 0.6
        // sets how dark the area behind the window gets.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View createView(LayoutInflater inflater) {

        RelativeLayout mainLayout = new RelativeLayout(mContext);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // A translucent black backdrop fills the screen, and tapping it dismisses the dialog.
        mainLayout.setBackgroundColor(0x30000000);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View listView = inflater.inflate(R.layout.qiqi_dialog_add_group, null);

        groupList = (ListView) listView.findViewById(R.id.qiqi_dialog_group_list);
        cancel = listView.findViewById(R.id.qiqi_dialog_group_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAdapter = new AddGroupAdapter(mContext, mLevel);
        mAdapter.setList(groups);
        groupList.setAdapter(mAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FansGroupBean group = groups.get(position);
                if (group != null) {
                    // A missing, blank or non-numeric vipLevel leaves the requirement at 0, so any
                    // level can join. For example, vipLevel " 3 " parses to 3: a viewer with level
                    // 2 gets the limit toast showing 3, and one with level 3 joins.
                    int level = 0;
                    if (!TextUtils.isEmpty(group.vipLevel)) {
                        try {
                            level = Integer.parseInt(group.vipLevel.trim());
                        } catch (NumberFormatException e) {
                        }
                    }
                    if (mLevel >= level) {
                        joinQQGroup(group.groupUrl);
                    } else {
                        if (mContext != null) {
                            ToastUtils.show(mContext, mContext.getString(R.string.qiqi_anchor_info_fans_group_level_limit, level), true);
                        }
                    }
                }

            }
        });

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -2);
        // The panel wraps its content height and sits at the bottom of the backdrop.
        listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(listView, listParams);
        return mainLayout;
    }

    /**
     * Replaces the shown groups with a copy of data's items. A null data list makes addAll throw
     * NullPointerException.
     */
    public void setGroups(ArrayList<FansGroupBean> data) {
        groups.clear();
        groups.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 加入QQ粉丝群
     *
     * @return true：调用接口成功；false：失败
     */
    public boolean joinQQGroup(String groupUrl) {
        // The Tencent instance is created on the first join and then reused. mContext must be an
        // Activity, or the cast below throws ClassCastException.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("", mContext);
        }
        return mTencent.joinQQGroup((Activity) mContext, groupUrl);
    }

    @Override
    public void onClick(View v) {

    }

}
