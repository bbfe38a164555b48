/*
 * Shows the result of an anchor search inside a host activity. A status container switches between
 * loading, failure and recommendation child fragments, while a pull-up list shows the anchors that
 * were found. The keyword comes from the arguments or from saved state and is stripped of
 * punctuation in doSearch; if nothing remains, recommendations are requested instead of a search.
 * Replies arrive asynchronously through a listener that is registered with the shared event
 * callbacks in onCreate and unregistered in onDestroy. Its handlers toggle the container and list
 * visibility and fill the results list that the adapter reads, and tapping a row opens that
 * anchor's detail activity.
 */
package com.eldanex.qiqi.ui.friend.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.model.AnchorInfo;
import com.eldanex.qiqi.model.AnchorOnlineInfo;
import com.eldanex.qiqi.model.AnchorSummary;
import com.eldanex.qiqi.model.RoomEntry;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.ui.friend.FriendsAnchorInfoActivity;
import com.eldanex.qiqi.ui.home.SearchResultFragment;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发现主播搜索Fragment
 */
public class FriendSearchResultFragment extends QiQiBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Kept as a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private FriendSearchResultListener searchListener;
    private GPullToRefreshListView resultList;
    private SearchResultAdapter resultAdapter;

    private HallRequest searchRequester;
    private String searchKey;
    /**
     * Backing list handed to every SearchResultAdapter built here; the listener edits it in place
     * and then calls notifyDataSetChanged.
     */
    private ArrayList<AnchorOnlineInfo> results;
    /**
     * Read by onPullUpToRefresh, which asks for page pageIndex + 1 only while results.size() is
     * below totalCount.
     */
    private int totalCount;
    private int pageIndex;

    private View statusView;

    public static FriendSearchResultFragment newInstance() {
        return new FriendSearchResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchRequester = new HallRequest(this.toString());
        searchListener = new FriendSearchResultListener();
        EventManager.getInstance().getCallbacks().register(searchListener);
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchKey = bundle.getString("search_key");
        }
        // Saved state is read after the arguments, so a key restored from onSaveInstanceState
        // takes precedence over the original argument.
        if (savedInstanceState != null && savedInstanceState.containsKey("search_key")) {
            searchKey = savedInstanceState.getString("search_key");
        }
        // Created before onCreateView runs, so the adapter built there always receives a non-null
        // list.
        results = new ArrayList<AnchorOnlineInfo>();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity am = getActivity();
        // The search field's focus is cleared only when the host is FriendSearchActivity; any
        // other host is left untouched.
        if (am instanceof FriendSearchActivity) {
            FriendSearchActivity search = (FriendSearchActivity) am;
            search.clearSearchFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.qiqi_fragment_search_result, container, false);
        resultList = (GPullToRefreshListView) contentView.findViewById(R.id.search_result_list);
        // Only pull-from-end is enabled, so paging happens by pulling up and onPullDownToRefresh
        // has no work to do.
        resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultList.setOnRefreshListener(this);
        resultList.setOnItemClickListener(this);
        statusView = contentView.findViewById(R.id.search_status_content);

        resultAdapter = new SearchResultAdapter(getActivity(), results, searchKey);
        resultList.setAdapter(resultAdapter);

        // The first search runs once the views exist, because doSearch and the reply handlers
        // change statusView and resultList.
        doSearch();
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("search_key", searchKey);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the adapter because each adapter keeps the keyword it highlights, while the results
     * list itself is reused. It uses resultList, so it needs onCreateView to have run first.
     */
    public void setSearchText(String searchText) {
        searchKey = searchText;
        resultAdapter = new SearchResultAdapter(getActivity(), results, searchKey);
        resultList.setAdapter(resultAdapter);
        doSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().getCallbacks().unregister(searchListener);
    }

    /**
     * Deletes each ASCII or full-width punctuation character in the class and then trims the rest,
     * so "  abc!? " becomes "abc". A null keyword makes matcher throw a NullPointerException,
     * which doSearch catches.
     */
    private String filterKeyword(String keyword) throws Exception {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(keyword);
        return m.replaceAll("").trim();
    }

    /**
     * An empty filtered keyword, including the null case that leaves filter as "", skips the
     * search and requests recommended anchors; that reply shows SearchEmptyFragment. Otherwise it
     * puts a loading fragment in the status container, hides the list and sends the filtered
     * keyword, and the reply handlers later replace the loading view or reveal the list.
     */
    private void doSearch() {
        String filter = "";
        try {
            filter = filterKeyword(searchKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(filter)) {
            searchRequester.requestAnchorRecommend();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            SearchResultFragment.SearchLoadingFragment loadingFragment = new SearchResultFragment.SearchLoadingFragment();
            transaction.replace(R.id.search_status_content, loadingFragment);
            // commitAllowingStateLoss lets the swap run even after the activity has saved its
            // state, but the change can be lost if that state is later restored.
            transaction.commitAllowingStateLoss();
            statusView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            searchRequester.requestAnchorSearch(filter);
            pageIndex = 0;
        }
    }

    /**
     * Type 2 gives SearchFailFragment its network-error look and any other value gives the
     * server-error look. The list's visibility is not changed here.
     */
    private void showFailView(int type) {
        SearchFailFragment searchFailFragment = createFailFragment(type, searchKey);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.search_status_content, searchFailFragment);
        transaction.commitAllowingStateLoss();
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A next page is requested only for a non-empty keyword with results still missing.
        if (!TextUtils.isEmpty(searchKey) && results.size() < totalCount) {
            searchRequester.requestSearchResult(searchKey, pageIndex + 1);
        } else {
            // Ends the refresh at once so the pull indicator stops when there is nothing more to
            // load.
            resultList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before indexing, so position 1 opens
        // results[0]; positions outside the list are ignored.
        int index = position - 1;
        if (index >= 0 && index < results.size()) {
            AnchorOnlineInfo anchorInfo = results.get(index);
            Intent anchorIntent = new Intent(getActivity(), FriendsAnchorInfoActivity.class);
            anchorIntent.putExtra("anchorId", anchorInfo.anchorId);
            getActivity().startActivity(anchorIntent);
        }
    }

    /**
     * Turns asynchronous search replies into view changes on the enclosing fragment, through its
     * statusView, resultList, results and searchRequester.
     */
    private class FriendSearchResultListener extends HomeCallback.HomeCallbackStub {

        @Override
        public void onGetFriendsSearchRecommend(ArrayList<AnchorInfo> lstRecommend) {
            super.onGetFriendsSearchRecommend(lstRecommend);
            // The recommendations are passed into the empty-state fragment, which draws them
            // itself.
            SearchEmptyFragment fragment = SearchEmptyFragment.newInstance(lstRecommend);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.search_status_content, fragment);
            transaction.commitAllowingStateLoss();
            statusView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }

        @Override
        public void onGetFriendsSearchResult(AnchorOnlineInfo anchor) {
            super.onGetFriendsSearchResult(anchor);
            // An anchor with an empty id counts as no match and falls back to requesting
            // recommendations.
            if (TextUtils.isEmpty(anchor.anchorId)) {
                searchRequester.requestAnchorRecommend();
            } else {
                statusView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultList.onRefreshComplete();
                // Each successful reply shows exactly one anchor: the list is cleared and then
                // holds only this one.
                results.clear();
                results.add(anchor);
                resultAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetFriendsSearchResultFail(int reason, String reasonText) {
            switch (reason) {
                case 90002:
                    // network error fail view
                    showFailView(2);
                    break;
                case 100001:
                    // show recommended anchors instead
                    searchRequester.requestAnchorRecommend();
                    break;
                // Any other reason code shows the generic failure view, type 1.
                default:
                    showFailView(1);
                    break;
            }
        }

        @Override
        public void onGetFriendsSearchRecommendFail(int reason, String reasonTxt) {
            super.onGetFriendsSearchRecommendFail(reason, reasonTxt);
        }

        @Override
        public void onSearchFinish(ArrayList<RoomEntry> lstAnchorRooms, int rowCount, int rowIndex, ArrayList<AnchorSummary> lstAnchors) {

        }

        @Override
        public void onSearchFail(int reason, String reasonText) {
            switch (reason) {
                case 90003:
                    // network error fail view
                    showFailView(2);
                    break;
                // Every reason other than 90003 shows the type 1 view.
                default:
                    showFailView(1);
                    break;
            }
        }

    }

    /**
     * The fail type and the current keyword travel as arguments, so the fail fragment can choose
     * its look and retry the same search after it is recreated.
     */
    private SearchFailFragment createFailFragment(int failType, String searchKey) {
        SearchFailFragment failFragment = new SearchFailFragment();
        Bundle failBundle = new Bundle();
        failBundle.putInt("failType", failType);
        failBundle.putString("search_key", searchKey);
        failFragment.setArguments(failBundle);
        return failFragment;
    }


    /**
     * Shows a failure icon and message chosen by failType and offers a reload button that runs the
     * search again through FriendSearchActivity.
     */
    public static class SearchFailFragment extends Fragment implements View.OnClickListener {

        /**
         * Stays 1, the server-error look, when no arguments are supplied or they carry no
         * failType.
         */
        private int failType = 1;
        private String searchKey = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                failType = bundle.getInt("failType", 1);
                searchKey = bundle.getString("search_key");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.qiqi_fragment_search_result_fail, container, false);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_search_fail_icon);
            TextView failTextView = (TextView) contentView.findViewById(R.id.tv_search_fail);
            View reButton = contentView.findViewById(R.id.btn_search_reload);
            reButton.setOnClickListener(this);
            // Case 1 shares the default branch, so any unknown type also gets the server-error
            // image and text.
            switch (failType) {
                case 2:
                    imageView.setImageResource(R.drawable.qiqi_search_fail_neterror);
                    failTextView.setText(R.string.qiqi_search_fail_net_error);
                    break;
                case 1:
                default:
                    imageView.setImageResource(R.drawable.qiqi_search_fail_server);
                    failTextView.setText(R.string.qiqi_search_fail_server);
                    break;
            }
            return contentView;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("failType", failType);
            outState.putString("search_key", searchKey);
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_search_reload:
                    FragmentActivity am = getActivity();
                    if (am instanceof FriendSearchActivity) {
                        // Reload does nothing for an empty keyword or when the host is some other
                        // activity.
                        if (!TextUtils.isEmpty(searchKey)) {
                            ((FriendSearchActivity) am).doSearch(searchKey, false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds its loading view in code and sizes it to fill the container it is placed in.
     */
    public static class SearchLoadingFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LoadingFramelayout loadingFramelayout = new LoadingFramelayout(getActivity(), null);
            loadingFramelayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return loadingFramelayout;
        }
    }

    /**
     * Holds the recommended anchors from the reply and shows them through a
     * FriendSearchPursueFragment nested in its own layout.
     */
    public static class SearchEmptyFragment extends Fragment {

        private ArrayList<AnchorInfo> recommendAnchors = new ArrayList<AnchorInfo>();

        public static SearchEmptyFragment newInstance(ArrayList<AnchorInfo> lstRecommend) {
            SearchEmptyFragment fragment = new SearchEmptyFragment();
            Bundle bundle = new Bundle();
            // The list is stored as a Serializable so it stays in the arguments bundle when the
            // fragment is recreated.
            bundle.putSerializable("recommend_anchors", lstRecommend);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                Serializable serializable = bundle.getSerializable("recommend_anchors");
                // The instanceof check guards the unchecked cast; a missing entry leaves
                // recommendAnchors empty.
                if (serializable instanceof ArrayList) {
                    ArrayList<AnchorInfo> lstRecommend = (ArrayList<AnchorInfo>) serializable;
                    recommendAnchors.addAll(lstRecommend);
                }
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = inflater.inflate(R.layout.qiqi_fragment_search_result_empty, container, false);
            FriendSearchPursueFragment fragment = FriendSearchPursueFragment.newInstance(recommendAnchors);
            // The child fragment manager is used because the recommendation container lives inside
            // this fragment's own layout.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.recommend_anchor_container, fragment);
            transaction.commitAllowingStateLoss();
            return contentView;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putSerializable("recommend_anchors", recommendAnchors);
            super.onSaveInstanceState(outState);
        }
    }


}
