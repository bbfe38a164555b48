/*
 * Shows the search landing screen: a grid of the signed-in user's past keywords plus recommended
 * content fetched over the network. Each onResume calls showLoading, which fires
 * HallRequest.requestPageDetail and shows the loading panel, then reloads the keyword list from a
 * per-user file into historyList, which the grid adapter displays. The outcome of the request
 * arrives on SearchPageCallback, registered with EventManager in onCreateView and unregistered in
 * onDestroy. It either hands the recommended links and anchors to two child fragments or shows an
 * error panel. Tapping a past keyword forwards it to the listener set through setOnSearchListener,
 * and the clear button deletes the history file after a confirmation dialog.
 */
package com.eldanex.qiqi.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.SearchHistoryAdapter;
import com.eldanex.qiqi.callback.HomeCallback.HomeCallbackStub;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorSummary;
import com.eldanex.qiqi.model.PicLink;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.LoadingFramelayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Description: 搜索主模块下的第一个界面
 */
public class SearchMainFragment extends QiQiBaseFragment implements OnClickListener, OnItemClickListener {

    private static final String TAG = "SearchMainFragment";
    private GridView resultGrid;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Handed to the history adapter in initViews and afterwards only changed in place with clear
     * and addAll, never reassigned, so the object given to the adapter stays the one being
     * updated.
     */
    private ArrayList<String> historyList = new ArrayList<String>();
    private LinearLayout historyRoot;
    private TextView clearButton;
    private OnSearchKeywordListener searchListener;
    private SearchPageCallback pageCallback;
    private HallRequest request;
    private LinearLayout failLayout;
    private LoadingFramelayout loadingLayout;
    private TextView failText;
    private ImageView failImage;
    private Button retryButton;
    private LinearLayout contentRoot;
    private RelativeLayout failAndLoadingRoot;
    /**
     * Height in pixels of the window's content area, measured once after the first layout and used
     * to size the loading and failure panel.
     */
    private int contentHeight;
    /**
     * Set by onResume from whether the stored history was non-empty; showLoading reads it to show
     * or hide the history block.
     */
    private boolean hasHistory = false;
    private boolean hasLoaded = false;
    private SearchActivity hostActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug(TAG, "SearchMainFragment onCreateView");
        View view = inflater.inflate(R.layout.qiqi_fragment_search_main, container, false);
        // The cast throws if the fragment is hosted by any activity other than SearchActivity; the
        // reference is used for the content-height measurement below.
        hostActivity = (SearchActivity) getActivity();
        request = new HallRequest(this.toString());
        // onCreateView can run again on the same instance, so any earlier callback is unregistered
        // first; otherwise two callbacks would both receive each page result and update the views
        // twice.
        if (pageCallback != null) {
            EventManager.getInstance().getCallbacks().unregister(pageCallback);
        }
        pageCallback = new SearchPageCallback();
        EventManager.getInstance().getCallbacks().register(pageCallback);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {
        resultGrid = (GridView) view.findViewById(R.id.qiqi_gv_search_result);
        historyRoot = (LinearLayout) view.findViewById(R.id.qiqi_search_history_root);
        clearButton = (TextView) view.findViewById(R.id.qiqi_tv_search_clear);
        clearButton.setOnClickListener(this);
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }
        contentRoot = (LinearLayout) view.findViewById(R.id.qiqi_search_main_content_root);
        failAndLoadingRoot = (RelativeLayout) view.findViewById(R.id.qiqi_search_main_fail_and_loading_root);
        // 取屏幕尺寸
        view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the measurement and resize happen once per created
                // view and not on every later layout pass triggered by setLayoutParams.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Prefers the measured height of the window's android.R.id.content view; the full
                // screen height from UiUtils is only a fallback when no host activity was
                // captured.
                if (hostActivity != null) {
                    contentHeight = hostActivity.getWindow().findViewById(android.R.id.content).getHeight();
                } else {
                    contentHeight = UiUtils.getScreenHeight();
                }
                Logger2.debug(TAG, "Search Content size: " + contentHeight);
                // Sets the panel's height to the measured value, so the loading or failure state
                // is exactly as tall as the content area.
                ViewGroup.LayoutParams params = failAndLoadingRoot.getLayoutParams();
                params.height = contentHeight;
                failAndLoadingRoot.setLayoutParams(params);
            }
        });
        failLayout = (LinearLayout) view.findViewById(R.id.qiqi_search_main_fail);
        loadingLayout = (LoadingFramelayout) view.findViewById(R.id.qiqi_search_main_loading);
        failImage = (ImageView) view.findViewById(R.id.qiqi_iv_search_fail);
        failText = (TextView) view.findViewById(R.id.qiqi_tv_search_fail);
        retryButton = (Button) view.findViewById(R.id.qiqi_btn_search_fail);
        retryButton.setOnClickListener(this);
        historyAdapter = new SearchHistoryAdapter(getActivity(), historyList);
        resultGrid.setAdapter(historyAdapter);
        resultGrid.setOnItemClickListener(this);
    }

    public void setOnSearchListener(OnSearchKeywordListener listener) {
        this.searchListener = listener;
    }

    /**
     * Called from SearchPageCallback when the page request succeeds. Each non-empty list replaces
     * the child fragment in its container (links into qiqi_search_hot_root, anchors into
     * qiqi_search_pursue_root), while a null or empty list leaves that container's fragment as it
     * was. The content is shown even when both lists are empty.
     */
    private void showSearchResult(ArrayList<PicLink> mRcmdLink, ArrayList<AnchorSummary> mRcmdAnchors) {
        failAndLoadingRoot.setVisibility(View.GONE);
        contentRoot.setVisibility(View.VISIBLE);
        if (mRcmdLink != null && mRcmdLink.size() > 0) {
            SearchHotFragment hotFragment = createHotFragment(mRcmdLink);
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.qiqi_search_hot_root, hotFragment);
            // commitAllowingStateLoss is used because the result arrives asynchronously and may
            // land after the host has saved its state, where commit() would throw
            // IllegalStateException.
            transaction.commitAllowingStateLoss();
        }

        if (mRcmdAnchors != null && mRcmdAnchors.size() > 0) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment pursueFragment = createPursueFragment(mRcmdAnchors);
            transaction.replace(R.id.qiqi_search_pursue_root, pursueFragment);
            transaction.commitAllowingStateLoss();
        }

        failAndLoadingRoot.setVisibility(View.GONE);
        contentRoot.setVisibility(View.VISIBLE);
    }

    private SearchPursueFragment createPursueFragment(ArrayList<AnchorSummary> mRcmdAnchors) {
        return SearchPursueFragment.newInstance(mRcmdAnchors);
    }

    private SearchHotFragment createHotFragment(ArrayList<PicLink> mRcmdLink) {
        return SearchHotFragment.newInstance(mRcmdLink);
    }

    /**
     * Starts a fresh page request on every call and switches to the loading view; the result later
     * arrives on SearchPageCallback. The history block follows hasHistory as it stands at the time
     * of the call.
     */
    private void showLoading() {
        request.requestPageDetail();
        failAndLoadingRoot.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.INVISIBLE);
        contentRoot.setVisibility(View.INVISIBLE);
        if (!hasHistory) {
            historyRoot.setVisibility(View.GONE);
        } else {
            historyRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the two handled codes change the picture and message; any other code keeps what the
     * failure view showed before. The history block is hidden while the error is shown.
     */
    private void showError(int retCode) {
        switch (retCode) {
            case 90002:
                failImage.setImageResource(R.drawable.qiqi_search_fail_server);
                failText.setText(R.string.qiqi_search_fail_server);
                break;

            case 90003:
                failImage.setImageResource(R.drawable.qiqi_search_fail_neterror);
                failText.setText(R.string.qiqi_search_fail_net_error);
                break;
        }

        failAndLoadingRoot.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        failLayout.setVisibility(View.VISIBLE);
        contentRoot.setVisibility(View.INVISIBLE);
        historyRoot.setVisibility(View.GONE);
    }
    
    public void showHistory() {
        // Covers calls made before onCreateView has bound the views.
        if (historyRoot != null) {
            historyRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 读取存储的历史记录
     */
    private ArrayList<String> loadHistory() {
        // Returns null when the file is absent or cannot be read, because any exception, including
        // a stored object of the wrong type, is printed and swallowed. Callers must therefore
        // treat null as no history.
        ArrayList<String> historylist = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        // Appending LoginState.getUserId() to the file name gives each user a separate history
        // file.
        File file = QiQiApplication.getInstance2().getFileStreamPath("search_history" + LoginState.getUserId());
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                if (ois != null) {
                    historylist = (ArrayList<String>) ois.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed, so fis is still released if the ObjectInputStream
                // constructor threw before ois was assigned.
                IoUtils.close(ois);
                IoUtils.close(fis);
            }
        }
        return historylist;
    }

    /**
     * Deletes the current user's history file and, only if that succeeds, empties the in-memory
     * list and refreshes the grid. If no file exists the result stays false, so the list is left
     * untouched and the caller reports failure.
     */
    private boolean clearHistory() {
        boolean result = false;
        File file = QiQiApplication.getInstance2().getFileStreamPath("search_history" + LoginState.getUserId());
        if (file.exists()) {
            result = file.delete();
        }
        if (historyList != null && result) {
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiqi_tv_search_clear:
                // One callback serves both dialog buttons: BUTTON_POSITIVE only dismisses, and
                // BUTTON_NEGATIVE clears the history and shows a toast that reflects the result of
                // clearHistory.
                UiUtils.showConfirmDialog(getActivity(), "您确定清空搜索记录吗?", "保留", "清空", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // keep
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // delete
                                boolean res = clearHistory();
                                if (res && historyRoot != null) {
                                    historyRoot.setVisibility(View.GONE);
                                    ToastUtils.showToast(QiQiApplication.getInstance2(), R.string.qiqi_search_clean_success);
                                } else {
                                    ToastUtils.showToast(QiQiApplication.getInstance2(), R.string.qiqi_search_clean_fail);
                                }
                                break;
                        }
                    }
                }, null, true);
                break;
            case R.id.qiqi_btn_search_fail:
                // Retry re-sends the page request and returns to the loading view.
                showLoading();
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyword = null;
        // Guards against a tap on a position that historyList no longer holds. A missing or empty
        // keyword is then ignored, as is a tap before a listener has been set.
        if (historyList.size() > position) {
            keyword = historyList.get(position);
        }
        if (!TextUtils.isEmpty(keyword) && searchListener != null) {
            searchListener.onSearchKeyword(keyword, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume fires a new page request before the history is reloaded, so showLoading
            // sees hasHistory from the previous resume; when the loaded list is non-empty, the
            // block below then makes the history visible.
            showLoading();
            hostActivity = (SearchActivity) getActivity();
            ArrayList<String> list = loadHistory();
            // The list is cleared in place before the refill, so a null or empty load leaves the
            // grid empty.
            historyList.clear();
            if (list != null && list.size() != 0) {
                historyList.addAll(list);
                hasHistory = true;
                if (!hasHistory) {
                    historyRoot.setVisibility(View.GONE);
                } else {
                    historyRoot.setVisibility(View.VISIBLE);
                }

                Logger2.debug(TAG, "SearchHistoryList " + historyList.toString());
                historyAdapter.notifyDataSetChanged();
            } else {
                hasHistory = false;
                historyAdapter.notifyDataSetChanged();
                Logger2.debug(TAG, "SearchHistoryList is null or size == 0");
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the event manager stops delivering page
        // results to this fragment.
        EventManager.getInstance().getCallbacks().unregister(pageCallback);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives the page request outcome from EventManager and routes it to showSearchResult or
     * showError, after first invoking the stub's own versions.
     */
    private class SearchPageCallback extends HomeCallbackStub {

        @Override
        public void onSearchPageFinish(ArrayList<PicLink> mRcmdLink, ArrayList<AnchorSummary> mRcmdAnchors) {
            super.onSearchPageFinish(mRcmdLink, mRcmdAnchors);
            showSearchResult(mRcmdLink, mRcmdAnchors);
        }

        @Override
        public void onSearchPageFail(int retCode, String retMsg) {
            super.onSearchPageFail(retCode, retMsg);
            showError(retCode);
        }

    }

}
