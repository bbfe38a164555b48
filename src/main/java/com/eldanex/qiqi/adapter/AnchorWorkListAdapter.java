/*
 * Binds media items into rows of two kinds, still images and videos, and runs in-row video
 * playback plus an upload progress display on the first row. getView picks a layout from each
 * item's mediaType, reuses the holder kept in the view tag, and copies the item's boolean flags
 * onto overlay visibility. The click and player listeners it attaches write those flags back, so a
 * row rebound after scrolling shows the same state. One video plays at a time: the playing holder,
 * item and position are kept in fields, and the old one is stopped before another starts. The
 * holder of the row at position 0 is kept, when its item has order -1, so the upload progress and
 * mask methods can drive it, gated by FindAnchorState.pageIndex.
 */
package com.eldanex.qiqi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.MediaItem;
import com.eldanex.qiqi.ui.findanchor.FindAnchorState;
import com.eldanex.qiqi.ui.findanchor.UploadProgressBar;
import com.eldanex.qiqi.widget.CircelAnimImageView;
import com.eldanex.qiqi.widget.QiQiVideoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AnchorWorkListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private static DisplayImageOptions displayOptions;
    /**
     * Backing list. setList may replace it with null, in which case getCount reports 0, getItem
     * returns null and getView returns null.
     */
    private ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    /** holder of the first image item, used to show the upload progress and mask animation */
    private ImageViewHolder firstImageHolder;
    /**
     * Video counterpart of firstImageHolder. getView sets it only for a position-0 item with order
     * -1, and onCancel, releaseHolders or the end of showMaskAnimation clear it.
     */
    private VideoViewHolder firstVideoHolder;
    /**
     * PlayClickListener sets this together with playingHolder and currentPlayingPosition, and
     * stopCurrentVideo clears all three together. stopPlayback uses both objects directly, so they
     * must be non-null whenever the position is not -1.
     */
    private MediaItem playingItem; // 正在播放的ViewItem
    private VideoViewHolder playingHolder;// 正在被播放的View

    /**
     * -1 means nothing is playing. The field is static, so all instances share it, and each
     * constructor resets it to -1.
     */
    public static int currentPlayingPosition = -1;// 当前正在播放的Position

    /**
     * Stores the given reference as is and does not notify the attached list view, so the caller
     * has to request a refresh for rows to change.
     */
    public void setList(ArrayList<MediaItem> list) {
        this.items = list;
    }

    public AnchorWorkListAdapter(Context context) {
        super();
        this.context = context;
        currentPlayingPosition = -1;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || position >= items.size() || position < 0) {
            return 0;
        }
        // mediaType 1 maps to view type 0, the image layout, and 2 maps to view type 1, the video
        // layout. getView handles only these two, matching getViewTypeCount.
        return items.get(position).mediaType - 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;// 假设有2种
    }

    /**
     * Because getViewTypeCount reports two types, a recycled convertView only comes back for the
     * same view type. The tag cast in the else branch therefore matches the holder class created
     * for that type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null) { return null; }
        View view = convertView;
        int type = getItemViewType(position);
        com.eldanex.qiqi.model.MediaItem item = (MediaItem) items.get(position);
        Logger2.debug("AnchorWorkListAdapter", "getView " + position + " " + view + " type = " + type);
        ImageViewHolder imageHolder = null;
        VideoViewHolder videoHolder = null;
        if (view == null) {
            switch (type) {
            case 0:
                view = inflater.inflate(R.layout.qiqi_adapter_anchor_work_image_item, parent, false);
                imageHolder = new ImageViewHolder(view);
                view.setTag(imageHolder);
                break;
            case 1:
                view = inflater.inflate(R.layout.qiqi_adapter_anchor_work_video_item, parent, false);
                videoHolder = new VideoViewHolder(view);
                view.setTag(videoHolder);
            default:
                break;
            }
        } else {
            switch (type) {
            case 0:
                imageHolder = (ImageViewHolder) view.getTag();
                break;
            case 1:
                videoHolder = (VideoViewHolder) view.getTag();
                break;
            default:
                break;
            }
        }
        switch (type) {
        case 0:
            // The frame height is the screen width minus 20dp, with 10dp side margins, so the
            // frame is square when the list spans the screen. On a 1080px screen at density 3 both
            // sides are 1080 − 60 = 1020px. The context must be an Activity for the cast.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    NetworkUtils.getScreenWidth((Activity) context) - NetworkUtils.dip2px(context, 20));
            layoutParams.setMargins(NetworkUtils.dip2px(context, 10), 0, NetworkUtils.dip2px(context, 10), 0);
            imageHolder.frameLayout.setLayoutParams(layoutParams);
            // For order -1, an unchecked item's fileUrl is read as a local file path and decoded
            // on the UI thread, while a checked one is loaded through ImageLoader. Only such a row
            // at position 0 is remembered for the upload calls.
            if (item.order == -1) {
                if (item.checked) {
                    ImageLoader.getInstance().displayImage(item.fileUrl, imageHolder.thumbnail, displayOptions);
                } else {
                    imageHolder.thumbnail.setImageBitmap(loadBitmap(item.fileUrl));
                }
                if (position == 0) {
                    firstImageHolder = imageHolder;
                }
            } else {
                ImageLoader.getInstance().displayImage(item.fileUrl, imageHolder.thumbnail, displayOptions);
            }
            imageHolder.checkDetail.setText(item.checkDetail);
            imageHolder.uploadTime.setText(item.createTime);
            // Only the two known status strings, compared without regard to case, change the badge
            // background. Any other text keeps the background the view already has.
            if (context != null && context.getString(R.string.qiqi_audit_through).equalsIgnoreCase(item.checkDetail)) {
                imageHolder.checkDetail.setBackgroundResource(R.drawable.qiqi_anchor_work_checked);
            } else if (context != null && context.getString(R.string.qiqi_pending_audit).equalsIgnoreCase(item.checkDetail)) {
                imageHolder.checkDetail.setBackgroundResource(R.drawable.qiqi_anchor_work_wait_check);
            }
            // The item flags act here as visibility switches: canCheck shows the thumbnail,
            // canDelete the status badge, canEdit the upload time, uploading the mask and
            // showReason the progress bar.
            if (item.canCheck) {
                imageHolder.thumbnail.setVisibility(View.VISIBLE);
            } else {
                imageHolder.thumbnail.setVisibility(View.INVISIBLE);
            }
            if (item.canDelete) {
                imageHolder.checkDetail.setVisibility(View.VISIBLE);
            } else {
                imageHolder.checkDetail.setVisibility(View.INVISIBLE);
            }
            if (item.canEdit) {
                imageHolder.uploadTime.setVisibility(View.VISIBLE);
            } else {
                imageHolder.uploadTime.setVisibility(View.INVISIBLE);
            }
            if (item.uploading) {
                imageHolder.maskView.setVisibility(View.VISIBLE);
            } else {
                imageHolder.maskView.setVisibility(View.INVISIBLE);
            }
            if (item.showReason) {
                imageHolder.uploadProgressBar.setVisibility(View.VISIBLE);
            } else {
                imageHolder.uploadProgressBar.setVisibility(View.INVISIBLE);
            }
            break;
        case 1:
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    NetworkUtils.getScreenWidth((Activity) context) - NetworkUtils.dip2px(context, 20));
            layoutParams2.setMargins(NetworkUtils.dip2px(context, 10), 0, NetworkUtils.dip2px(context, 10), 0);
            videoHolder.frameLayout.setLayoutParams(layoutParams2);
            // For order -1, an unchecked video gets a MICRO_KIND thumbnail extracted from the
            // local file at fileUrl. All other cases load thumbUrl through ImageLoader.
            if (item.order == -1) {
                if (item.checked) {
                    ImageLoader.getInstance().displayImage(item.thumbUrl, videoHolder.thumbnail, displayOptions);
                } else {
                    videoHolder.thumbnail.setImageBitmap(createVideoThumbnail(item.fileUrl, Images.Thumbnails.MICRO_KIND));
                }
                if (position == 0) {
                    firstVideoHolder = videoHolder;
                }
            } else {
                ImageLoader.getInstance().displayImage(item.thumbUrl, videoHolder.thumbnail, displayOptions);
            }
            videoHolder.checkDetail.setText(item.checkDetail);
            videoHolder.uploadTime.setText(item.createTime);
            if (context != null && context.getString(R.string.qiqi_audit_through).equalsIgnoreCase(item.checkDetail)) {
                videoHolder.checkDetail.setBackgroundResource(R.drawable.qiqi_anchor_work_checked);
            } else if (context != null && context.getString(R.string.qiqi_pending_audit).equalsIgnoreCase(item.checkDetail)) {
                videoHolder.checkDetail.setBackgroundResource(R.drawable.qiqi_anchor_work_wait_check);
            }
            // New listeners are attached on every bind, so a recycled row acts on its current item
            // and position rather than on those of the row it last showed.
            videoHolder.videoView.setOnVideoViewStateListener(new VideoStateListener(videoHolder, item));
            videoHolder.playButton.setOnClickListener(new PlayClickListener(videoHolder, item, position));
            videoHolder.videoView.setOnClickListener(new PauseClickListener(videoHolder, item));
            // selected shows the loading overlay and showAuditHint shows the play button. The
            // click listeners, buffering callbacks and stopPlayback update these flags, so
            // scrolling away and back restores the same controls.
            if (item.selected) {
                videoHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                videoHolder.loadingView.setVisibility(View.INVISIBLE);
            }
            if (item.showAuditHint) {
                videoHolder.playButton.setVisibility(View.VISIBLE);
            } else {
                videoHolder.playButton.setVisibility(View.INVISIBLE);
            }
            if (item.canCheck) {
                videoHolder.thumbnail.setVisibility(View.VISIBLE);
            } else {
                videoHolder.thumbnail.setVisibility(View.INVISIBLE);
            }
            if (item.canDelete) {
                videoHolder.checkDetail.setVisibility(View.VISIBLE);
            } else {
                videoHolder.checkDetail.setVisibility(View.INVISIBLE);
            }
            if (item.canEdit) {
                videoHolder.uploadTime.setVisibility(View.VISIBLE);
            } else {
                videoHolder.uploadTime.setVisibility(View.INVISIBLE);
            }
            if (item.uploading) {
                videoHolder.maskView.setVisibility(View.VISIBLE);
            } else {
                videoHolder.maskView.setVisibility(View.INVISIBLE);
            }
            if (item.showReason) {
                videoHolder.uploadProgressBar.setVisibility(View.VISIBLE);
            } else {
                videoHolder.uploadProgressBar.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            break;
        }
        return view;
    }

    /**
     * Starts the row's video. Without network it only shows a toast. If a different position is
     * playing, that video is released first, so only one plays at a time.
     */
    private class PlayClickListener implements View.OnClickListener {
        VideoViewHolder holder;
        MediaItem item;
        int position;

        PlayClickListener(VideoViewHolder holder, MediaItem dtoObject, int position) {
            this.holder = holder;
            this.item = dtoObject;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(QiQiApplication.getInstance2())) {
                ToastUtils.showToast(context, R.string.net_cut_error, true);
                return;
            }
            // A paused video at this same position is not released, which lets it resume below.
            if (currentPlayingPosition != -1 && currentPlayingPosition != position) {
                stopPlayback(playingHolder, playingItem);
            }
            // Only a fresh or released player gets the path and the loading overlay. A paused one
            // is already in a playback state, so start() resumes it without reloading.
            if (!holder.videoView.isInPlaybackState()) {
                holder.videoView.setVideoPath(item.fileUrl);
                holder.loadingView.setVisibility(View.VISIBLE);
                item.selected = true;
            }
            holder.videoView.start();
            holder.playButton.setVisibility(View.INVISIBLE);
            item.showAuditHint = false;
            // Recorded last, so stopCurrentVideo and the next play tap on another row know which
            // holder and item to stop.
            playingHolder = holder;
            playingItem = item;
            currentPlayingPosition = position;
        }
    }

    /**
     * Handles a tap on the video surface. It pauses only while the video is playing and sets
     * showAuditHint, so a rebind keeps the play button visible.
     */
    private class PauseClickListener implements View.OnClickListener {
        VideoViewHolder holder;
        MediaItem item;

        PauseClickListener(VideoViewHolder holder, MediaItem dtoObject) {
            this.holder = holder;
            this.item = dtoObject;
        }

        @Override
        public void onClick(View v) {
            if (holder.videoView != null && holder.videoView.isPlaying()) {
                holder.videoView.pause();
                holder.playButton.setVisibility(View.VISIBLE);
                item.showAuditHint = true;
            }
        }
    }

    /**
     * Does nothing when currentPlayingPosition is -1. Otherwise it releases the recorded player
     * and clears all three playback fields, so the next play tap starts from a new path.
     */
    public void stopCurrentVideo() {
        if (currentPlayingPosition != -1) {
            stopPlayback(playingHolder, playingItem);
            playingHolder = null;
            playingItem = null;
            currentPlayingPosition = -1;
        }
    }

    /**
     * Releases the player and brings back the row's play button, thumbnail, badge and time. The
     * matching item flags are reset too, so getView restores the same look if the row is rebound.
     */
    public void stopPlayback(VideoViewHolder holder, MediaItem item) {
        Logger2.info("AnchorWorkListAdapter", "stopPlayback");
        holder.videoView.release();
        holder.playButton.setVisibility(View.VISIBLE);
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.checkDetail.setVisibility(View.VISIBLE);
        holder.uploadTime.setVisibility(View.VISIBLE);
        holder.loadingView.setVisibility(View.INVISIBLE);
        item.showAuditHint = true;
        item.canCheck = true;
        item.canDelete = true;
        item.canEdit = true;
        item.selected = false;
    }

    /**
     * One instance is created per bind and tied to that bind's holder and item. Errors, completion
     * and qualifying surface loss all end in stopCurrentVideo.
     */
    private class VideoStateListener implements QiQiVideoView.VideoViewStateListener {
        VideoViewHolder holder;
        MediaItem item;

        VideoStateListener(VideoViewHolder holder, MediaItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger2.info("AnchorWorkListAdapter", "onPrepared");
        }

        /**
         * Shows a toast, then tears down through stopCurrentVideo, which acts on whichever video
         * is recorded as playing.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            ToastUtils.showToast(context, R.string.qiqi_play_video_error);
            stopCurrentVideo();
            return true;
        }

        @Override
        public void onBufferingStart() {
            Logger2.info("AnchorWorkListAdapter", "startBuffer");
            holder.loadingView.setVisibility(View.VISIBLE);
            item.selected = true;
        }

        /**
         * When buffering ends the video frames are showing, so the thumbnail, badge and time are
         * hidden. Their item flags are cleared so they stay hidden on rebind.
         */
        @Override
        public void onBufferingEnd() {
            Logger2.info("AnchorWorkListAdapter", "endBuffer");
            holder.loadingView.setVisibility(View.INVISIBLE);
            holder.thumbnail.setVisibility(View.INVISIBLE);
            holder.checkDetail.setVisibility(View.INVISIBLE);
            holder.uploadTime.setVisibility(View.INVISIBLE);
            item.canCheck = false;
            item.canDelete = false;
            item.canEdit = false;
            item.selected = false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            stopCurrentVideo();
            Logger2.debug("AnchorWorkListAdapter", "playCompletion");
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger2.debug("AnchorWorkListAdapter", "percent: " + percent);
        }

        /**
         * Stops playback only if this holder is the one recorded as playing. A surface destroyed
         * in some other recycled row leaves the current playback alone.
         */
        @Override
        public void onSurfaceDestroyed() {
            if (playingHolder == holder) {
                stopCurrentVideo();
            }
            Logger2.debug("AnchorWorkListAdapter", "onSurfaceDestory");
        }

        /**
         * Fits the video, centered and with its aspect ratio kept, inside a square whose side
         * matches the frame. With a 1020px side, a 1920×1080 video gets height 1020 × 1080 / 1920
         * = 573 (integer division), and a 720×1280 one gets width 573.
         */
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            int size = NetworkUtils.getScreenWidth((Activity) context) - NetworkUtils.dip2px(context, 20);
            FrameLayout.LayoutParams vlayoutParams = null;
            if (width > height) {
                int newHeight = size * height / width;
                vlayoutParams = new FrameLayout.LayoutParams(size, newHeight, Gravity.CENTER);
            } else if (height > width) {
                int newWidth = size * width / height;
                vlayoutParams = new FrameLayout.LayoutParams(newWidth, size, Gravity.CENTER);
            } else {// 正好为正方形
                vlayoutParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
            }
            holder.videoView.setLayoutParams(vlayoutParams);
        }
    }

    /**
     * Caches an image row's child views. They are looked up once per inflated view and kept in its
     * tag.
     */
    public class ImageViewHolder {
        public CircelAnimImageView maskView; // 遮罩动画操作图层
        public UploadProgressBar uploadProgressBar; // 上传进度条
        public ImageView thumbnail;
        public TextView checkDetail;
        public TextView uploadTime;
        public FrameLayout frameLayout;

        public ImageViewHolder(View itemView) {
            frameLayout = (FrameLayout) itemView.findViewById(R.id.framelayout);
            thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
            checkDetail = (TextView) itemView.findViewById(R.id.check_detail);
            uploadTime = (TextView) itemView.findViewById(R.id.upload_time);
            maskView = (CircelAnimImageView) itemView.findViewById(R.id.qiqi_anchor_viewpager_mask);
            uploadProgressBar = (UploadProgressBar) itemView.findViewById(R.id.upload_progressbar);
        }
    }

    /**
     * Does the same for video rows and adds the player, play button and loading overlay. Both
     * layouts use the same ids for the shared views.
     */
    public class VideoViewHolder {
        public QiQiVideoView videoView;
        public CircelAnimImageView maskView; // 遮罩动画操作图层
        public UploadProgressBar uploadProgressBar; // 上传进度条
        public FrameLayout frameLayout;
        public ImageView thumbnail;
        public TextView checkDetail;
        public TextView uploadTime;
        public ImageView playButton;
        public RelativeLayout loadingView;

        public VideoViewHolder(View itemView) {
            frameLayout = (FrameLayout) itemView.findViewById(R.id.framelayout);
            videoView = (QiQiVideoView) itemView.findViewById(R.id.surfaceView);
            thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
            checkDetail = (TextView) itemView.findViewById(R.id.check_detail);
            uploadTime = (TextView) itemView.findViewById(R.id.upload_time);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            loadingView = (RelativeLayout) itemView.findViewById(R.id.qiqi_view_loading);
            maskView = (CircelAnimImageView) itemView.findViewById(R.id.qiqi_anchor_viewpager_mask);
            uploadProgressBar = (UploadProgressBar) itemView.findViewById(R.id.upload_progressbar);
        }
    }

    /**
     * Extracts a frame from the local video at fileUrl. The result may be null, and setImageBitmap
     * then leaves the thumbnail empty.
     */
    @SuppressWarnings("deprecation")
    private Bitmap createVideoThumbnail(String fileUrl, int kind) {
        return ThumbnailUtils.createVideoThumbnail(fileUrl, kind);
    }

    /**
     * Decodes a local file into a full-resolution bitmap. It returns null when the file is
     * missing, cannot be decoded or throws, and closes the stream in every case.
     */
    public static Bitmap loadBitmap(String fileUrl) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileUrl);
            bitmap = BitmapFactory.decodeStream(fis);// 转换为bitmap
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /** 开始上传,显示进度 */
    public void startUploadProgress() {
        // Has an effect only after getView has bound position 0 with an order -1 item, and only
        // for the holder matching FindAnchorState.pageIndex: 1 for images, 2 for videos. The range
        // is set to 100 before progress starts at 0, and the bar is given the row's thumbnail
        // through setblurrBg and scheduleBlur.
        if (firstImageHolder != null && FindAnchorState.pageIndex == 1) {
            firstImageHolder.uploadProgressBar.setVisibility(View.VISIBLE);
            firstImageHolder.maskView.startLoadingAnimation();
            firstImageHolder.uploadProgressBar.setMax(100);
            firstImageHolder.uploadProgressBar.setblurrBg(firstImageHolder.thumbnail);
            firstImageHolder.uploadProgressBar.scheduleBlur();
            firstImageHolder.uploadProgressBar.setProgress(0);
        }
        if (firstVideoHolder != null && FindAnchorState.pageIndex == 2) {
            firstVideoHolder.uploadProgressBar.setVisibility(View.VISIBLE);
            firstVideoHolder.maskView.startLoadingAnimation();
            firstVideoHolder.uploadProgressBar.setMax(100);
            firstVideoHolder.uploadProgressBar.setblurrBg(firstVideoHolder.thumbnail);
            firstVideoHolder.uploadProgressBar.scheduleBlur();
            firstVideoHolder.uploadProgressBar.setProgress(0);
        }
    }

    /** 设置上传进度 */
    public void setUploadProgress(int progressIndex) {
        // progressIndex is read on the 0–100 scale set by startUploadProgress.
        if (firstImageHolder != null && FindAnchorState.pageIndex == 1) {
            firstImageHolder.uploadProgressBar.setProgress(progressIndex);
        }
        if (firstVideoHolder != null && FindAnchorState.pageIndex == 2) {
            firstVideoHolder.uploadProgressBar.setProgress(progressIndex);
        }
    }

    /** 隐藏进度条 */
    public void hideUploadProgress() {
        // Only hides the bar. The mask is left for showMaskAnimation to end.
        if (firstImageHolder != null && FindAnchorState.pageIndex == 1) {
            firstImageHolder.uploadProgressBar.setVisibility(View.INVISIBLE);
        }
        if (firstVideoHolder != null && FindAnchorState.pageIndex == 2) {
            firstVideoHolder.uploadProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /** 取消 */
    public void onCancel() {
        // Drops both stored holders, so later progress calls do nothing until getView binds
        // position 0 again. releaseHolders does the same.
        if (firstImageHolder != null) {
            firstImageHolder = null;
        }
        if (firstVideoHolder != null) {
            firstVideoHolder = null;
        }
    }

    /** 显示遮罩动画层 */
    public void showMaskAnimation(final MediaItem item) {
        // The holder is copied into a final local because a rebind may reassign the field before
        // the animation ends. The end callback hides the mask, clears item.uploading so rebinding
        // keeps the mask hidden, and drops the stored holder.
        if (firstImageHolder != null && FindAnchorState.pageIndex == 1) {
            firstImageHolder.checkDetail.setVisibility(View.VISIBLE);
            final ImageViewHolder imageHolder = firstImageHolder;
            firstImageHolder.maskView.startEndAnimation(new CircelAnimImageView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    imageHolder.maskView.setVisibility(View.INVISIBLE);
                    item.uploading = false;
                    firstImageHolder = null;
                }
            });
        }

        if (firstVideoHolder != null && FindAnchorState.pageIndex == 2) {
            firstVideoHolder.checkDetail.setVisibility(View.VISIBLE);
            // Video rows also get their play button back, since a row with an upload in progress
            // may have it hidden.
            firstVideoHolder.playButton.setVisibility(View.VISIBLE);
            final VideoViewHolder videoHolder = firstVideoHolder;
            firstVideoHolder.maskView.startEndAnimation(new CircelAnimImageView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    videoHolder.maskView.setVisibility(View.INVISIBLE);
                    item.uploading = false;
                    firstVideoHolder = null;
                }
            });
        }
    }

    /** 取消,释放 */
    public void releaseHolders() {
        if (firstImageHolder != null) {
            firstImageHolder = null;
        }
        if (firstVideoHolder != null) {
            firstVideoHolder = null;
        }
    }

}
