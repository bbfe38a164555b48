/*
 * Lays out anchors two to a row, and each cell shows a face image, a shortened nickname, a rating
 * count, a location, a tag and a voice-preview indicator. getView maps row p to anchors 2p and
 * 2p+1, sizes both images from the screen width and loads them through Universal Image Loader. The
 * single playingView field tracks, across all rows, the one indicator whose clip is loading or
 * playing. The tap handlers, the rebind check in getView and the public stopPlaying method all
 * read and clear it around the shared VoiceAudioManager. A tap elsewhere on a cell opens that
 * anchor's info screen.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.ui.friend.FriendsAnchorInfoActivity;
import com.eldanex.qiqi.ui.friend.voiceofanchor.VoiceAudioManager;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.AudioPlayingImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class FriendsGridAdapter extends BaseAdapter {
    private List<AnchorDetail> anchors;
    private Context context;
    /**
     * Read once in the constructor, so a later rotation or size change does not affect the image
     * sizes.
     */
    private int screenWidth;

    private int topSpacing;
    private int horizontalSpacing;
    private int bottomSpacing;

    /**
     * The indicator whose clip is currently loading or playing, or null; the whole grid has at
     * most one.
     */
    private AudioPlayingImageView playingView;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public FriendsGridAdapter(Context context, List<AnchorDetail> anchors) {
        this.screenWidth = UiUtils.getScreenWidth();
        this.topSpacing = 0;
        this.horizontalSpacing = 0;
        this.bottomSpacing = 0;
        this.anchors = anchors;
        this.context = context;
        // 8 dp converted to pixels for the current display density.
        this.topSpacing = NetworkUtils.dip2px(this.context, 8.0f);
        this.horizontalSpacing = NetworkUtils.dip2px(this.context, 8.0f);
        this.bottomSpacing = NetworkUtils.dip2px(this.context, 8.0f);

        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, decoded as RGB_565 to halve the bytes per pixel
        // compared with ARGB_8888, and scaled exactly to the view. They fade in over 300 ms when
        // loaded from the network or disk but not from the memory cache. A default head shows
        // while loading, and the load-fail image shows on an error or an empty URI.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.qiqi_load_fail_big)
                .showImageOnFail(R.drawable.qiqi_load_fail_big)
                .showImageOnLoading(R.drawable.qiqi_icon_default_head)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300, true, true, false))
                .build();
    }

    // two anchors per row
    @Override
    public int getCount() {
        // Rounds the anchor count up to whole rows: 5 anchors give 5/2 + 1 = 3 rows, 4 give 2, and
        // a null list gives 0.
        return (anchors == null) ? 0
                : ((anchors.size() % 2 == 0) ? (anchors.size() / 2)
                : (anchors.size() / 2 + 1));
    }

    @Override
    public Object getItem(int item) {
        return item;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;

        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = View.inflate(context, R.layout.qiqi_friendsgrid_item, null);

            holder.leftItem = convertView.findViewById(R.id.anchor_1);
            holder.rightItem = convertView.findViewById(R.id.anchor_2);

            holder.leftFace = (ImageView) holder.leftItem.findViewById(R.id.anchor_face);
            holder.leftName = (TextView) holder.leftItem.findViewById(R.id.anchor_name);
            holder.leftPraiseCount = (TextView) holder.leftItem.findViewById(R.id.anchor_praise_count);
            holder.leftAddress = (TextView) holder.leftItem.findViewById(R.id.anchor_address);
            holder.leftTagName = (TextView) holder.leftItem.findViewById(R.id.anchor_tag_name);
            holder.leftVoice = (AudioPlayingImageView) holder.leftItem.findViewById(R.id.anchor_play_voice);

            holder.rightFace = (ImageView) holder.rightItem.findViewById(R.id.anchor_face);
            holder.rightName = (TextView) holder.rightItem.findViewById(R.id.anchor_name);
            holder.rightPraiseCount = (TextView) holder.rightItem.findViewById(R.id.anchor_praise_count);
            holder.rightAddress = (TextView) holder.rightItem.findViewById(R.id.anchor_address);
            holder.rightTagName = (TextView) holder.rightItem.findViewById(R.id.anchor_tag_name);
            holder.rightVoice = (AudioPlayingImageView) holder.rightItem.findViewById(R.id.anchor_play_voice);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // start and stop both voice indicators so a recycled row shows them idle
        if (playingView == holder.leftVoice || playingView == holder.rightVoice) {
            // This reused row holds the tracked indicator but is about to show other anchors, so
            // the audio is stopped and the tracking cleared before the row is rebound.
            VoiceAudioManager.getInstance().stopPlaying();
            playingView = null;
        }
        holder.leftVoice.startPlaying();
        holder.rightVoice.startPlaying();

        holder.leftVoice.stopPlaying();
        holder.rightVoice.stopPlaying();

        // Each image takes half the screen minus one gap and keeps a 37:30 width-to-height ratio.
        // For a 1080 px screen and a 24 px gap, width is (1080 - 24) / 2 = 528 and height is 528 *
        // 30 / 37 = 428 after integer division.
        int imgWidth = (screenWidth - horizontalSpacing) / 2;
        int imgHeight = imgWidth * 30 / 37;
        LinearLayout.LayoutParams faceLayoutParams = new LinearLayout.LayoutParams(
                imgWidth, imgHeight);
        holder.leftFace.setLayoutParams(faceLayoutParams);
        holder.rightFace.setLayoutParams(faceLayoutParams);

        // Row p always has a left anchor at index 2p, because getCount never yields a row beyond
        // the last anchor.
        final AnchorDetail leftAnchor = anchors.get(position * 2);
        String leftName = leftAnchor.anchorNick;
        // Names longer than 8 characters keep their first 8 and get "..." appended, so a
        // 10-character name shows 8 characters followed by "...".
        if (leftName.length() > 8) {
            leftName = leftName.substring(0, 8) + "...";
        }

        holder.leftName.setText(leftName);
        holder.leftPraiseCount.setText(leftAnchor.rateNum);
        holder.leftAddress.setText(leftAnchor.location);
        holder.leftTagName.setText(leftAnchor.tagName);

        imageLoader.displayImage(leftAnchor.headImg, holder.leftFace, displayOptions);
        final AnchorDetail rightAnchor;
        // The right cell is filled only while 2p + 1 is inside the list; with 5 anchors, row 2
        // would need index 5, which is out of range, so its right cell is hidden.
        if (position * 2 + 1 < anchors.size()) {
            holder.rightItem.setVisibility(View.VISIBLE);
            rightAnchor = anchors.get(position * 2 + 1);
            String rightName = rightAnchor.anchorNick;
            if (rightName.length() > 8) {
                rightName = rightName.substring(0, 8) + "...";
            }

            holder.rightName.setText(rightName);
            holder.rightPraiseCount.setText(rightAnchor.rateNum);
            holder.rightAddress.setText(rightAnchor.location);
            holder.rightTagName.setText(rightAnchor.tagName);

            imageLoader.displayImage(rightAnchor.headImg, holder.rightFace, displayOptions);
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the row layout, and
            // Android delivers no touches to an invisible view or its children.
            holder.rightItem.setVisibility(View.INVISIBLE);
            rightAnchor = null;
        }

        // A final copy of the holder lets the click handlers compare playingView with this row's
        // indicators.
        final GridViewHolder holderCopy = holder;
        // Listeners are replaced on every bind, so each closure captures the anchors this row
        // shows now and not the ones it showed before reuse.
        holder.leftVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(leftAnchor.voiceUrl)) {
                    ToastUtils.showToast(context, "主播没有音频文件", true);
                } else {
                    // Any voice tracked, playing or still loading, is stopped first. A second
                    // tap on the same indicator therefore stops it, and the else branch below
                    // only clears playingView.
                    if (playingView != null) {
                        playingView.stopPlaying();
                        VoiceAudioManager.getInstance().stopPlaying();
                    }
                    if (playingView != holderCopy.leftVoice) {
                        playingView = holderCopy.leftVoice;
                        // playAudio gets the clip URL and voiceId. The indicator animates only
                        // once onPlayStart fires, so while the clip loads it stays idle but is
                        // already tracked.
                        VoiceAudioManager.getInstance().playAudio(leftAnchor.voiceUrl, leftAnchor.voiceId, new VoiceAudioManager.PlayListener() {
                            @Override
                            public void onPlayStart() {
                                // Reads playingView when the callback fires, and by then a later
                                // tap may have set it to another indicator or cleared it.
                                if (playingView == holderCopy.leftVoice) {
                                    playingView.startPlaying();
                                }
                            }

                            // On completion, whichever indicator is tracked at that moment is
                            // reset and the tracking is cleared.
                            @Override
                            public void onPlayComplete() {
                                if (playingView != null) {
                                    playingView.stopPlaying();
                                    playingView = null;
                                }
                            }
                        });
                    } else {
                        playingView = null;
                    }
                }
            }
        });

        holder.rightVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left cell's handler for the right anchor: it stops any tracked clip,
                // then starts this one unless this indicator was the tracked one.
                if (TextUtils.isEmpty(rightAnchor.voiceUrl)) {
                    ToastUtils.showToast(context, "主播没有音频文件", true);
                } else {
                    if (playingView != null) {
                        playingView.stopPlaying();
                        VoiceAudioManager.getInstance().stopPlaying();
                    }
                    if (playingView != holderCopy.rightVoice) {
                        playingView = holderCopy.rightVoice;
                        VoiceAudioManager.getInstance().playAudio(rightAnchor.voiceUrl, rightAnchor.voiceId, new VoiceAudioManager.PlayListener() {
                            @Override
                            public void onPlayStart() {
                                if (playingView == holderCopy.rightVoice) {
                                    playingView.startPlaying();
                                }
                            }

                            @Override
                            public void onPlayComplete() {
                                if (playingView != null) {
                                    playingView.stopPlaying();
                                    playingView = null;
                                }
                            }
                        });
                    } else {
                        playingView = null;
                    }
                }
            }
        });

        holder.leftItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the anchor's info screen with anchorId passed as a string extra.
                Intent intent = new Intent(context,
                        FriendsAnchorInfoActivity.class);
                intent.putExtra("anchorId", String.valueOf(leftAnchor.anchorId));
                context.startActivity(intent);
            }
        });

        holder.rightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left cell, using the right anchor's id.
                Intent intent = new Intent(context,
                        FriendsAnchorInfoActivity.class);
                intent.putExtra("anchorId", String.valueOf(rightAnchor.anchorId));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Call this when the grid leaves the screen. It stops the shared audio and resets the
     * indicator whenever one is tracked, even while its clip is still loading.
     */
    public void stopPlaying() {
        if (playingView != null) {
            VoiceAudioManager.getInstance().stopPlaying();
            playingView.stopPlaying();
            playingView = null;
        }
    }

    /**
     * Caches both cells' child views so that a reused row skips the lookups; the left and right
     * fields come from the same layout ids found inside anchor_1 and anchor_2.
     */
    public class GridViewHolder {
        public View leftItem;
        public View rightItem;

        public ImageView leftFace;
        public ImageView rightFace;

        public TextView leftName;
        public TextView rightName;

        public TextView leftPraiseCount;
        public TextView rightPraiseCount;

        public TextView leftAddress;
        public TextView rightAddress;

        public TextView leftTagName;
        public TextView rightTagName;

        public AudioPlayingImageView leftVoice;
        public AudioPlayingImageView rightVoice;
    }
}
