/*
 * Shows hot search picks in a grid, given as a list of links through the fragment's arguments.
 * Tapping a pick with a URL logs the click and hands the URL to a web command parser. Its handler
 * turns a search command into SearchActivity.performSearch marked as a hot keyword, so the pick is
 * searched without being saved to history.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.HotSearchAdapter;
import com.eldanex.qiqi.model.PicLink;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.webcmd.WebCmdParser;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHotFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private GridView hotGrid;
	private HotSearchAdapter hotAdapter;
	private ArrayList<PicLink> hotItems = new ArrayList<PicLink>();
	private WebCmdParser webHelper;
	private HotCmdHandler cmdHandler;

	/**
	 * A null or empty list leaves the fragment without arguments, and it then shows an empty grid.
	 */
	public static SearchHotFragment newInstance(ArrayList<PicLink> items) {
		SearchHotFragment fragment = new SearchHotFragment();
		if (items != null && items.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("hot_search", items);
			fragment.setArguments(bundle);
		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Serializable serializable = bundle.getSerializable("hot_search");
			if (serializable instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<PicLink> list = (ArrayList<PicLink>) serializable;
				hotItems.addAll(list);
			}
		}

		// The handler is bound to the hosting activity, so search commands reach it only while the
		// fragment is attached.
		cmdHandler = new HotCmdHandler(getActivity());
		webHelper = new WebCmdParser();
		webHelper.setWebCmdHandler(cmdHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.qiqi_fragment_search_hot,
				container, false);
		hotGrid = (GridView) contentView.findViewById(R.id.qiqi_gv_search_hot);
		hotGrid.setOnItemClickListener(this);
		hotAdapter = new HotSearchAdapter(getActivity(), hotItems);
		hotGrid.setAdapter(hotAdapter);
		// With more than two picks the grid gets a fixed height of 62 dp, converted to pixels,
		// before it is laid out.
		if (hotItems.size() > 2) {
			ViewGroup.LayoutParams params = hotGrid.getLayoutParams();
			params.height = NetworkUtils.dp2px(getActivity(), 124 / 2.0f);
		}

		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside the list are ignored, and so are picks whose URL is empty.
		if (position >= 0 && position < hotItems.size()) {
			PicLink pl = hotItems.get(position);
			if (!TextUtils.isEmpty(pl.getUrl())) {
				LogAgent.getInstance().onClick(
						view,
						SearchActivity.class.toString(),
						7,
						"热门搜索_"+ pl.getName(),
						1,
						1);
				webHelper.handleUrl(pl.getUrl());
			}
		}
	}

	private static class HotCmdHandler extends DefaultWebCmdHandler {
		public HotCmdHandler(Activity context) {
			super(context);
		}

		@Override
		public void openSearch(String key) {
			if (context instanceof SearchActivity) {
				((SearchActivity) context).performSearch(key, true);
			}
		}
	}
}
