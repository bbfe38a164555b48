/*
 * Runs a keyword search and shows either a paged result list or one of three status panels
 * (loading, empty with recommendations, failure) in a shared container. performSearch sends the
 * page-1 request through HallRequest. Responses arrive asynchronously through SearchCallback,
 * which is registered with EventManager in onCreate and unregistered in onDestroy. The callback
 * accepts only the page one past currentPage, so a new search resets currentPage to 0 and pull-up
 * loading asks for currentPage + 1. The status container and the list are toggled so that only one
 * of them shows after a result, an empty response or a failure.
 */
package com.eldanex.qiqi.ui.home;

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
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.SearchResultAdapter;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.model.AnchorSummary;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.model.RoomEntry;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultFragment extends QiQiBaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Receives search responses from EventManager; it is kept in a field so the same instance can
	 * be unregistered in onDestroy.
	 */
	private SearchCallback searchCallback;

	private GPullToRefreshListView resultList;
	/**
	 * Container that hosts the current status child fragment (loading, empty or fail); it is shown
	 * in place of resultList.
	 */
	private View statusContent;
	
	private SearchResultAdapter resultAdapter;
	/**
	 * Backing list shared with resultAdapter; it is cleared and refilled in place, so the adapter
	 * sees changes after notifyDataSetChanged.
	 */
	private ArrayList<RoomEntry> results;
	private String searchKey;
	
	private HallRequest searchRequest;
	/**
	 * Total reported by the last accepted response; pull-up loading stops once results holds this
	 * many.
	 */
	private int totalCount;
	/**
	 * Last page accepted by SearchCallback; it is reset to 0 when a new search starts, so only a
	 * page-1 response matches.
	 */
	private int currentPage;
	
	public static SearchResultFragment newInstance() {
		return new SearchResultFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.searchRequest = new HallRequest(this.toString());
		this.searchCallback = new SearchCallback();
		EventManager.getInstance().getCallbacks().register(this.searchCallback);
		Bundle args = this.getArguments();
		if (args != null) {
			this.searchKey = args.getString("search_key");
		}
		// A saved key overrides the argument, so after recreation the last key set through
		// setSearchText is searched rather than the original argument.
		if (savedInstanceState != null && savedInstanceState.containsKey("search_key")) {
			this.searchKey = savedInstanceState.getString("search_key");
		}
		// Created here, before onCreateView, because the adapter is built on this same list
		// instance.
		this.results = new ArrayList<RoomEntry>();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		FragmentActivity activity = this.getActivity();
		// Focus is cleared only when the host is SearchActivity; any other host is left alone.
		if (activity instanceof SearchActivity) {
			((SearchActivity)activity).clearInputFocus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.qiqi_fragment_search_result,
				container, false);
		this.resultList =  (GPullToRefreshListView)layout.findViewById(R.id.search_result_list);
		// Only pull-from-end is enabled, so the only refresh gesture is loading the next page
		// through onPullUpToRefresh.
		this.resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.resultList.setOnRefreshListener(this);
		this.resultList.setOnItemClickListener(this);
		
		this.statusContent = layout.findViewById(R.id.search_status_content);
		this.resultAdapter = new SearchResultAdapter(this.getActivity(), this.results, this.searchKey);
		this.resultList.setAdapter(this.resultAdapter);
		// Each creation of the view starts a fresh page-1 search for the current key, including
		// after recreation.
		performSearch();
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("search_key", this.searchKey);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Needs onCreateView to have run, since it uses resultList. A new adapter is built because the
	 * key goes into the adapter's constructor; the results list instance stays the same.
	 */
	public void setSearchText(String key) {
		this.searchKey = key;
		this.resultAdapter = new SearchResultAdapter(this.getActivity(), this.results, this.searchKey);
		this.resultList.setAdapter(this.resultAdapter);
		performSearch();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventManager.getInstance().getCallbacks().unregister(this.searchCallback);
	}
	
	/**
	 * Replaces the list rather than appending to it, and is used only for page 1. A non-empty page
	 * fills the list; a null or empty page swaps in SearchEmptyFragment with the recommended
	 * anchors and hides the list.
	 */
	private void showResults(ArrayList<RoomEntry> totalResult, ArrayList<AnchorSummary> recommendResult) {
		this.results.clear();
		if (totalResult != null && totalResult.size() != 0) {
			this.statusContent.setVisibility(View.GONE);
			this.resultList.setVisibility(View.VISIBLE);
			this.results.addAll(totalResult);
			this.resultAdapter.notifyDataSetChanged();
		} else {
            SearchEmptyFragment emptyFragment = SearchEmptyFragment.newInstance(recommendResult);
            FragmentTransaction ftr = this.getFragmentManager().beginTransaction();
            ftr.replace(R.id.search_status_content, emptyFragment);
            // commitAllowingStateLoss lets the swap happen even if the response arrives after
            // state has been saved; in that case the transaction can be lost on recreation.
            ftr.commitAllowingStateLoss();
			this.statusContent.setVisibility(View.VISIBLE);
			this.resultList.setVisibility(View.GONE);
		}
	}
	
	private void performSearch() {
		// A null or empty key is reported as a server failure, and no request is sent.
		if (TextUtils.isEmpty(this.searchKey)) {
			showFailStatus(SearchFailFragment.FAIL_TYPE_SERVER);
		} else {
            SearchLoadingFragment loading = new SearchLoadingFragment();
		    FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		    ft.replace(R.id.search_status_content, loading);
		    ft.commitAllowingStateLoss();
			this.statusContent.setVisibility(View.VISIBLE);
			this.resultList.setVisibility(View.GONE);
			// Requests page 1. currentPage is then set to 0, so the callback's currentPage + 1
			// check accepts page 1 and rejects responses for any other page.
			this.searchRequest.requestSearchResult(this.searchKey, 1);
			this.currentPage = 0;
		}
	}

    /**
     * Does not change resultList visibility; callers that need the list hidden hide it themselves,
     * as onSearchFail does.
     */
    private void showFailStatus(int failType) {
        com.eldanex.qiqi.ui.home.SearchResultFragment.SearchFailFragment failFragment = createFailFragment(failType, this.searchKey);
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        ft.replace(R.id.search_status_content, failFragment);
        ft.commitAllowingStateLoss();
        this.statusContent.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Pull-down is disabled by the mode set in onCreateView, so this stays empty.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// More pages exist while fewer results are held than totalCount. Example: with totalCount
		// 45 and 20 results held, page currentPage + 1 is requested; with 45 held, the indicator
		// is just closed.
		if (!TextUtils.isEmpty(this.searchKey)
				&& this.results.size() < this.totalCount) {
			this.searchRequest.requestSearchResult(this.searchKey,
					this.currentPage + 1);
		} else {
			// Without this call the pull-up indicator would stay in its refreshing state.
			this.resultList.onRefreshComplete();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one from results: position 1 is results index 0, and
		// position 0 or any position past the last result is ignored.
		int realPos = position - 1;
		if (realPos >= 0 && realPos < this.results.size()) {
			RoomEntry entry = this.results.get(realPos);
			if (entry.isNormalType()) {
				// Online entries with a positive room id open the room. Platform 1 uses the
				// live-room entry with anchor details, and other platforms use the generic entry
				// by room id. Offline entries, or entries without a room id, open the anchor's
				// profile.
				if (entry.isOnline() && entry.getRoomId() > 0) {
				    if (entry.getPlatform() == 1) {
                        UiUtils.enterLiveRoom(getActivity(), entry.getRoomId(), entry.getId(),
                                entry.getDisplayText(), entry.getPic());
                    } else {
                        UiUtils.enterRoom(getActivity(), String.valueOf(entry.getRoomId()), "", "", "", "", "", "", "搜索");
                    }
				} else {
					FindAnchorBean bean = new FindAnchorBean();
					bean.anchorId = String.valueOf(entry.getId());
					bean.anchorName = entry.getDisplayText();
					UiUtils.openAnchorInfo(getActivity(), bean, entry.getRoomId());
				}
			} else if (entry.isSpecialType()) {
				// Special entries pass their own id, not getRoomId(), as the room to enter.
				UiUtils.enterRoom(getActivity(), String.valueOf(entry.getId()), "", "", "", "", "", "", "搜索");
			}
		}
	}

	/**
	 * The key is stored so the fail screen's reload button can repeat the search.
	 */
	private SearchFailFragment createFailFragment(int failType, String key) {
		SearchFailFragment fragment = new SearchFailFragment();
		Bundle args = new Bundle();
		args.putInt("failType", failType);
		args.putString("search_key", key);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	/**
	 * Inner class, so it can update the fragment's paging fields and views directly.
	 */
	private class SearchCallback extends HomeCallback.HomeCallbackStub {

		@Override
		public void onSearchFinish(ArrayList<RoomEntry> results,
				int totalCount, int currentPage,
				ArrayList<AnchorSummary> recommendedAnchors) {
			// Only the next expected page is applied; a duplicate or out-of-order page is dropped.
			// Example: after performSearch currentPage is 0, so only page 1 is accepted, and after
			// that only page 2.
			if (SearchResultFragment.this.currentPage + 1 == currentPage) {
				
				SearchResultFragment.this.currentPage = currentPage;
				SearchResultFragment.this.totalCount = totalCount;
				SearchResultFragment.this.resultList.onRefreshComplete();
				// Page 1 replaces the list or shows the empty view; later pages are appended.
				if (currentPage == 1) {
					showResults(results, recommendedAnchors);
				} else if (currentPage > 1) {
					if (results == null || results.size() == 0) {
						// An empty later page means nothing more is available. totalCount is
						// lowered to the held count, which stops further pull-up requests and
						// triggers the end footer below.
						SearchResultFragment.this.totalCount = SearchResultFragment.this.results.size();
					} else {
						SearchResultFragment.this.results.addAll(results);
						SearchResultFragment.this.resultAdapter.notifyDataSetChanged();
					}
				}
				// Once everything is held, the list footer is set to its end state, for example
				// when totalCount is 45 and 45 results are held.
				if (SearchResultFragment.this.results.size() >= SearchResultFragment.this.totalCount) {
					SearchResultFragment.this.resultList.setFooterState(true, true);
				}
			}
		}

		@Override
		public void onSearchFail(int errorCode, String errorMsg) {
			// Any failure ends the refresh indicator and hides the list, whether it was the first
			// search or a later page, so results already held are no longer shown.
			SearchResultFragment.this.resultList.onRefreshComplete();
			SearchResultFragment.this.resultList.setVisibility(View.GONE);
			switch (errorCode) {
			// Error code 90003 is shown as a network error; every other code is shown as a server
			// error.
			case 90003:
				showFailStatus(SearchFailFragment.FAIL_TYPE_NET_ERROR);
				break;

			default:
				showFailStatus(SearchFailFragment.FAIL_TYPE_SERVER);
				break;
			}
		}
		
		
	}

	/**
	 * Status panel for a search with no results; it holds the recommended anchors and shows them
	 * through a SearchPursueFragment child.
	 */
	public static class SearchEmptyFragment extends Fragment {
        private ArrayList<AnchorSummary> recommendAnchors;

	    public static SearchEmptyFragment newInstance(ArrayList<AnchorSummary> recommends) {
	        SearchEmptyFragment fragment = new SearchEmptyFragment();
	        Bundle args = new Bundle();
	        // Passed through arguments so the list survives when the framework recreates the
	        // fragment with its no-argument constructor.
	        args.putSerializable("recommend_anchors", recommends);
	        fragment.setArguments(args);
	        return fragment;
	    }

	    public SearchEmptyFragment() {
	        recommendAnchors = new ArrayList<AnchorSummary>();
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
            Bundle args = this.getArguments();
            if (args != null) {
                Serializable serializable = args.getSerializable("recommend_anchors");
                // Only the outer list type is checked; its elements are cast unchecked. A null or
                // missing entry leaves the list empty.
                if (serializable instanceof ArrayList<?>) {
                    ArrayList<AnchorSummary> anchors = (ArrayList<AnchorSummary>)serializable;
                    this.recommendAnchors.addAll(anchors);
                }
            }
	    }
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View bgView = inflater.inflate(R.layout.qiqi_fragment_search_result_empty, container, false);
	        // The child fragment manager is used because the recommendation panel sits inside this
	        // fragment's own layout.
	        SearchPursueFragment recommendFrag = SearchPursueFragment.newInstance(this.recommendAnchors);
	        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
	        ft.replace(R.id.recommend_anchor_container, recommendFrag);
	        ft.commitAllowingStateLoss();
	        return bgView;
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        outState.putSerializable("recommend_anchors", this.recommendAnchors);
	        super.onSaveInstanceState(outState);
	    }
	}
	
	/**
	 * Status panel for a failed search; failType picks the icon and text, and the reload button
	 * asks SearchActivity to search the stored key again.
	 */
	public static class SearchFailFragment extends Fragment implements View.OnClickListener {
	    public static final int FAIL_TYPE_SERVER = 1;
	    public static final int FAIL_TYPE_NET_ERROR = 2;
	    
	    private int failType;
	    private String searchKey;
	    
	    /**
	     * Defaults match the fallback used when arguments are missing: a server failure and no
	     * key.
	     */
	    public SearchFailFragment() {
	        failType = FAIL_TYPE_SERVER;
	        searchKey = null;
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
            Bundle args = this.getArguments();
            if (args != null) {
                // A missing failType falls back to FAIL_TYPE_SERVER.
                this.failType = args.getInt("failType", FAIL_TYPE_SERVER);
                this.searchKey = args.getString("search_key");
            }
	    }
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        final View view = inflater.inflate(R.layout.qiqi_fragment_search_result_fail, container, false);
	        
	        final ImageView ivSearchFailIcon = (ImageView) view.findViewById(R.id.iv_search_fail_icon);
	        final TextView tvSearchFail = (TextView) view.findViewById(R.id.tv_search_fail);
	        
	        view.findViewById(R.id.btn_search_reload).setOnClickListener(this);
	        
	        // Any failType other than FAIL_TYPE_NET_ERROR gets the server-error icon and text.
	        switch (this.failType) {
	            case FAIL_TYPE_NET_ERROR:
	                ivSearchFailIcon.setImageResource(R.drawable.qiqi_search_fail_neterror);
	                tvSearchFail.setText(R.string.qiqi_search_fail_net_error);
	                break;
	            case FAIL_TYPE_SERVER:
	            default:
	                ivSearchFailIcon.setImageResource(R.drawable.qiqi_search_fail_server);
                    tvSearchFail.setText(R.string.qiqi_search_fail_server);
	                break;
	        }
	        return view;
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        outState.putInt("failType", this.failType);
	        outState.putString("search_key", this.searchKey);
	        super.onSaveInstanceState(outState);
	    }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_search_reload:
                    FragmentActivity activity = SearchFailFragment.this.getActivity();
                    // Reload does nothing when the host is not SearchActivity or the key is empty,
                    // as happens with the empty-key failure from performSearch.
                    if (activity instanceof SearchActivity && !TextUtils.isEmpty(this.searchKey)) {
                        ((SearchActivity)activity).performSearch(this.searchKey, false);
                    }
                    break;
                
                default:
                    break;
            }
            
        }
	}

    /**
     * Status panel for a search in progress: a full-size loading view built in code rather than
     * inflated from a layout.
     */
    public static class SearchLoadingFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            LoadingFramelayout loadingView = new LoadingFramelayout(this.getActivity(), null);
            loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return loadingView;
        }
    }
}
