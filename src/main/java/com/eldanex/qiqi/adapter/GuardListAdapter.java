package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.GroupMember;
import com.eldanex.qiqi.ui.room.OpenGuardianDialog;
import com.eldanex.qiqi.ui.room.RoomActivity;

import java.util.ArrayList;

public class GuardListAdapter extends BaseAdapter {

    private Context context;
    private int roomId;
    private ArrayList<GroupMember> guards;
    private ClickFilter fastClickGuard;
    private OpenGuardianDialog guardPresenter;

    public GuardListAdapter(Context context, ArrayList<GroupMember> guards, int roomId,
                            OpenGuardianDialog presenter) {
        this.context = context;
        this.guards = guards;
        fastClickGuard = new ClickFilter();
        this.guardPresenter = presenter;
        this.roomId = roomId;
    }

    @Override
    public int getCount() {
        return this.guards.size();
    }

    @Override
    public Object getItem(int position) {
        return this.guards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGuardList(ArrayList<GroupMember> newList) {
        this.guards = newList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuardViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GuardViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.qiqi_adapter_guard_manager_item, null);
            viewHolder.nicknameText = (TextView) convertView
                    .findViewById(R.id.tv_guard_manager_item_nickname);
            viewHolder.levelIcon = (ImageView) convertView
                    .findViewById(R.id.iv_guard_manager_item_level);
            viewHolder.levelText = (TextView) convertView
                    .findViewById(R.id.tv_guard_manager_item_level);
            viewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_guard_manager_item_time);
            viewHolder.renewButton = (ImageButton) convertView
                    .findViewById(R.id.btn_guard_manager_item_renew);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuardViewHolder) convertView.getTag();
        }

        viewHolder.nicknameText.setText(guards.get(position).nickname);

        switch (guards.get(position).level) {
            case 1:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_1);
                break;
            case 2:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_2);
                break;
            case 3:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_3);
                break;
            case 4:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_4);
                break;
            case 5:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_5);
                break;
            case 6:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_6);
                break;
            case 7:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_7);
                break;

            default:
                viewHolder.levelText.setText("");
                viewHolder.levelIcon.setImageResource(R.drawable.qiqi_guard_level_1);
                break;
        }

        viewHolder.timeText.setText(guards.get(position).timeLeft + "");
        fastClickGuard.addViews(new View[] {viewHolder.renewButton});

        viewHolder.renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 走快速点击 ，避免连续点多次
                if (!fastClickGuard.isFastClick(v)) {
                    if (guardPresenter == null) {
                        guardPresenter = new OpenGuardianDialog((RoomActivity) context);
                    }
                    Logger2.info(OpenGuardianDialog.class.getSimpleName(), "open guard "
                            + guards.get(position));
                    guardPresenter.showOpenGuardAtLevel((int) guards.get(position).anchorId, roomId,
                            guards.get(position).anchorFace, guards.get(position).nickname,
                            guards.get(position).level);
                }
            }
        });
        return convertView;
    }

    private class GuardViewHolder {
        public TextView nicknameText;
        public ImageView levelIcon;
        public TextView levelText;
        public TextView timeText;
        public ImageButton renewButton;
    }
}
