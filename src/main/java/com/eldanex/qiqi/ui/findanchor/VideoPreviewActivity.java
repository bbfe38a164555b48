/*
 * Full-screen preview of a recorded video whose path comes in the "video_path" extra. onCreate
 * sets up the window, sizes the preview area and starts ThumbnailTask, which extracts a frame off
 * the main thread and shows it until the player is prepared. The first tap on the video sets its
 * path and starts playback; later taps toggle pause, and onPause pauses as well. The upload button
 * opens AnchorWorksActivity unless FindAnchorState.isReported shows an upload in progress; the
 * reset button asks for confirmation and then returns to VideoRecordingActivity.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.EventCenter;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.QiQiVideoView;

import java.lang.ref.WeakReference;

public class VideoPreviewActivity extends QiQiBaseActivity implements View.OnClickListener {

  private ImageView thumbView, maskView, pauseIcon;
  private QiQiVideoView videoView;
  private RelativeLayout previewParent;
  private String videoPath;
  /**
   * Set once the first tap has given the view its path; from then on taps toggle playback instead
   * of setting the path again.
   */
  private boolean prepared;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    // Window features have to be requested before setContentView, so this runs ahead of it.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.qiqi_activity_layout_video_preview);

    videoPath = getIntent().getStringExtra("video_path");

    initViews();
    adjustLayout();
    setVideoListeners();

  }


  @Override
  protected boolean isTitleEnabled(){
    return false;
  }

  private void setVideoListeners(){
    videoView.setOnVideoViewStateListener(new QiQiVideoView.VideoViewStateListener() {
      @Override
      public void onBufferingUpdate(MediaPlayer player, int percent) {

      }

      @Override
      public void onCompletion(MediaPlayer player) {
        // Restarting on completion makes the preview loop.
        player.start();
      }

      @Override
      public boolean onError(MediaPlayer player, int what, int extra) {
        UiUtils.showConfirmDialog(VideoPreviewActivity.this, getString(R.string.qiqi_video_preview_error_hint),
                getString(R.string.btn_ok), null, null, null, true);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion, which would restart playback.
        return true;
      }

      @Override
      public void onPrepared(MediaPlayer player) {
        // The thumbnail covers the video area until the player is ready.
        if (thumbView.getVisibility() == View.VISIBLE) {
          thumbView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

      }

      @Override
      public void onBufferingStart() {

      }

      @Override
      public void onBufferingEnd() {

      }

      @Override
      public void onSurfaceDestroyed() {

      }
    });
  }
  private void initViews() {
    previewParent = (RelativeLayout) findViewById(R.id.qiqi_video_preview_parent);
    videoView = (QiQiVideoView) findViewById(R.id.qiqi_video_preview_surface);
    maskView = (ImageView) findViewById(R.id.qiqi_video_preview_mask);
    pauseIcon = (ImageView) findViewById(R.id.qiqi_video_preview_pause_img);
    pauseIcon.setVisibility(View.VISIBLE);
    maskView.setVisibility(View.VISIBLE);
    thumbView = (ImageView) findViewById(R.id.qiqi_video_preview_thum);
  }

  private void adjustLayout() {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewParent.getLayoutParams();
    params.width = UiUtils.getScreenWidth();
    // Portrait 3:4 box: a screen width of 1080 gives a height of 1080*4/3 = 1440.
    params.height = UiUtils.getScreenWidth() * 4 / 3;
    previewParent.setLayoutParams(params);
    ThumbnailTask task = new ThumbnailTask(this);
    task.execute(new String[]{videoPath});
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The pause icon and mask come back here, so the next tap on the video resumes playback.
    pausePlayback();
  }

  private void startPlayback() {
    maskView.setVisibility(View.GONE);
    pauseIcon.setVisibility(View.GONE);
    if (videoView != null) {
      videoView.start();
    }
  }

  private void pausePlayback() {
    if (videoView != null) {
      videoView.pause();
    }
    pauseIcon.setVisibility(View.VISIBLE);
    maskView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.qiqi_video_preview_surface:
        if (prepared) {
          if (videoView.isPlaying()) {
            pausePlayback();
          } else {
            startPlayback();
          }
        } else {
          // An empty path leaves prepared false, so the next tap tries again.
          if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
            startPlayback();
            prepared = true;
          }
        }
        break;
      case R.id.qiqi_btn_video_preview_upload_parent:
        // The same flag is set by UploadWorksFragment, so a new upload is refused while one is
        // running.
        if(FindAnchorState.isReported){
          ToastUtils.show(this, R.string.qiqi_not_support_multi_file_upload);
        }else {
          Intent intent = new Intent(this, AnchorWorksActivity.class);
          intent.putExtra("video_path", videoPath);
          startActivity(intent);
          finish();
        }
        break;
      case R.id.qiqi_btn_video_preview_reset_parent:
        UiUtils.showConfirmDialog(this, getString(R.string.qiqi_video_record_reset_delete_hint),
                getString(R.string.btn_ok), getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE: confirming
              // deletes the file and posts message 2 with its path on EventCenter before returning
              // to recording; cancelling returns without deleting.
              case -1:
                StoragePaths.delete(videoPath);
                EventCenter.getInstance().notifyMessage(2, videoPath);
                gotoRecording();
                break;
              case -2:
                gotoRecording();
                break;
            }
          }
        }, null, true);
        break;

    }
  }

  private void gotoRecording(){
    Intent intent = new Intent(this, VideoRecordingActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Static, with a weak reference, so the task does not keep a finished activity alive while the
   * frame is being extracted.
   */
  private static class ThumbnailTask extends AsyncTask {

    private WeakReference<VideoPreviewActivity> activityRef;

    public ThumbnailTask(VideoPreviewActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    /**
     * Runs off the main thread; execute was given a String array, which arrives here as params and
     * is cast back.
     */
    @Override
    protected Object doInBackground(Object[] params) {
      String[] path = (String[]) params;
      return createThumbnail(path);
    }

    @Override
    protected void onPostExecute(Object o) {
      Bitmap bitmap = (Bitmap) o;
      showThumbnail(bitmap);
    }

    protected Bitmap createThumbnail(String... params) {
      // No path gives no thumbnail, and showThumbnail then does nothing.
      if (TextUtils.isEmpty(params[0])) {
        return null;
      }
      return ThumbnailUtils.createVideoThumbnail(params[0], 2);
    }

    protected void showThumbnail(Bitmap result) {
      super.onPostExecute(result);
      // Nothing happens when extraction failed or the activity has already been collected.
      if (result != null && activityRef.get() != null) {
        if (result != null) {
          // A landscape frame turns the video view into a 4:3 landscape box, e.g. a width of 1080
          // gives a height of 810; portrait frames leave its size unchanged.
          if (result.getWidth() > result.getHeight()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activityRef.get().videoView.getLayoutParams();
            params.width = UiUtils.getScreenWidth();
            params.height = UiUtils.getScreenWidth() * 3 / 4;
            activityRef.get().videoView.setLayoutParams(params);
          }
        }

        if (result != null) {
          activityRef.get().thumbView.setImageBitmap(result);
        }

      }
    }
  }
}
