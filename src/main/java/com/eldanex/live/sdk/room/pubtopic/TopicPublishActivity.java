/*
 * Builds and publishes a post made of a title, body text, up to 18 photos, one voice clip, an
 * optional location and a required circle. Photos picked or removed keep selectedPhotos,
 * imagePaths and imageItems aligned by index, and a recorded clip fills recordedAudios and
 * audioItems. Publishing compresses images on a background task, hands audio and image items to
 * Ks3Uploader, and sends the post from onAllUploaded through CirclePostSender. The result arrives
 * in the EventBus subscriber, which exits on success. Unfinished input can be saved to a per-user
 * SharedPreferences draft on back press and offered again at the next onCreate.
 */
package com.eldanex.live.sdk.room.pubtopic;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.PhotoPickerAdapter;
import com.eldanex.live.sdk.bean.CirclesBean;
import com.eldanex.live.sdk.bean.NamedIdBean;
import com.eldanex.live.sdk.bean.TopicPublishBean;
import com.eldanex.live.sdk.bean.UploadItem;
import com.eldanex.live.sdk.media.AudioPlayView;
import com.eldanex.live.sdk.media.AudioRecordDialog;
import com.eldanex.live.sdk.photopicker.HorizontalListView;
import com.eldanex.live.sdk.photopicker.PhotoPicker;
import com.eldanex.live.sdk.photopicker.entity.PhotoItem;
import com.eldanex.live.sdk.stats.CirclePostSender;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.support.Ks3Uploader;
import com.eldanex.live.sdk.ui.DialogFactory;
import com.eldanex.live.sdk.ui.LoadingDialog;
import com.eldanex.live.sdk.ui.SelectCircleActivity;
import com.eldanex.live.sdk.view.EaseTitleBar;
import com.eldanex.medialibrary.player.IjkAudioPlayer;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPublishActivity extends BaseFragmentActivity implements BDLocationListener,
        PhotoPickerAdapter.DataChangedListener, PhotoPickerAdapter.PhotoPickerListener,
        PhotoPickerAdapter.PreviewPhotoListener, Ks3Uploader.UploadCallback,
        AudioRecordDialog.AudioConfirmListener {

    /**
     * Shows the picked photos; its adapter is built in setupPhotoAdapter and shares the
     * selectedPhotos list.
     */
    private HorizontalListView photoListView;
    private EaseTitleBar titleBarWrapper;
    /**
     * Shows how many title characters remain, updated by the text watchers while the title has
     * focus.
     */
    private TextView wordCountView;
    /**
     * Shown when uploading begins and dismissed on upload failure, on the publish callback or on
     * back press.
     */
    private LoadingDialog loadingDialog;
    private EditText titleEdit;
    private EditText contentEdit;
    private ImageButton audioButton;
    private TextView locationView;
    private ImageButton cancelLocationButton;
    private TextView circleView;
    private RelativeLayout rootLayout;
    private PhotoPickerAdapter photoAdapter;
    /**
     * Created lazily in startLocating, so the location tap handler can call it again without
     * building a second client.
     */
    private LocationClientOption locationOption;
    private LocationClient locationClient;
    private BDLocation currentLocation;
    /**
     * Enter is consumed once the title is longer than this, and the remaining-count view shows
     * this minus the title length.
     */
    private final int maxTitleLength = 30;
    /**
     * Enter is consumed in the body field once its text is longer than this.
     */
    private final int maxContentLength = 1000;
    private String logTag = TopicPublishActivity.class.getSimpleName();

    private AudioPlayView audioPlayView;
    private AudioRecordDialog audioDialog;
    /**
     * Backs the photo adapter directly, so changes to this list must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    /**
     * Holds at most one recorded clip: the name is the file path and the id is the duration, which
     * saveDraft stores as JSON.
     */
    private ArrayList<NamedIdBean> recordedAudios = new ArrayList<NamedIdBean>();
    /**
     * Rebuilt on each publish: audio items are added first and image items after compression, then
     * the whole list goes to Ks3Uploader.
     */
    private ArrayList<UploadItem> uploadItems = new ArrayList<>();
    /**
     * One entry per selected photo in the same order, because CompressUploadTask fills entries by
     * their index.
     */
    private ArrayList<UploadItem> imageItems = new ArrayList<>();
    /**
     * Holds the clip to upload; it is cleared whenever a new clip is recorded or the current one
     * is deleted.
     */
    private ArrayList<UploadItem> audioItems = new ArrayList<>();
    private ImageView deleteAudioButton;
    private LinearLayout audioLayout;
    private RelativeLayout audioParentLayout;
    private CirclesBean.Circle selectedCircle;
    private CirclesBean.Circle initialCircle;
    /**
     * Paths of the selected photos in adapter order, passed to the preview event when a photo is
     * tapped.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Runs CompressUploadTask; exitActivity calls shutdownNow on it, which interrupts a running
     * compression.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Handler handler = new Handler();
    /**
     * Only index 1 is used: it holds the vertical offset where the audio panel ends its slide-in,
     * and it is stored in the draft under "locationX".
     */
    private int[] locationOffsets = new int[2];
    /**
     * Draft store shared with clearDraft, which clears the whole file, including the saved flag
     * and user id.
     */
    private SharedPreferences draftPreferences;
    /**
     * Written under keyCacheType by saveDraft; handleBack also uses it to choose the dialog path
     * over a silent save.
     */
    private final int modeNone = 0;
    private final int modeSaved = 1;
    private final String keyCacheType = "cacheType";
    private final String keyTopicTitle = "topicTitle";
    private final String keyTopicContent = "topicContent";
    private final String keyAudioType = "audioType";
    private final String keyImageType = "imageType";
    private final String keyCircleId = "circle_id";
    private final String keyCircleName = "circle_name";
    private final String keyCircleColor = "circle_color";
    private final String keySaved = "save";
    private final String keyUserId = "user_id";
    private final String keyLocation = "location";
    private final String keyLng = "lng";
    private final String keyLat = "lat";
    /**
     * Coordinates are kept as strings; an empty string means none, and submitTopic then sends 0.0.
     */
    private String longitude = "";
    private String latitude = "";
    private String locationText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Circle passed in by the caller; if present, it is applied last in onCreate.
        initialCircle = (CirclesBean.Circle) getIntent().getSerializableExtra("param_circle");
        // Paired with the commit call on the same dispatcher in onDestroy.
        MessageDispatcher.getInstance().discard(this);
        draftPreferences = PrefsUtil.getTopicCachePrefs(getApplicationContext());
        setContentView(R.layout.topic_publish_activity_layout);
        // Views and the photo adapter must exist before checkSavedDraft, since restoring a draft
        // writes into them.
        initViews();
        checkSavedDraft();
        // Runs after checkSavedDraft, so a circle from the intent replaces whatever selectedCircle
        // held at this point.
        applyInitialCircle();
    }

    private void applyInitialCircle() {
        if (initialCircle != null) {
            selectedCircle = initialCircle;
            // The circle view's background must be a GradientDrawable, as set up in the layout;
            // the chip takes white text on the circle's own color.
            GradientDrawable drawable = (GradientDrawable) circleView.getBackground();
            circleView.setText(selectedCircle.name);
            circleView.setTextColor(Color.parseColor("#FFFFFFFF"));
            drawable.setColor(Color.parseColor(selectedCircle.color));
        }
    }

    /**
     * Offers the draft only when the saved flag is set and the stored user id equals the current
     * one. For example, a draft saved by user 42 while user 7 is signed in gives no dialog and
     * starts locating. Choosing to restore skips locating, because the draft carries its own
     * location. The return value is the saved flag alone, whatever the user check gave.
     */
    private boolean checkSavedDraft() {
        boolean saved = draftPreferences.getBoolean(keySaved, false);
        long currentUserId = LiveSDKManager.getInstance().getUserId();
        long savedUserId = draftPreferences.getLong(keyUserId, -1L);
        if (saved && savedUserId == currentUserId) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        restoreDraft();
                    } else {
                        // Declining removes the old draft so that it is not offered again.
                        clearDraft();
                        startLocating();
                    }
                }
            };
            DialogFactory.createConfirmDialog(TopicPublishActivity.this,
                    "是否继续编辑上次未发布的帖子?", "是",
                    "否", listener);
        } else {
            startLocating();
        }
        return saved;
    }

    /**
     * Fills the form from the stored draft. Text fields, the location, the circle, photos and the
     * voice clip are each restored only when their stored values are present.
     */
    private void restoreDraft() {
        String topicTitle = draftPreferences.getString(keyTopicTitle, "");
        String topicContent = draftPreferences.getString(keyTopicContent, "");
        int circle_id = draftPreferences.getInt(keyCircleId, -1);
        String circle_name = draftPreferences.getString(keyCircleName, "");
        String circle_color = draftPreferences.getString(keyCircleColor, "");
        String location = draftPreferences.getString(keyLocation, "");
        List<NamedIdBean> audioType = loadList(keyAudioType, draftPreferences,
                new TypeToken<List<NamedIdBean>>() {
                });
        List<PhotoItem> imageType = loadList(keyImageType, draftPreferences,
                new TypeToken<List<PhotoItem>>() {
                });
        titleEdit.setText(TextUtils.isEmpty(topicTitle) ? "" : topicTitle);
        contentEdit.setText(TextUtils.isEmpty(topicContent) ? "" : topicContent);
        // Coordinates are restored only together with a non-empty place name, matching how the
        // cancel button clears all three together.
        if (!TextUtils.isEmpty(location)) {
            locationText = location;
            longitude = draftPreferences.getString(keyLng, "");
            latitude = draftPreferences.getString(keyLat, "");
            locationView.setText(locationText);
            cancelLocationButton.setVisibility(View.VISIBLE);
        }
        // The default of -1 means no circle was stored, so any id that is not positive is treated
        // as none.
        if (circle_id > 0) {
            selectedCircle = new CirclesBean().new Circle();
            selectedCircle.id = circle_id;
            selectedCircle.color = circle_color;
            selectedCircle.name = circle_name;
            GradientDrawable drawable = (GradientDrawable) this.circleView.getBackground();
            this.circleView.setText(selectedCircle.name);
            this.circleView.setTextColor(Color.parseColor("#FFFFFFFF"));
            drawable.setColor(Color.parseColor(selectedCircle.color));
        }
        // Rebuilds the upload entries and preview paths from the saved photo paths, marked
        // unfinished, so publishing compresses them again.
        if (imageType != null && !imageType.isEmpty()) {
            imagePaths.clear();
            for (PhotoItem photo : imageType) {
                UploadItem upitem = new UploadItem();
                upitem.uploadType = Ks3Uploader.UploadType.IMAGE;
                upitem.url = photo.getPath();
                upitem.finished = false;
                imageItems.add(upitem);
                imagePaths.add(photo.getPath());
            }
            selectedPhotos.clear();
            selectedPhotos.addAll(imageType);
            photoAdapter.notifyDataSetChanged();
        }
        // Each saved NamedIdBean maps back to an audio UploadItem with its name as the file path
        // and its id as the duration, just as onAudioRecorded built it.
        if (audioType != null && audioType.size() > 0) {
            audioItems.clear();
            recordedAudios.clear();
            recordedAudios.addAll(audioType);
            for (NamedIdBean audio : audioType) {
                UploadItem up = new UploadItem();
                up.uploadType = Ks3Uploader.UploadType.AUDIO;
                up.file = new File(audio.name);
                up.startTime = audio.id;
                up.tag = up.file.getName();
                up.url = audio.name;
                audioItems.add(up);
            }
            UploadItem uploadItem = audioItems.get(0);
            // Restores the slide-in offset saved with the draft, so that animateAudioIn can run
            // before onWindowFocusChanged supplies a fresh value.
            locationOffsets[1] = draftPreferences.getInt("locationX", 0);
            showAudio(uploadItem.startTime, uploadItem);
        }
    }

    private void clearDraft() {
        // Commits synchronously; the next checkSavedDraft then reads the saved flag as false.
        PrefsUtil.getTopicCachePrefs(this).edit().clear().commit();
    }

    /**
     * Configures high-accuracy mode and the gcj02 coordinate type, registers this activity for
     * location callbacks, and reuses the client and option if they already exist.
     */
    private void startLocating() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
        }
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
        }
        locationOption.a(true);
        locationOption.b(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("gcj02");
        locationClient.setLocOption(locationOption);
        locationClient.b(this);
        locationClient.c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        // Balances the discard call made in onCreate.
        MessageDispatcher.getInstance().commit(this);
        // The client exists only if locating was started, so a restored draft may leave it null.
        if (locationClient != null) {
            locationClient.d();
            locationClient.c(this);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; 0 is returned when the resource cannot be
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Measures the audio panel once the window has focus, when layout is done. For example, a
     * panel top of 1200 px with a 72 px status bar gives an offset of 1128.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Rect rect = new Rect();
            audioParentLayout.getGlobalVisibleRect(rect);
            locationOffsets[1] = rect.top - getStatusBarHeight();
        }
    }

    /**
     * Finds the views and wires their listeners; the photo adapter is also attached here, so this
     * must run before any draft restore.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        // The filter registered below ignores repeated taps on the publish button, so a quick
        // double tap does not start two uploads.
        final ClickFilter filter = new ClickFilter();
        titleBarWrapper = (EaseTitleBar) findViewById(R.id.titleBar);
        rootLayout = (RelativeLayout) findViewById(R.id.rootView);
        audioParentLayout = (RelativeLayout) findViewById(R.id.rlAudioParent);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        titleBarWrapper.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleBarWrapper.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!filter.isRepeatClick(R.id.right_layout))
                    publishTopic();
            }
        });
        filter.addIds(new int[]{R.id.right_layout});
        wordCountView = (TextView) findViewById(R.id.tvMaxHint);
        titleEdit = (EditText) findViewById(R.id.etTopicTitle);
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Enter is consumed past the limit; other input still reaches the field.
                if (titleEdit.getText().length() > maxTitleLength && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        contentEdit = (EditText) findViewById(R.id.etTopicContent);
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (contentEdit.getText().length() > maxContentLength && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        bindTextWatchers(titleEdit, contentEdit);

        photoListView = (HorizontalListView) findViewById(R.id.rclPhotoView);
        photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at the index equal to the photo count is skipped; any other index is sent
                // as a one-based position along with imagePaths.
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    if (position != selectedPhotos.size()) {
                        LiveSDKManager.getInstance().postGiftListEvent(position + 1, imagePaths);
                    }
                }
            }
        });

        setupPhotoAdapter();
        audioButton = (ImageButton) findViewById(R.id.ibAudio);
        audioPlayView = (AudioPlayView) findViewById(R.id.audioPlayView);
        circleView = (TextView) findViewById(R.id.tvSelectCircle);
        // Starts the circle chip in a light grey until a circle is chosen.
        GradientDrawable drawable = (GradientDrawable) circleView.getBackground();
        drawable.setColor(Color.parseColor("#FFEAEAEA"));
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TopicPublishActivity.this, SelectCircleActivity.class);
                // Request code 256 is matched in onActivityResult to read the chosen circle.
                startActivityForResult(intent, 256);
            }
        });
        locationView = (TextView) findViewById(R.id.tvLocation);
        locationView.setText("获取位置");
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no client yet, it builds and starts one; otherwise it calls c() on the
                // existing client, the same call that ends startLocating.
                if (locationClient == null) {
                    startLocating();
                } else {
                    locationClient.c();
                }
            }
        });
        cancelLocationButton = (ImageButton) findViewById(R.id.ibCancelLocation);
        cancelLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text and both coordinates together, so submitTopic sends an empty
                // place and 0.0 for both.
                cancelLocationButton.setVisibility(View.GONE);
                locationView.setText("获取位置");
                locationText = "";
                longitude = "";
                latitude = "";
            }
        });
        audioLayout = (LinearLayout) findViewById(R.id.lllayout);
        deleteAudioButton = (ImageView) findViewById(R.id.ibDelAudio);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAudioRecorder();
            }
        });
    }

    /**
     * Checks run in order: network, then some text, then a chosen circle. Only when all pass does
     * the loading dialog appear and the upload begin.
     */
    private void publishTopic() {
        if (DisplayUtil.isNetworkAvailable(getApplicationContext())) {
            if (!hasContent())
                return;
            if (selectedCircle != null) {
                loadingDialog.show();
                startUpload();
                return;
            }
            // The empty negative label and the listener that does nothing make this a prompt the
            // user can only dismiss.
            DialogFactory.createConfirmDialog(TopicPublishActivity.this,
                    "请先选择此帖归属的圈子", "确定",
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            return;
        }
        ToastUtil.showToast(getApplicationContext(), R.string.li_net_error);
    }

    // Images are compressed first; audio alone goes straight to upload.
    private void startUpload() {
        // Cleared first, so each publish attempt starts from a fresh list. For example, one clip
        // and two photos give the clip at index 0 and both images after it once compression ends.
        uploadItems.clear();
        if (imageItems != null && imageItems.size() > 0) {
            if (audioItems.size() > 0) {
                uploadItems.addAll(audioItems);
            }
            executor.execute(new CompressUploadTask());
        } else if (audioItems.size() > 0) {
            uploadItems.addAll(audioItems);
            uploadFiles();
        } else {
            // With no media, the post is sent at once with an empty list.
            submitTopic(uploadItems);
        }
    }

    /**
     * Either field alone is enough; whitespace counts here, although submitTopic trims it later.
     */
    private boolean hasContent() {
        boolean hasContent = titleEdit.getText().length() > 0 || contentEdit.getText().length() > 0;
        if (!hasContent)
            ToastUtil.showToast(getApplicationContext(), "写点内容再发吧");
        return hasContent;
    }

    /**
     * Builds the post fields from the form and the uploaded items. An audio item gives the voice
     * value from its remark and the play time from startTime. An image item becomes a JSON object
     * with its remark as picUrl and its progress and total, set to the pixel size in
     * fillUploadItem, as width and height. The image objects are joined into a JSON array string.
     * With several audio items, the last one wins.
     */
    private void submitTopic(List<UploadItem> items) {
        Log.d(logTag, "topicPublish"
                + titleEdit.getText().toString().trim() + ","
                + contentEdit.getText().toString().trim());
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String location = locationText + "";
        // An empty coordinate string becomes 0.0; a non-empty one must parse as a double, or
        // parseDouble throws.
        double longitude = !TextUtils.isEmpty(this.longitude) ? Double.parseDouble(this.longitude) : 0.0;
        double latitude = !TextUtils.isEmpty(this.latitude) ? Double.parseDouble(this.latitude) : 0.0;
        int circleId = selectedCircle != null ? selectedCircle.id : -1;
        String circleName = selectedCircle != null ? selectedCircle.name : "";
        String voice = "";
        long voicePlayTime = 0L;
        JSONObject object;
        ArrayList<JSONObject> picUrlList = new ArrayList<JSONObject>();
        if (items != null && items.size() > 0) {
            for (UploadItem item : items) {
                if (item.uploadType == Ks3Uploader.UploadType.AUDIO) {
                    voice = item.remark;
                    voicePlayTime = item.startTime;
                } else {
                    object = new JSONObject();
                    try {
                        object.put("picUrl", item.remark);
                        object.put("width", item.progress);
                        object.put("height", item.total);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    picUrlList.add(object);
                }
            }

        }
        CirclePostSender.getInstance().publish(title, content, voice, voicePlayTime,
                picUrlList.toString(), location, longitude, latitude, circleId, circleName, new TopicPublishBean());
        EventTracker.getInstance().trackCreatePostClick(circleId, title, circleName);
    }
    
    /**
     * Delivered on the main thread. State 0 means success: the draft is cleared, the post id is
     * posted on, and the activity closes. Any other state shows the message returned. The loading
     * dialog is dismissed in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTopicPubCallback(TopicPublishBean bean) {
        if (bean.publish.state == 0) {
            ToastUtil.showToast(getApplicationContext(), "帖子审核通过后才会被其他人看到");
            clearDraft();
            LiveSDKManager.getInstance().postUserMuteEvent(bean.publish.content.postId);
            exitActivity();
        } else {
            ToastUtil.showToast(getApplicationContext(),
                    "" + bean.publish.msg);
        }
        loadingDialog.dismiss();
    }

    /**
     * Both watchers do the same work. The publish label is dark while either field has text and
     * grey when both are empty. The counter changes only while the title is focused; for example,
     * a 3-character title shows 27.
     */
    private void bindTextWatchers(final EditText etTitle, final EditText etContent) {
        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etContent.getText().length() > 0 || etTitle.getText().length() > 0) {
                    titleBarWrapper.getTvRight().setTextColor(Color.parseColor("#333333"));
                } else {
                    titleBarWrapper.getTvRight().setTextColor(Color.parseColor("#B2B2B2"));
                }
                if (etTitle.hasFocus()) {
                    wordCountView.setText("" + (maxTitleLength - etTitle.getText().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etContent.getText().length() > 0 || etTitle.getText().length() > 0) {
                    titleBarWrapper.getTvRight().setTextColor(Color.parseColor("#333333"));
                } else {
                    titleBarWrapper.getTvRight().setTextColor(Color.parseColor("#B2B2B2"));
                }
                if (etTitle.hasFocus()) {
                    wordCountView.setText("" + (maxTitleLength - etTitle.getText().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etTitle.addTextChangedListener(titleWatcher);
        etContent.addTextChangedListener(contentWatcher);
    }

    private void openAudioRecorder() {
        // A new dialog is built on each tap and attached to the view with id root; its result
        // comes back through onAudioRecorded.
        audioDialog = new AudioRecordDialog(TopicPublishActivity.this, (ViewGroup) findViewById(R.id.root));
        audioDialog.setAudioConfirmListener(this);
        audioDialog.show();
    }

    /**
     * Creates the adapter once, with this activity as its listener for adds, changes and previews.
     * Each call points it at the shared selectedPhotos list.
     */
    private void setupPhotoAdapter() {
        if (photoAdapter == null) {
            photoAdapter = new PhotoPickerAdapter(this);
            photoAdapter.setPhotoPickerListener(this);
            photoAdapter.setDataChangedListener(this);
            photoAdapter.setPreviewPhotoListener(this);
        }
        photoAdapter.setDataList(selectedPhotos);
        photoListView.setAdapter(photoAdapter);
    }


    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    /**
     * Handles photo picker and circle picker results. New photos are appended to the current ones,
     * and imagePaths and imageItems are rebuilt from the full list so that their indices stay
     * aligned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<PhotoItem> result = null;
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPicker.REQUEST_CODE_SELECT)) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("PHOTO");
                // The picker returns its selection as a Serializable list inside the PHOTO bundle.
                result = (ArrayList<PhotoItem>) bundle.getSerializable("SELECTED_PHOTOS");
            }
            // The cap applies to the combined count. For example, 15 kept plus 4 new makes 19, so
            // the toast is shown and none of the new ones are added.
            if (selectedPhotos != null && result != null && selectedPhotos.size() + result.size() > 18) {
                ToastUtil.showToast(getApplicationContext(), "最多只能选择18张照片");
                return;
            }
            if (result != null) {
                imagePaths.clear();
                imageItems.clear();
                selectedPhotos.addAll(result);
                for (PhotoItem item : selectedPhotos) {
                    imagePaths.add(item.getPath());
                    UploadItem upitem = new UploadItem();
                    upitem.url = item.getPath();
                    upitem.finished = false;
                    upitem.uploadType = Ks3Uploader.UploadType.IMAGE;
                    imageItems.add(upitem);
                }
                photoAdapter.setDataList(selectedPhotos);
                photoAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 256 && data != null) {
            // The circle arrives as a Serializable in the bundle named bundle; the chip is
            // recolored only when it is present.
            selectedCircle = (CirclesBean.Circle) data.getBundleExtra("bundle").getSerializable("selectCircle");
            GradientDrawable drawable;
            if (selectedCircle != null) {
                drawable = (GradientDrawable) this.circleView.getBackground();
                this.circleView.setText(selectedCircle.name);
                this.circleView.setTextColor(Color.parseColor("#FFFFFFFF"));
                drawable.setColor(Color.parseColor(selectedCircle.color));
            }
        }
    }

    /**
     * Starts uploading and then registers this activity, whose onAllUploaded and onFileFailed
     * continue the flow; with an empty list nothing is sent.
     */
    private void uploadFiles() {
        if (uploadItems.size() > 0) {
            Ks3Uploader.getInstance(getApplicationContext()).uploadFiles(uploadItems);
            Ks3Uploader.getInstance(getApplicationContext()).setUploadFileResultCallBack(this);
        }
    }

    /**
     * Removes the photo, then rebuilds paths and upload entries from the remaining photos, so
     * later entries shift down and the indices stay aligned.
     */
    @Override
    public void onPhotoRemoved(int position) {
        imagePaths.clear();
        imageItems.clear();
        selectedPhotos.remove(position);
        for (PhotoItem item : selectedPhotos) {
            imagePaths.add(item.getPath());
            UploadItem upitem = new UploadItem();
            upitem.url = item.getPath();
            upitem.finished = false;
            upitem.uploadType = Ks3Uploader.UploadType.IMAGE;
            imageItems.add(upitem);
        }
        photoAdapter.setDataList(selectedPhotos);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the image entry at the index the compression began with. The file to upload becomes
     * the compressed one, while url keeps the source path. Only the image bounds are decoded, and
     * width and height are stored in progress and total. The tag adds the user id and the current
     * time as numbers before the extension is appended. For example, user 7 at time 1000 with
     * a.jpg gives 1007.jpg. A name with no dot gives the whole name as its extension.
     */
    private void fillUploadItem(File compressedImage, File compressFileList[], File file, int index, List<UploadItem> imageItems) {
        UploadItem item = imageItems.get(index);
        compressFileList[0] = compressedImage;
        item.uploadType = Ks3Uploader.UploadType.IMAGE;
        item.file = compressFileList[0];
        item.url = file.getPath();
        // Read only the image bounds to get its width and height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.file.getAbsolutePath(), options);
        item.progress = options.outWidth;
        item.total = options.outHeight;
        item.note = getCacheDir().getAbsolutePath() + File.separator + item.file.getName();
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1,
                file.getName().length());
        item.tag = LiveSDKManager.getInstance().getUserId() + System.currentTimeMillis() + "." + extension;
    }

    /**
     * Limits the picker to the free slots; for example, 5 selected leaves 13.
     */
    @Override
    public void onAddClick() {
        PhotoPicker.getInstance().multiSelect(false)
                .maxCount(selectedPhotos != null ? 18 - selectedPhotos.size() : 18)
                .columnCount(3).start(this);
    }

    /**
     * Only one clip is kept: both lists are cleared before the new recording is added. The path
     * and duration are stored in the NamedIdBean for the draft and in the UploadItem for upload.
     */
    @Override
    public void onAudioRecorded(String filePath, long duration) {
        recordedAudios.clear();
        audioItems.clear();
        NamedIdBean audioBean = new NamedIdBean();
        audioBean.name = filePath;
        audioBean.id = duration;
        recordedAudios.add(audioBean);
        audioButton.setVisibility(View.GONE);
        UploadItem uploadItem = new UploadItem();
        uploadItem.url = filePath;
        uploadItem.file = new File(filePath);
        uploadItem.startTime = duration;
        uploadItem.tag = uploadItem.file.getName();
        uploadItem.uploadType = Ks3Uploader.UploadType.AUDIO;
        audioItems.add(uploadItem);
        showAudio(duration, uploadItem);
    }

    /**
     * Points the player at the clip file, shows its duration, and wires the delete button to this
     * item before sliding the panel in.
     */
    private void showAudio(long startTime, final UploadItem item) {
        audioPlayView.setFileDataSource(item.file.getPath());
        audioPlayView.setTvRecordTime(startTime);
        audioPlayView.setStatusHint(View.GONE);
        deleteAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirmation it stops playback, deletes the file from disk and
                        // empties both audio lists, so neither a later publish nor a saved draft
                        // refers to the clip.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            audioPlayView.pausePlay(false);
                            if (item.file != null && item.file.exists()) {
                                item.file.delete();
                            }
                            ToastUtil.showToast(getApplicationContext(), "删除成功");
                            audioItems.clear();
                            recordedAudios.clear();
                            audioButton.setVisibility(View.VISIBLE);
                            audioLayout.setVisibility(View.GONE);
                        }
                    }
                };
                DialogFactory.createConfirmDialog(TopicPublishActivity.this,
                        "确定要删除该语音吗？", "确定", "取消",
                        listener);
            }
        });
        animateAudioIn();
    }

    /**
     * Fades the panel in while sliding it 300 px down to the stored offset over one second. For
     * example, an offset of 1128 moves it from 828 to 1128.
     */
    private void animateAudioIn() {
        audioLayout.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.INVISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(audioLayout, "alpha", 0, 1);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(audioLayout, "translationY",
                locationOffsets[1] - 300, locationOffsets[1]);
        set.play(alphaAnimator).with(bottomAnimator);
        set.setDuration(1000L);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * Only when l() holds on the result are the place text and both coordinates stored and the
     * cancel button shown. Each callback ends by calling d() on the client, as onDestroy also
     * does.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation.l()) {
            currentLocation = bdLocation;
            locationText = bdLocation.o();
            locationView.setText(locationText);
            longitude = currentLocation.d() + "";
            latitude = currentLocation.c() + "";
            cancelLocationButton.setVisibility(View.VISIBLE);
        }
        locationClient.d();
    }

    /**
     * Runs when Ks3Uploader reports all items; the items it passes are then read for their remarks
     * and sizes.
     */
    @Override
    public void onAllUploaded(List<UploadItem> items) {
        submitTopic(items);
    }

    /**
     * Dismisses the loading dialog, so the user can try to publish again.
     */
    @Override
    public void onFileFailed(UploadItem item) {
        ToastUtil.showToast(getApplicationContext(), "文件上传失败");
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * The back key and the title bar's left button both come here; any upload in progress loses
     * its dialog first.
     */
    @Override
    public void onBackPressed() {
        loadingDialog.dismiss();
        handleBack(modeNone);
    }

    /**
     * Pauses the player if its state is 1, stops the compression executor, then finishes with a
     * slide-down exit.
     */
    private void exitActivity() {
        if (audioPlayView != null && audioPlayView.getCurrentSate() == 1) {
            audioPlayView.pausePlay(false);
        }
        executor.shutdownNow();
        finish();
        overridePendingTransition(0, R.anim.li_sdk_current_to_bottom);
    }

    /**
     * An empty title and body, no photos or audio, and no circle lead to an exit without any
     * prompt. Otherwise modeNone asks the user, while any other mode saves silently as modeSaved.
     */
    private void handleBack(int mode) {
        String topicTitle = titleEdit.getText().toString();
        String topicContent = contentEdit.getText().toString();
        int photosSize = selectedPhotos.size();
        int audioSize = audioItems.size();
        if (TextUtils.isEmpty(topicTitle) && TextUtils.isEmpty(topicContent)
                && photosSize <= 0 && audioSize <= 0 && selectedCircle == null) {
            exitActivity();
        } else {
            if (mode == modeNone) {
                confirmSaveDraft();
            } else {
                saveDraft(modeSaved);
            }
        }
    }

    /**
     * Both buttons close the activity afterwards; declining also wipes any earlier draft.
     */
    private void confirmSaveDraft() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    saveDraft(modeNone);
                } else {
                    clearDraft();
                }
                exitActivity();
            }
        };
        DialogFactory.createConfirmDialog(TopicPublishActivity.this,
                "是否保存已编辑的内容，下次发帖时可以继续编辑哦", "保存", "不保存", listener);
    }

    /**
     * Stores every field of the form, along with the current user id and the saved flag that
     * checkSavedDraft requires. The circle keys are written only when a circle is selected. commit
     * writes synchronously, so the draft exists before finish runs.
     */
    private void saveDraft(int mode) {
        SharedPreferences.Editor edit = draftPreferences.edit();
        switch (mode) {
            case modeNone:
                edit.putInt(keyCacheType, modeNone);
                break;
            case modeSaved:
                edit.putInt(keyCacheType, modeSaved);
                break;
            default:
                break;
        }
        String topicTitle = titleEdit.getText().toString();
        String topicContent = contentEdit.getText().toString();
        edit.putString(keyTopicTitle, topicTitle);
        edit.putString(keyTopicContent, topicContent);
        saveList(keyImageType, selectedPhotos, edit);
        saveList(keyAudioType, recordedAudios, edit);
        edit.putInt("locationX", locationOffsets[1]);
        edit.putString(keyLocation, locationText + "");
        edit.putString(keyLng, longitude + "");
        edit.putString(keyLat, latitude + "");
        if (selectedCircle != null) {
            edit.putString(keyCircleColor, selectedCircle.color);
            edit.putString(keyCircleName, selectedCircle.name);
            edit.putInt(keyCircleId, selectedCircle.id);
        }
        edit.putLong(keyUserId, LiveSDKManager.getInstance().getUserId());
        edit.putBoolean(keySaved, true);
        edit.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the shared audio player instance, so that playback does not continue once the
        // screen is hidden.
        IjkAudioPlayer.getInstance(getApplicationContext()).pausePlay();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Stores the list as Gson JSON, or an empty string when the list is null or empty.
     */
    public <T> void saveList(String key, List<T> dataSet, SharedPreferences.Editor edit) {
        Gson gson = new Gson();
        String strJson = gson.toJson(dataSet);
        if (dataSet != null && dataSet.size() > 0) {
            edit.putString(key, strJson);
        } else {
            edit.putString(key, "");
        }
    }

    /**
     * Parses the stored string with Gson into the type given by the token. restoreDraft checks the
     * result for null, which Gson returns for an empty string such as saveList stores for an empty
     * list.
     */
    public <T> List<T> loadList(String key, SharedPreferences settings,
                                TypeToken<List<T>> typeToken) {
        List<T> list = new ArrayList<T>();
        String strJson = settings.getString(key, null);
        if (strJson == null && !TextUtils.isEmpty(strJson)) {
            return list;
        }
        Gson gson = new Gson();
        list = gson.fromJson(strJson, typeToken.getType());
        return list;
    }

    private void hideKeyboard() {
        // Sets the window's soft-input state to hidden, then also hides the keyboard by the root
        // view's window token when an input method is active.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && rootLayout.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }
    }

    // Compresses every selected image and starts the upload once all of them are done.
    private class CompressUploadTask implements Runnable {
        @Override
        public void run() {
            // A one-element array serves as a counter that the anonymous callback below can
            // change. Each callback fills the item at the index taken when its compression began.
            final int[] complete = {0};
            // Counts the index in step with imageItems, which matches the order of selectedPhotos.
            int next = 0;
            for (UploadItem item : imageItems) {
                final int index = next++;
                final File file = new File(item.url);
                File compressed;
                // A synchronous compression to PNG at quality 50 in the cache directory; if it
                // throws an IOException, the source file is used instead.
                try {
                    compressed = new Compressor(getApplicationContext())
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                            .compressToFile(file);
                } catch (java.io.IOException e) {
                    compressed = file;
                }
                // Holds the fallback file for onError, which still fills the entry from it.
                final File[] compressFileList = {compressed};

                // Compresses again on the io scheduler and delivers the result on the main thread,
                // so fillUploadItem and uploadFiles run there.
                rx.Observable.fromCallable(() -> new Compressor(getApplicationContext()).compressToFile(file))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber<File>() {
                            @Override
                            public void onCompleted() {
                                // Each image reaches this point once, from success or failure. For
                                // example, with 3 images the third callback makes the count 3, and
                                // only then are the filled entries appended after any audio and
                                // the upload started.
                                complete[0]++;
                                if (imageItems.size() == complete[0]) {
                                    uploadItems.addAll(imageItems);
                                    uploadFiles();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                // A failed compression still fills the entry from the fallback
                                // file and counts as done, so one bad image does not stop the
                                // upload.
                                fillUploadItem(compressFileList[0], compressFileList, file, index, imageItems);
                                onCompleted();
                            }

                            @Override
                            public void onNext(File compressedImage) {
                                fillUploadItem(compressedImage, compressFileList, file, index, imageItems);
                            }
                        });
            }
        }
    }
}
