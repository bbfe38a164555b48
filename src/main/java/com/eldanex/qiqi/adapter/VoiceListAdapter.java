/*
 * Backs a RecyclerView of recorded voice clips, with name editing, review state, a selected clip,
 * playback and delete. VoiceViewHolder wires click handlers that read items by layout position,
 * while bind sets the per-item state. Selection, deletion and title changes are reported through
 * OnVoiceMenuListener. playingView is shared by all holders, so starting one clip stops the button
 * of the clip already playing; VoiceAudioManager's singleton plays the audio itself.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.VoiceInfo;
import com.eldanex.qiqi.ui.friend.voiceofanchor.VoiceAudioManager;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.AudioPlayingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音管理界面的队列适配器
 */
public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.VoiceViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: setVoiceList copies entries in, while getItems hands out this live
     * list.
     */
    private List<VoiceInfo> items = new ArrayList<>();
    OnVoiceMenuListener menuListener;
    /**
     * Read once at construction and used to size each clip's length bar.
     */
    private int screenWidth = UiUtils.getScreenWidth();
    // 当前正在播放的按钮
    private AudioPlayingImageView playingView;

    public VoiceListAdapter(Context context) {
        this.context = context;
    }

    public void setVoiceList(ArrayList<VoiceInfo> list) {
        items.clear();
        // The entries are copied, so later changes to the caller's list do not show here.
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes by index and redraws everything; the positions after it shift down by one.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Nothing changes without a network connection. Otherwise exactly one item ends with isDefault
     * 1; for example, selecting 1 of three items leaves the flags 0, 1, 0. The listener hears of
     * it after the redraw.
     */
    public void selectVoice(int position) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.qiqi_live_net_error);
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    items.get(i).isDefault = 1;
                } else {
                    items.get(i).isDefault = 0;
                }
            }
            notifyDataSetChanged();
            if (menuListener != null) {
                menuListener.onSelectClick(position);
            }
        }
    }

    public List<VoiceInfo> getItems() {
        return items;
    }

    public void setOnMenuClickListener(OnVoiceMenuListener onMenuListener) {
        menuListener = onMenuListener;
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    public VoiceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qiqi_anchor_voice_swipe_layout, parent, false);
        return new VoiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, int position) {
        bindVoiceItem(holder, position);
    }

    public void bindVoiceItem(VoiceViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views. Listeners set in the constructor last as long as the holder, while
     * bind replaces the ones that capture the bound item.
     */
    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        EditText nameEdit;
        TextView lengthLabel;
        ImageView lengthBackground;
        ImageView selectIcon;
        ImageView editIcon;
        ImageView stateIcon;

        TextView deleteButton;
        AudioPlayingImageView playView;

        // 当前item是否处于可编辑状态
        boolean editing = false;

        public VoiceViewHolder(View v) {
            super(v);
            nameEdit = (EditText) v.findViewById(R.id.name);
            // The name field stays read-only until the edit icon is tapped.
            nameEdit.setEnabled(false);
            lengthLabel = (TextView) v.findViewById(R.id.audio_length);
            lengthBackground = (ImageView) v.findViewById(R.id.audio_length_bg);
            selectIcon = (ImageView) v.findViewById(R.id.select_state);
            editIcon = (ImageView) v.findViewById(R.id.edit);
            stateIcon = (ImageView) v.findViewById(R.id.state);
            playView = (AudioPlayingImageView) v.findViewById(R.id.play_view);

            deleteButton = (TextView) v.findViewById(R.id.delete_msg);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selected clip cannot be deleted. Other clips are handed to the listener
                    // by layout position, and the removal itself is left to the listener.
                    if (items.get(getLayoutPosition()).isDefault == 1) {
                        ToastUtils.showToast(context, "音频被选中，不能删除");
                    } else {
                        menuListener.onDeleteClick(getLayoutPosition());
                    }
                }
            });
            /* 音频播放按钮的点击事件监听注册 */
            lengthBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final VoiceInfo item = items.get(getLayoutPosition());

                    // Tapping a button that is playing stops both its animation and the shared
                    // player.
                    if (playView.isPlaying()) {
                        /* 表明播放按钮处于播放的状态 */
                        playView.stopPlaying();
                        VoiceAudioManager.getInstance().stopPlaying();

                    } else {
                        /* 播放按钮处于停止的状态 */
                        if (null == playingView) {
                            /* 没有其他播放按钮处于播放的状态 */
                            playingView = playView;
                            // With no other button playing, this one becomes playingView. On
                            // completion playingView is cleared, so the next tap takes the
                            // no-other-button branch.
                            playView.startPlaying();
                            VoiceAudioManager.getInstance().playAudio(item.voiceUrl, item.id, new VoiceAudioManager.PlayListener() {
                                @Override
                                public void onPlayStart() {

                                }

                                @Override
                                public void onPlayComplete() {
                                    playView.stopPlaying();
                                    playingView = null;
                                }
                            });

                        } else {
                            /* 已经有其他播放按钮处于播放状态了 停止其他播放按钮的播放 */
                            playingView.stopPlaying();
                            // Stops the other button's animation first, then takes over
                            // playingView. The shared player is stopped before this clip starts,
                            // so only one clip plays.
                            playingView = playView;
                            playingView.startPlaying();
                            /* 停止别的语音音频的播放 */
                            VoiceAudioManager.getInstance().stopPlaying();
                            /* 播放当前的音频 */
                            VoiceAudioManager.getInstance().playAudio(item.voiceUrl, item.id, new VoiceAudioManager.PlayListener() {
                                @Override
                                public void onPlayStart() {

                                }

                                @Override
                                public void onPlayComplete() {
                                    playView.stopPlaying();
                                    playingView = null;
                                }
                            });
                        }
                    }


                }
            });
            // Each new holder starts in the stopped state.
            playView.stopPlaying();
        }

        public void bind(final int position) {
            // Fields and listeners are set on every bind because the holder may have shown another
            // clip; a null entry returns early and keeps the previous content.
            final VoiceInfo voice = items.get(position);
            if (voice == null) {
                return;
            }

            nameEdit.setText(voice.voiceName);
            // Leaving edit mode on rebind keeps a recycled row from showing an open editor for a
            // different clip.
            editing = false;
            editIcon.setImageResource(R.drawable.qiqi_anchor_voice_edit);
            nameEdit.setEnabled(false);
            // 0 is under review, 1 is rejected and 2 is approved; any other value keeps the icon
            // as the recycled row had it.
            switch (voice.state) {
                case 0://审核中
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.qiqi_voice_check_state_doing);
                    break;
                case 1://没通过
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.qiqi_voice_check_state_error);
                    break;
                case 2://通过
                    stateIcon.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            switch (voice.isDefault) {
                case 0:
                    selectIcon.setImageResource(R.drawable.qiqi_anchor_voice_unselect);
                    break;
                case 1:
                    selectIcon.setImageResource(R.drawable.qiqi_anchor_voice_selected);
                    break;

                default:
                    break;

            }

            lengthLabel.setText(voice.voiceLength + "\"");
            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clips under review or rejected cannot be selected. Any other state goes on
                    // to selectVoice with the position captured at bind.
                    if (voice.state == 0 || voice.state == 1) {
                        ToastUtils.showToast(selectIcon.getContext(), "审核未通过,不能提交");
                    } else {
                        selectVoice(position);
                    }
                }
            });
            int layoutWidth;
            // Bar width grows by 3/150 of the screen width, or 2 percent, per second, with a floor
            // at 8 seconds. On a 1080 px screen, a clip of 8 s or less gets 1080*3*8/150 = 172 px
            // after integer division, and a 20 s clip gets 432 px.
            if (voice.voiceLength <= 8) {
                layoutWidth = screenWidth * 3 * 8 / 150;
            } else {
                layoutWidth = screenWidth * 3 * voice.voiceLength / 150;
            }

            // The 35 dp height is converted to pixels for the current display.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, NetworkUtils.dip2px(itemView.getContext(), 35.0F));
            lp.addRule(RelativeLayout.START_OF);
            lengthBackground.setLayoutParams(lp);
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first tap enables the field, puts the cursor at the end of the text and
                    // opens the keyboard; the icon turns into a save button.
                    if (!editing) {
                        editIcon.setImageResource(R.drawable.qiqi_anchor_voice_edit_save);
                        editing = true;
                        nameEdit.setEnabled(true);
                        nameEdit.requestFocus();

                        nameEdit.setSelection(nameEdit.getEditableText().toString().length());
                        NetworkUtils.showSoftInput(nameEdit.getContext());
                    } else {
                        // An empty title keeps the field open in edit mode.
                        if (TextUtils.isEmpty(nameEdit.getEditableText().toString())) {
                            ToastUtils.showToast(context, "标题不能为空");
                            return;
                        }
                        editIcon.setImageResource(R.drawable.qiqi_anchor_voice_edit);
                        editing = false;
                        nameEdit.setEnabled(false);
                        NetworkUtils.hideSoftInput(nameEdit, nameEdit.getContext());
                        // The model and listener are updated only when the text differs from the
                        // stored name, so saving without changes sends nothing.
                        if (!TextUtils.equals(nameEdit.getEditableText().toString(), voice.voiceName)) {
                            voice.voiceName = nameEdit.getEditableText().toString();
                            if (menuListener != null) {
                                menuListener.onTitleChanged(voice.id, nameEdit.getEditableText().toString());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The delete and select callbacks receive adapter positions; onTitleChanged receives the clip
     * id and the new title.
     */
    public interface OnVoiceMenuListener {
        void onDeleteClick(int position);

        void onTitleChanged(String voiceId, String title);

        void onSelectClick(int position);
    }
}
