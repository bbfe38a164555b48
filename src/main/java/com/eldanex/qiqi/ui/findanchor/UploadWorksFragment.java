/*
 * Lists the user's uploaded media and runs one upload at a time on top of that list. onCreateView
 * binds the two callback objects to a ComponentBinder, then initViews shows the loading view and
 * requests the list; WorksLoadCallback fills the adapter or shows the empty layout. startUpload
 * inserts a placeholder item at index 0, builds an UploadThread for a signed URL and asks the
 * server to verify the file. VerifyCallback then starts the thread or removes the placeholder, and
 * TaskProgressListener relays the thread's events to the adapter. The static flags in
 * FindAnchorState are shared with other screens: isShowing holds uploads back until the list
 * request has answered, and isReported blocks a second upload while one is running.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldanex.modules.net.BaseRequest;
import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.UrlUtil;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AnchorWorkListAdapter;
import com.eldanex.qiqi.callback.FindAnchorCallback.FindAnchorCallbackStub;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.MediaItem;
import com.eldanex.qiqi.request.AnchorApi;
import com.eldanex.qiqi.request.RequestSigner;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.QiQiBaseFragment;

import java.io.File;
import java.util.ArrayList;

public class UploadWorksFragment extends QiQiBaseFragment {
  private Activity activity;
  private RelativeLayout noWorkLayout, loadFailLayout;
  private View loadingView;
  /**
   * Set in onCreateView; release unbinds both callbacks and nulls it, so the unbind step runs only
   * once.
   */
  private ComponentBinder taskRegistry;
  private ListView listView;
  private AnchorWorkListAdapter adapter;
  private AnchorApi worksRequest;
  /**
   * Created in startUpload and started by VerifyCallback after a successful check; release cancels
   * it and sets it to null.
   */
  private UploadThread uploadTask;

  /**
   * Placeholder for the upload in progress, kept at index 0 of works until removeCurrentWork drops
   * it.
   */
  MediaItem currentWork;

  private VerifyCallback verifyCallback;
  private WorksLoadCallback worksCallback;
  private NoWorkListener listener;
  /**
   * Handed to the adapter in initViews; WorksLoadCallback replaces this reference with the
   * server's list, which is why it is passed to the adapter again there.
   */
  private ArrayList<MediaItem> works = new ArrayList<>();

  public void setListener(NoWorkListener listener){
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    activity = getActivity();
    taskRegistry = new ComponentBinder(activity);
    worksCallback = new WorksLoadCallback();
    verifyCallback = new VerifyCallback();
    taskRegistry.bind(verifyCallback);
    taskRegistry.bind(worksCallback);

    View view = inflater.inflate(R.layout.qiqi_fragment_anchor_work, container, false);
    initViews(view);
    return view;
  }

  public void initViews(View view) {
    noWorkLayout = (RelativeLayout) view.findViewById(R.id.mywork_no_work_layout);
    noWorkLayout.setOnClickListener(clickListener);

    listView = (ListView) view.findViewById(R.id.qiqi_mywork_list);
    adapter = new AnchorWorkListAdapter(activity);
    adapter.setList(works);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new ScrollListener());

    loadFailLayout = (RelativeLayout) view.findViewById(R.id.qiqi_loading_fail);
    loadFailLayout.setOnClickListener(clickListener);
    loadingView = view.findViewById(R.id.qiqi_view_loading);

    worksRequest = new AnchorApi("UploadWorksFragment");

    // 显示正在加载
    loadingView.setVisibility(View.VISIBLE);
    // The answer arrives in WorksLoadCallback; the loading view stays up until then.
    worksRequest.fetchMediaInfo(LoginState.getOpenId(), LoginState.getAccessToken(), LoginState.getUserId());
  }

  @Override
  public void onResume() {
    super.onResume();
  }


  private class WorksLoadCallback extends FindAnchorCallbackStub {
    //获取点播列表成功
    @Override
    public void onGetUploadWorks(ArrayList<MediaItem> result) {
      super.onGetUploadWorks(result);
      // Set on both success and failure, so startUpload accepts uploads once the list request has
      // answered either way.
      FindAnchorState.isShowing = true;
      hideLoading();
      // A null or empty result leaves works as it was and shows the empty layout instead.
      if (result != null && result.size() != 0) {
        works = result;
        adapter.setList(works);
        adapter.notifyDataSetChanged();
      } else {
        noWorkLayout.setVisibility(View.VISIBLE);
      }
    }

    //获取点播列表失败
    @Override
    public void onGetUploadWorksFail(int code, String msg) {
      super.onGetUploadWorksFail(code, msg);
      showLoadFail();
      FindAnchorState.isShowing = true;
    }
  }


  private void hideLoading() {
    loadingView.setVisibility(View.GONE);
    loadFailLayout.setVisibility(View.GONE);
  }

  /**
   * Reached by tapping the load-failure layout; sends the same request as initViews, so its answer
   * again goes to WorksLoadCallback.
   */
  private void retryLoad() {
    loadFailLayout.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    worksRequest.fetchMediaInfo(LoginState.getOpenId(), LoginState.getAccessToken(), LoginState.getUserId());
  }

  private void showLoadFail() {
    loadingView.setVisibility(View.GONE);
    loadFailLayout.setVisibility(View.VISIBLE);
  }

  public void startUpload(String filePath, int pageIndex) {
    // pageIndex and filePath are stored in FindAnchorState before any check, so they change even
    // when the upload is then rejected.
    FindAnchorState.pageIndex = pageIndex;
    FindAnchorState.currentAnchorId = filePath;
    // The list must have answered first, then no other upload may be running. Both checks also
    // require a non-null activity; with activity null the code goes straight to the upload branch.
    if (!FindAnchorState.isShowing && activity != null) {
      ToastUtils.show(activity, R.string.qiqi_wait_upload_page_loading);
    } else if(FindAnchorState.isReported && activity != null){
      ToastUtils.show(activity, R.string.qiqi_not_support_multi_file_upload, false);
    }else {
      // Blocks further uploads. It is cleared again by onSuccess, by removeCurrentWork or by release.
      FindAnchorState.isReported = true;
      if(noWorkLayout != null){
        noWorkLayout.setVisibility(View.GONE);
      }
      if (loadFailLayout != null) {
        loadFailLayout.setVisibility(View.GONE);
      }
      currentWork = new MediaItem(pageIndex, filePath, null);
      currentWork.showAuditHint = false;
      currentWork.uploading = true;
      currentWork.canDelete = false;
      currentWork.showReason = true;
      // Inserted at the front and scrolled to, so removeCurrentWork can later drop it with
      // remove(0).
      works.add(0, currentWork);
      adapter.notifyDataSetChanged();
      listView.setSelection(0);

      // 生成封面
      Bitmap thumb = createThumbnail(filePath, 400, 400, MediaStore.Images.Thumbnails.MINI_KIND);
      ParamMap paramMap = new ParamMap();
      paramMap.put("openid", LoginState.getOpenId());
      paramMap.put("accesstoken", LoginState.getAccessToken());
      // Signing runs after both credentials are in the map and before the URL is built from it.
      RequestSigner.sign(paramMap);
      String url = UrlUtil.buildUrl("https://api.example/findanc/uploadfile.do", paramMap);
      if (2 == pageIndex) {
        uploadTask = new UploadThread(activity, url, LoginState.getUserId(), 2, filePath, thumb);
      } else {
        uploadTask = new UploadThread(activity, url, LoginState.getUserId(), 1, filePath, null);
      }
      uploadTask.setListener(new TaskProgressListener());

      // The thread already exists at this point but is never started if the file is missing; then
      // the placeholder is removed and isReported cleared. Otherwise the size and name go to
      // verifyFile, whose answer arrives in VerifyCallback.
      File upload = new File(filePath);
      if (upload.exists()) {
        worksRequest.verifyFile(LoginState.getOpenId(), LoginState.getAccessToken(), LoginState.getUserId(), upload.length(), upload.getName());
      } else {
        if (activity != null) {
          ToastUtils.show(activity, R.string.qiqi_upload_file_no_exist, false);
        }
        removeCurrentWork();
      }
    }
  }

  class VerifyCallback extends FindAnchorCallbackStub {
    // 验证文件是否可以上传成功
    @Override
    public void onGetUploadVerify() {
      Logger2.info("UploadWorksFragment", "verify success！");
      // new Handler() uses the looper of the thread running this callback. After one second the
      // thread starts, unless release has set uploadTask to null in the meantime.
      new Handler().postDelayed(new Runnable() {
        public void run() {
          if (uploadTask != null) {
            uploadTask.start();
          }
        }
      }, 1000);
    }

    @Override
    public void onGetUploadVerifyFail(int state, String errMsg) {
      Logger2.info("UploadWorksFragment", "state : " + state + ", errMsg: " + errMsg);
      // Codes 231 to 234 show the server's message when it is non-empty and otherwise a fixed text
      // of their own; any other code shows the generic check-failed string. Every branch ends by
      // removing the placeholder.
      switch (state) {
        case 231:
          if (!TextUtils.isEmpty(errMsg) && activity != null) {
            ToastUtils.show(activity, errMsg, false);
          } else if (activity != null) {
            ToastUtils.show(activity, "上传文件个数达到上限", false);
          }
          break;
        case 232:
          if (!TextUtils.isEmpty(errMsg) && activity != null) {
            ToastUtils.show(activity, errMsg, false);
          } else if (activity != null) {
            ToastUtils.show(activity, "不支持上传文件类型", false);
          }
          break;
        case 233:
          if (!TextUtils.isEmpty(errMsg) && activity != null) {
            ToastUtils.show(activity, errMsg, false);
          } else if (activity != null) {
            ToastUtils.show(activity, "上传文件太大", false);
          }
          break;
        case 234:
          if (!TextUtils.isEmpty(errMsg) && activity != null) {
            ToastUtils.show(activity, errMsg, false);
          } else if (activity != null) {
            ToastUtils.show(activity, "上传权限验证失败", false);
          }
          break;
        default:
          if (activity != null) {
            ToastUtils.show(activity, R.string.qiqi_upload_check_fail, false);
          }
          break;
      }
      removeCurrentWork();
    }
  }

  public void release() {
    BaseRequest.cancel("UploadWorksFragment");
    if (taskRegistry != null) {
      AnchorApi.cancel("UploadWorksFragment");
      taskRegistry.unbind(worksCallback);
      taskRegistry.unbind(verifyCallback);
      taskRegistry = null;
    }
    if (uploadTask != null) {
      // A thread that was never started is also not TERMINATED, so an upload still waiting for
      // verification clears isReported here as well.
      if (uploadTask.getState() != Thread.State.TERMINATED) {
        FindAnchorState.isReported = false;
      }
      // cancel is called only on a running thread; an unstarted one is simply dropped with the
      // reference.
      if (uploadTask.isAlive()) {
        uploadTask.cancel();
      }
      uploadTask = null;
    }
  }

  class TaskProgressListener implements UploadThread.UploadListener {

    @Override
    public void onProgress(int progress) {
      Logger2.info("UploadWorksFragment", "Progress: " + progress);
      // The value goes to the adapter unchanged.
      adapter.setUploadProgress(progress);
    }

    @Override
    public void onStart() {
      currentWork.uploading = true;
      adapter.startUploadProgress();
    }

    @Override
    public void onFinish() {
      // onFinish and onCancel clear only the shared currentAnchorId set in startUpload; isReported
      // stays as it is.
      FindAnchorState.currentAnchorId = null;
      currentWork.uploading = false;
      if (adapter != null) {
        adapter.hideUploadProgress();
      }
    }

    @Override
    public void onCancel() {
      FindAnchorState.currentAnchorId = null;
      if (adapter != null) {
        adapter.onCancel();
      }
    }

    @Override
    public void onSuccess(String key, String body) {
      // The returned key becomes fileUrl and body becomes thumbUrl; the item stays at index 0 and
      // from now on may be deleted.
      currentWork.checked = true;
      currentWork.fileUrl = key;
      currentWork.thumbUrl = body;
      currentWork.showAuditHint = true;
      currentWork.canDelete = true;
      adapter.showMaskAnimation(currentWork);
      FindAnchorState.isReported = false;
    }

    @Override
    public void onFailure() {
      removeCurrentWork();
    }
  }

  private Bitmap createThumbnail(String filePath, int width, int height, int kind) {
    // ThumbnailUtils may return null, in which case null is passed to UploadThread as the
    // thumbnail.
    return ThumbnailUtils.createVideoThumbnail(filePath, kind);
  }

  public void removeCurrentWork() {
    // Expects the placeholder at index 0, where startUpload puts it; called when the file is
    // missing, verification fails or the upload fails. The empty layout appears only when nothing
    // is left.
    adapter.releaseHolders();
    works.remove(0);

    adapter.notifyDataSetChanged();
    if (works.size() == 0) {
      noWorkLayout.setVisibility(View.VISIBLE);
    }
    FindAnchorState.isReported = false;
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.qiqi_loading_fail:
          retryLoad();
          break;
        case R.id.mywork_no_work_layout:
          if(listener != null){
            listener.onNoWorkClick();
          }
          break;
        default:
          break;
      }
    }
  };


  public interface NoWorkListener{
    void onNoWorkClick();
  }

  class ScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
      // Stops the playing video once its row leaves the visible range first to first+count-1: with
      // first 3 and count 4 the range is 3 to 6, so a video at row 2 or 7 is stopped. -1 means
      // nothing is playing.
      if (AnchorWorkListAdapter.currentPlayingPosition != -1 &&
              (AnchorWorkListAdapter.currentPlayingPosition < firstVisibleItem ||
                      AnchorWorkListAdapter.currentPlayingPosition > firstVisibleItem + visibleItemCount -1)) {
        adapter.stopCurrentVideo();
        Logger2.info("aaa", "position: " + AnchorWorkListAdapter.currentPlayingPosition +
                ", first: " + firstVisibleItem + ", total: " + visibleItemCount);
      }
    }
  }
}
