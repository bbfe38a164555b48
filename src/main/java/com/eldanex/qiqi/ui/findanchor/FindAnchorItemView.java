/*
 * Shows one anchor as a card in a swipe-fling stack, in one of two layouts chosen by infoMode. The
 * main layout shows a single media item, with tap-to-play video. The info layout shows a photo
 * pager with page dots. bindItem inflates the layout only when inflatedRoot is null and caches its
 * child views in public fields, so b() and c() clear it to swap layouts, while a(swipeItem,
 * listPosition) rebinds data into the views it already has. bindVideoItem wires playback listeners
 * and loadImage starts Fresco loads. All of them read and write shared FindAnchorActivity state
 * such as currentPage, isHandlingSwipe, pendingImageUrls and blurryLayout.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.graphics.drawable.BitmapDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorVisitUrl;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.QiQiImageView;
import com.eldanex.qiqi.widget.QiQiVideoView;
import com.lorentzos.flingswipe.SwipeFlingItemView;
import com.nineoldandroids.view.ViewHelper;

public class FindAnchorItemView extends SwipeFlingItemView {
    /**
     * Set from the constructor's context; the card reads and changes many of its fields, so
     * several cards share that state.
     */
    private FindAnchorActivity activity;
    /**
     * Null means the next bindItem must clear this view's children and inflate a layout again; b()
     * and c() null it to force that.
     */
    private View inflatedRoot;
    private View layoutRoot;
    /**
     * False selects the main layout with a single media item; true selects the info layout with
     * the pager and dots. Also returned by a().
     */
    public boolean infoMode = false;
    public FindAnchorBean anchorItem;
    public LinearLayout dotsContainer;
    public View swipeLeftIndicator;
    public View swipeRightIndicator;
    public ImageView likeSmallIcon;
    public ImageView notLikeSmallIcon;
    public QiQiImageView anchorImage;
    public QiQiVideoView videoView;
    public ImageView playButton;
    public View loadingView;
    public TextView likeCountView;
    public View namePanel;
    public Button infoButton;
    public TextView nameText;
    public ViewPagerCompat pager;
    public View contentView;
    /**
     * Set when a new item is bound; serves only as the base for the elapsed times logged during
     * binding, with lastTimestamp holding the latest sample.
     */
    long initTime;
    long lastTimestamp = 0L;
    /**
     * Kept by bindItem so that b() and c() can rebind the same item without being passed it again.
     */
    private com.lorentzos.flingswipe.a_2 swipeItem;
    private int listPosition;

    /**
     * The context must be a FindAnchorActivity, or the cast throws ClassCastException.
     */
    public FindAnchorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FindAnchorActivity) context;
    }

    @Override
    public View getRoot() {
        // The card view (fa_layout) found on inflation; null until the first bind.
        return layoutRoot;
    }

    @Override
    public boolean a() {
        return infoMode;
    }

    @Override
    public void a(com.lorentzos.flingswipe.a_2 swipeItem, int listPosition) {
        // Binds a new item in main mode at page 0. inflatedRoot is not cleared, so the views
        // already inflated are reused and only the data changes.
        super.a(swipeItem, listPosition);
        this.initTime = System.currentTimeMillis();
        infoMode = false;
        bindItem(swipeItem, listPosition, 0);
    }

    @Override
    public void b() {
        // Clearing inflatedRoot forces the main layout to be inflated again. Binding at
        // activity.currentPage keeps the page the user was on.
        super.b();
        inflatedRoot = null;
        infoMode = false;
        bindItem(swipeItem, listPosition, activity.currentPage);
    }

    @Override
    public void c() {
        // Same as b() but inflates the info layout, which holds the pager.
        super.c();
        inflatedRoot = null;
        infoMode = true;
        bindItem(swipeItem, listPosition, activity.currentPage);
    }

    @Override
    public boolean a(MotionEvent event) {
        // Returns true without consulting the base class for touches on the play button, the video
        // view, or the info button inside the name panel. Any other touch goes to the base
        // implementation.
        if (UiUtils.isTouchInsideView(playButton, event) || UiUtils.isTouchInsideView(videoView, event) || (UiUtils.isTouchInsideView(namePanel, event) && UiUtils.isTouchInsideView(infoButton, event))) {
            return true;
        }
        return super.a(event);
    }

    private void bindItem(com.lorentzos.flingswipe.a_2 swipeItem, int listPosition, int position) {
        Logger2.log("FindAnchorItemView", "init mIsInMainView:" + activity.inMainView + " listPosition " + listPosition + " isChangedToInfo " + infoMode);
        this.listPosition = listPosition;
        this.swipeItem = swipeItem;
        // The item must be a FindAnchorBean, or the cast throws.
        anchorItem = (FindAnchorBean) swipeItem;

        Logger2.log("FindAnchorItemView", "root :" + inflatedRoot);
        if (inflatedRoot == null) {
            // View.inflate with this as root attaches the new layout to this view, so the old
            // children are removed first to keep the two layouts from stacking.
            removeAllViews();

            Logger2.log("FindAnchorItemView", "root is null isChangedToInfo :" + infoMode);
            if (!infoMode) {
                // With a non-null root, View.inflate returns that root (this view), so the
                // findViewById lookups below search the whole card.
                inflatedRoot = View.inflate(activity, R.layout.qiqi_find_anchor_main_item, this);
            } else {
                inflatedRoot = View.inflate(activity, R.layout.qiqi_find_anchor_list_item, this);
            }
            Logger2.log("FindAnchorItemView", "root is null inflate :" + inflatedRoot);

            anchorImage = (QiQiImageView) inflatedRoot.findViewById(R.id.fa_anchor_image);
            // Guarded because the inflated layout may not contain this view.
            if (anchorImage != null) {
                anchorImage.getHierarchy().setPlaceholderImage(activity.blurDefaultDrawable, ScalingUtils.ScaleType.CENTER_CROP);
            }

            swipeLeftIndicator = inflatedRoot.findViewById(R.id.fa_swipe_left_indicator);
            swipeRightIndicator = inflatedRoot.findViewById(R.id.fa_swipe_right_indicator);
            videoView = (QiQiVideoView) inflatedRoot.findViewById(R.id.qiqi_find_anchor_video);
            playButton = (ImageView) inflatedRoot.findViewById(R.id.qiqi_find_anchor_play);
            loadingView = inflatedRoot.findViewById(R.id.qiqi_view_loading);
            pager = (ViewPagerCompat) inflatedRoot.findViewById(R.id.fa_vp);
            likeCountView = (TextView) inflatedRoot.findViewById(R.id.fa_anchor_like_count);
            namePanel = inflatedRoot.findViewById(R.id.fa_name_panel);
            infoButton = (Button) inflatedRoot.findViewById(R.id.fa_btn_anchor_info);
            nameText = (TextView) inflatedRoot.findViewById(R.id.fa_anchor_name);
            likeSmallIcon = (ImageView) inflatedRoot.findViewById(R.id.find_anchor_info_like_small);
            notLikeSmallIcon = (ImageView) inflatedRoot.findViewById(R.id.find_anchor_info_notlike_small);
            dotsContainer = (LinearLayout) inflatedRoot.findViewById(R.id.find_anchor_info_dots);
            contentView = inflatedRoot.findViewById(R.id.content);

            // set card size
            layoutRoot = inflatedRoot.findViewById(R.id.fa_layout);

            // Example: with cardWidth 600.7, sideCardOffset 40 and cardMargin 12.5, the card
            // becomes 600 wide and 640 high with 12-pixel side margins, because each float is
            // truncated by the cast.
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
            rootParams.width = (int) (activity.cardWidth);
            rootParams.height = (int) (activity.cardWidth) + activity.sideCardOffset;
            rootParams.leftMargin = (int) (activity.cardMargin);
            rootParams.rightMargin = (int) (activity.cardMargin);
            layoutRoot.setLayoutParams(rootParams);

            // The small like and not-like icons start fully transparent and rotated by 50 degrees.
            // These listeners are registered only when the layout is inflated, not on every
            // rebind.
            ViewHelper.setAlpha(likeSmallIcon, 0.0f);
            ViewHelper.setAlpha(notLikeSmallIcon, 0.0f);
            ViewHelper.setRotation(likeSmallIcon, 50.0f);
            ViewHelper.setRotation(notLikeSmallIcon, 50.0f);

            likeSmallIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts on the container's selected card, not necessarily this one. The like
                    // icon passes 3 and the not-like icon passes 4 to switchToMainView.
                    activity.switchToMainView(activity.flingContainer.getSelectedView(), 3);
                }
            });

            notLikeSmallIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.switchToMainView(activity.flingContainer.getSelectedView(), 4);
                }
            });

            infoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.log("FindAnchorItemView", "btninfoview onclick");
                    activity.switchToInfoView(activity.flingContainer.getSelectedView());
                }
            });
        }

        // The count is placed inside an HTML font tag and rendered through Html.fromHtml, so only
        // the number is colored.
        String likeCountString = "\u5df2\u6709<font color='#f92e3f'>" + anchorItem.loveCount + "</font>\u4eba\u559c\u6b22";
        likeCountView.setText(Html.fromHtml(likeCountString));
        nameText.setText(anchorItem.anchorName);

        Logger2.log("FindAnchorItemView", "name " + anchorItem.anchorName);

        Logger2.log("FindAnchorItemView", "activity.mIsInMainView :" + activity.inMainView + ",isChangedToInfo :"
                + infoMode);
        if (!infoMode) {
            this.lastTimestamp = System.currentTimeMillis();
            Logger2.log("FindAnchorItemView", "init vp item time cost before :" + (lastTimestamp - initTime));
            // The small icons accept clicks only in info mode and are made unclickable here in
            // main mode.
            likeSmallIcon.setClickable(false);
            notLikeSmallIcon.setClickable(false);
            // contentView serves as this media item's page view, whose background turns black
            // while a non-square video plays.
            bindVideoItem(listPosition, position, anchorImage, swipeLeftIndicator, swipeRightIndicator, videoView,
                    playButton, loadingView, contentView);

            this.lastTimestamp = System.currentTimeMillis();
            Logger2.log("FindAnchorItemView", "init vp item time cost :" + (lastTimestamp - initTime));

        } else {
            likeSmallIcon.setClickable(true);
            notLikeSmallIcon.setClickable(true);

            // Without a dots container, no pager is set up at all.
            if (dotsContainer != null) {
                dotsContainer.removeAllViews();
                // Unlike bindVideoItem, this path needs visitUrls to be non-null.
                final int size = anchorItem.visitUrls.size();
                final ImageView[] dots = new ImageView[size];
                // Example: with 3 URLs, three dots are added; the first uses the selected
                // drawable, and the second and third get a left margin of cardShadowOffset. With 0
                // or 1 URLs the array keeps null entries and the row is hidden; onPageSelected
                // checks count > 1 before touching the dots.
                if (size > 1) {
                    for (int i = 0; i < size; i++) {
                        dots[i] = new ImageView(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (i != 0) {
                            layoutParams.setMargins(activity.cardShadowOffset, 0, 0, 0);
                        }
                        dots[i].setLayoutParams(layoutParams);
                        if (i == 0) {
                            dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_selected);
                        } else {
                            dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_normal);
                        }
                        dotsContainer.addView(dots[i]);
                    }
                    dotsContainer.setVisibility(View.VISIBLE);
                } else {
                    dotsContainer.setVisibility(View.GONE);
                }

                setupPager(listPosition, dots, size);
            }
        }

    }

    /**
     * Picks visitUrls[position]. mediaType 1 shows fileUrl as an image. mediaType 2 shows thumbUrl
     * as the image and keeps fileUrl as the video stream. Any other type leaves url empty and
     * shows no play button. The caller passes in the views, so the same method serves the main
     * card and each pager page.
     */
    private void bindVideoItem(final int listPosition, final int position, final QiQiImageView anchorImage, final View swipeLeftIndicator,
                               final View swipeRightIndicator, final QiQiVideoView videoView, final ImageView playButton, final View loadingView,
                               final View pageView) {
        Logger2.log("FindAnchorItemView", "initVPItem :" + swipeLeftIndicator);

        // The swipe indicators are hidden again on every bind.
        ViewHelper.setAlpha(swipeLeftIndicator, 0.0f);
        ViewHelper.setAlpha(swipeRightIndicator, 0.0f);

        String url = "";
        boolean isVideo = false;
        AnchorVisitUrl anchorVisitUrl = null;
        if (anchorItem.visitUrls != null && anchorItem.visitUrls.size() > 0) {
            // position must be a valid index into visitUrls; it comes from activity.currentPage or
            // from the pager position.
            anchorVisitUrl = anchorItem.visitUrls.get(position);
            if (anchorVisitUrl.mediaType == 1) {
                url = anchorVisitUrl.fileUrl;
                isVideo = false;
            } else if (anchorVisitUrl.mediaType == 2) {
                isVideo = true;
                url = anchorVisitUrl.thumbUrl;
            }
        }

        if (isVideo && anchorVisitUrl != null) {
            final String videoUrl = anchorVisitUrl.fileUrl;

            // The play button is shown only for video items and hidden in the else branch below.
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps are ignored while the bottom panel is expanded. If a uri is already
                    // set, playback resumes only while isHandlingSwipe is true (the video tap
                    // handler sets it on pause), and the flag is cleared. Otherwise the video is
                    // sized, given its path and started, with the loading view shown.
                    if (!activity.bottomPanel.isExpanded()) {
                        if (videoView.uri != null) {
                            if (activity.isHandlingSwipe) {
                                Logger2.log("FindAnchorItemView", "btnplay click start");
                                activity.isHandlingSwipe = false;
                                videoView.start();
                                playButton.setVisibility(View.GONE);
                            }
                        } else {
                            Logger2.log("FindAnchorItemView", "btnplay click setvideopath qiQiVideoView.mUri :" + videoView.uri);
                            videoView.setVisibility(View.VISIBLE);
                            if (videoView.uri == null) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                                // The video starts as a cardWidth square; onVideoSizeChanged then
                                // corrects it once the real dimensions are known.
                                layoutParams.height = layoutParams.width = (int) (activity.cardWidth);
                                Logger2.log("FindAnchorItemView",
                                        "isLayoutRequested qiQiVideoView param:" + videoView.getParent().isLayoutRequested());
                                videoView.setLayoutParams(layoutParams);
                                videoView.setVideoPath(videoUrl);
                                loadingView.setVisibility(View.VISIBLE);
                            }

                            videoView.start();
                            playButton.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Does nothing until a uri has been set. If isHandlingSwipe is true, a tap switches
            // between the main and info views instead of resuming playback. Otherwise a playing
            // video is paused and the flag is set; a stopped one returns to the thumbnail state.
            videoView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger2.log("FindAnchorItemView", "qiQiVideoView onclick");
                    if (videoView.uri != null) {
                        if (activity.isHandlingSwipe) {
                            Logger2.log("FindAnchorItemView", "qiQiVideoView click ispause switch");
                            activity.isHandlingSwipe = false;
                            playButton.setVisibility(View.GONE);
                            if (activity.inMainView) {
                                activity.switchToInfoView(activity.flingContainer.getSelectedView());
                            } else {
                                activity.switchToMainView(activity.flingContainer.getSelectedView(), 2);
                            }
                        } else {
                            if (videoView.isPlaying()) {
                                Logger2.log("FindAnchorItemView", "qiQiVideoView click isplaying pause");
                                videoView.pause();
                                activity.isHandlingSwipe = true;
                                loadingView.setVisibility(View.INVISIBLE);
                                playButton.setImageResource(R.drawable.qiqi_find_anchor_video_play);
                                playButton.setVisibility(View.VISIBLE);
                            } else {
                                Logger2.log("FindAnchorItemView", "qiQiVideoView click  stop");
                                pageView.setBackgroundColor(0);
                                videoView.setVisibility(View.INVISIBLE);
                                anchorImage.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.INVISIBLE);
                                playButton.setImageResource(R.drawable.qiqi_find_anchor_video_play);
                                playButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

            videoView.setOnVideoViewStateListener(new QiQiVideoView.VideoViewStateListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Fits the longer side to cardWidth and keeps the aspect ratio. Example: card
                    // 600 and a 1280x720 video give 600x337 (600*720/1280 = 337.5, cut by integer
                    // division); 720x1280 gives 337x600. Square videos keep the square size set at
                    // play time.
                    if (width != height) {
                        Logger2.log("FindAnchorItemView", "onVideoSizeChanged :" + width + "," + height);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                        int finalSize = (int) activity.cardWidth;
                        if (width > height) {
                            layoutParams.width = finalSize;
                            layoutParams.height = finalSize * height / width;
                        } else if (height > width) {
                            layoutParams.width = finalSize * width / height;
                            layoutParams.height = finalSize;
                        } else {
                            layoutParams.width = finalSize;
                            layoutParams.height = finalSize;
                        }
                        videoView.setLayoutParams(layoutParams);
                        // The opaque black page background fills the space the resized video
                        // leaves free.
                        pageView.setBackgroundColor(0xFF000000);
                    }
                }

                @Override
                public void onSurfaceDestroyed() {
                    // Returns to the thumbnail state, as onCompletion does, so the play button can
                    // start the video again.
                    pageView.setBackgroundColor(0);
                    videoView.setVisibility(View.INVISIBLE);
                    anchorImage.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    playButton.setImageResource(R.drawable.qiqi_find_anchor_video_play);
                }

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Once the player is ready the thumbnail and spinner are hidden, leaving the
                    // video surface visible.
                    anchorImage.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    anchorImage.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    playButton.setImageResource(R.drawable.qiqi_find_anchor_video_play);
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Restores the thumbnail state and shows a toast with the play error text.
                    anchorImage.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    ToastUtils.show(activity, activity.getString(R.string.qiqi_play_error), true);
                    playButton.setImageResource(R.drawable.qiqi_find_anchor_video_play);
                    return true;
                }

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }

                @Override
                public void onBufferingStart() {
                    // The loading view is visible only while buffering is reported.
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBufferingEnd() {
                    loadingView.setVisibility(View.INVISIBLE);
                }

            });
        } else {
            playButton.setVisibility(View.GONE);
        }

        // These resets run on every bind, for images and videos alike.
        loadingView.setVisibility(View.INVISIBLE);
        videoView.setBackgroundColor(0);
        Logger2.log("FindAnchorItemView", "url :" + url);

        this.lastTimestamp = System.currentTimeMillis();
        Logger2.log("FindAnchorItemView", "init vp item time cost before loading drawable :" + (lastTimestamp - initTime));
        Logger2.log("FindAnchorItemView", "init anchorImage.getCurrentDrawable() :" + anchorImage.getCurrentDrawable() + ",alpha :"
                + ViewHelper.getAlpha(anchorImage) + ", visibilty :" + anchorImage.getVisibility());
        // The image is reset unless it already holds a bitmap drawable and its tag equals this url. An
        // empty or missing tag always resets. This keeps an already loaded image when the same URL
        // is rebound.
        if (anchorImage.getCurrentDrawable() == null || !(anchorImage.getCurrentDrawable() instanceof BitmapDrawable)) {
            anchorImage.clearController();
        } else {
            // The tag is expected to be a String; within this view it is only ever set to url,
            // below.
            Object tag = anchorImage.getTag();
            if (tag == null) {
                anchorImage.clearController();
            } else {
                String tagString = (String) tag;
                Logger2.log("FindAnchorItemView", "tag :" + tagString);
                if (TextUtils.isEmpty(tagString) || !tagString.equals(url)) {
                    anchorImage.clearController();
                } else {
                    Logger2.log("FindAnchorItemView", "tag equals url");
                }
            }
        }

        this.lastTimestamp = System.currentTimeMillis();
        Logger2.log("FindAnchorItemView", "init vp item time cost before set tag :" + (lastTimestamp - initTime));
        // Records which URL this image is meant to show; the keep check on the next bind and
        // onPageSelected both read it.
        anchorImage.setTag(url);

        loadImage(listPosition, position, url, anchorImage);

        this.lastTimestamp = System.currentTimeMillis();
        Logger2.log("FindAnchorItemView", "init vp item time cost after loading drawable :" + (lastTimestamp - initTime));
    }

    /**
     * activity.pendingImageUrls holds the URLs whose load was already started. On a new URL this
     * clears the image, shows the loading background when this is the first card's current page,
     * records the URL and starts a Fresco load with an ImageLoadListener. On a URL already
     * recorded, no load is started; only the loading background is set again for the first card's
     * current page.
     */
    private void loadImage(final int listPosition, final int position, final String url, final QiQiImageView anchorImage) {
        if (!activity.pendingImageUrls.contains(url)) {
            Logger2.log(
                    "FindAnchorItemView",
                    "instantiateItem listPosition " + listPosition + ",position :" + position
                            + ",mLoadingImageTasks contains " + url);

            anchorImage.clearController();
            if (listPosition == 0) {
                if (position == activity.currentPage) {
                    activity.blurryLayout.setAboveDrawable(activity.loadingBgDrawable, url);
                }
            }
            activity.pendingImageUrls.add(url);
            // isVisibleToUser works as a one-shot flag: it is cleared here, so only the first load
            // after it is set is timed, under monitorTag.
            if (activity.isVisibleToUser) {
                activity.isVisibleToUser = false;
                activity.monitorTag = url;
                PerfMonitor.setMonitorStartTime("FindAnchorImageLoadTime");
            }
            try {
                FindAnchorActivity.ImageLoadListener listener = new FindAnchorActivity.ImageLoadListener(activity, this, position, url);
                // setOldController lets Fresco reuse the image view's current controller rather
                // than always building a new one.
                com.facebook.drawee.backends.pipeline.PipelineDraweeController draweeController = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener).setUri(url).setOldController(anchorImage.getController()).build();
                anchorImage.setController(draweeController);

            } catch (Throwable e) {
                // A failure while building the controller is printed and swallowed; the URL stays
                // in pendingImageUrls.
                e.printStackTrace();
            }
        } else {
            Logger2.log("FindAnchorItemView", "instantiateItem listPosition " + listPosition + ",position :" + position
                    + ",other " + url);
            if (position == activity.currentPage) {
                if (listPosition == 0) {
                    Logger2.log("FindAnchorItemView", "instantiateItem listPosition " + listPosition + ",position :"
                            + position + ",other selected");
                    activity.blurryLayout.setAboveDrawable(activity.loadingBgDrawable, url);
                }
            }
        }
    }

    /**
     * Supplies one page per visit URL. Each page binds its own media views through bindVideoItem,
     * using the card's list index.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private FindAnchorBean anchor;
        private int listIndex;
        private GestureDetector mGestureDetector;

        public PhotoPagerAdapter(FindAnchorBean anchor, int index) {
            this.anchor = anchor;
            this.listIndex = index;
            mGestureDetector = new GestureDetector(activity, new TapGestureListener());
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return v == o;
        }

        @Override
        public int getCount() {
            return anchor.visitUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with attachToRoot false because the page is added to the container
            // explicitly below.
            View layout = LayoutInflater.from(activity).inflate(R.layout.qiqi_find_anchor_vp_item, container, false);
            final QiQiImageView anchorImage = (QiQiImageView) layout.findViewById(R.id.fa_anchor_image);
            anchorImage.getHierarchy().setPlaceholderImage(activity.blurDefaultDrawable, ScalingUtils.ScaleType.CENTER_CROP);
            final View swipeLeftIndicator = layout.findViewById(R.id.fa_swipe_left_indicator);
            final View swipeRightIndicator = layout.findViewById(R.id.fa_swipe_right_indicator);

            final QiQiVideoView videoView = (QiQiVideoView) layout.findViewById(R.id.qiqi_find_anchor_video);
            final ImageView playButton = (ImageView) layout.findViewById(R.id.qiqi_find_anchor_play);
            final View loadingView = layout.findViewById(R.id.qiqi_view_loading);
            final View pageView = layout;
            bindVideoItem(listIndex, position, anchorImage, swipeLeftIndicator, swipeRightIndicator, videoView,
                    playButton, loadingView, pageView);

            // Every touch is fed to the gesture detector and consumed. A confirmed single tap
            // switches to the main view unless the bottom panel is expanded.
            layout.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            // The id equals the page index, for example 0, 1 or 2; onPageSelected finds the
            // current page through pager.findViewById(getCurrentItem()).
            layout.setId(position);
            container.addView(layout);

            return layout;
        }

        private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!activity.bottomPanel.isExpanded()) {
                    activity.switchToMainView(activity.flingContainer.getSelectedView(), 2);
                }
                return true;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Installs the page transformer, a fresh adapter for this item, and the page-change listener,
     * then jumps to activity.currentPage. That call makes the info layout open on the page shown
     * before.
     */
    private void setupPager(int listPosition, final ImageView[] dots, final int count) {
        pager.setPageTransformer(true, activity.pageTransformer);
        pager.setAdapter(new PhotoPagerAdapter(anchorItem, listPosition));

        pager.setOnPageChangeListener(new ViewPagerCompat.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int scrollState) {
                // When the scroll state becomes 0, the mask is recomputed for the selected card's
                // root.
                if (scrollState == 0) {
                    Logger2.log("FindAnchorItemView", "onPageScrollStateChanged changemask");
                    activity.changeMask(activity.flingContainer.getSelectedView().getRoot());
                }
            }

            @Override
            public void onPageScrolled(int position, float rate, int offset) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same count > 1 guard as the dot creation, so the null entries left for
                // single-URL items are never read.
                if (count > 1) {
                    for (int i = 0; i < count; i++) {
                        if (position != i) {
                            dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_normal);
                        } else {
                            dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_selected);
                        }
                    }
                }
                // Looks the page up by its id, which instantiateItem set to the page index.
                View view = pager.findViewById(pager.getCurrentItem());
                QiQiImageView imageView;
                if (view != null) {
                    imageView = (QiQiImageView) view.findViewById(R.id.fa_anchor_image);
                    if (imageView != null) {
                        Logger2.log("FindAnchorItemView", "onPageSelected :" + imageView.getCurrentDrawable());
                    }
                    // If the page image is missing or not yet a bitmap drawable, the loading background
                    // is shown instead of the page's blurred image.
                    if (imageView == null || imageView.getCurrentDrawable() == null || (!(imageView.getCurrentDrawable() instanceof BitmapDrawable))) {
                        activity.blurryLayout.setAboveDrawable(activity.loadingBgDrawable, null);
                    } else {
                        activity.lastFinalImageUrl = (String) imageView.getTag();
                        activity.changeBgOnPageSelected();
                    }
                }
                // Updated last; later binds and the next setupPager start from this page.
                activity.currentPage = position;
            }
        });

        pager.setCurrentItem(activity.currentPage);
    }
}
