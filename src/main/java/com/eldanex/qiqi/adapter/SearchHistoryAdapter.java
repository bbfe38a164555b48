/*
 * Shows search-history keywords, one string per row, in a single text view. Rows are reused
 * through HistoryViewHolder, which is kept in the view tag. Each bind logs the whole keyword list
 * and the keyword being shown, as debug output.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {


	private Context context;
	private ArrayList<String> keywords;


	public SearchHistoryAdapter(Context context, ArrayList<String> keywords){
		this.keywords = keywords;
		this.context = context;

	}

	@Override
	public int getCount() {
		// The keyword list is the one passed to the constructor, held by reference; getView reads
		// it by position.
		return keywords.size();
	}

	@Override
	public Object getItem(int pos) {
		return keywords.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {

		if(keywords!=null){
			// Logged on every bind, so a long history produces long debug lines each time a row
			// scrolls in.
			Logger2.debug("SearchHistoryAdapter",keywords.toString());
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		String searchContent = keywords.get(pos);
		Logger2.debug("SearchHistoryAdapter", "searchContent " + searchContent);
		HistoryViewHolder viewholder;
		if(v==null){
			viewholder = new HistoryViewHolder();
			v = inflater.inflate(R.layout.qiqi_adapter_search_history_item, null);
			viewholder.textView = (TextView)v.findViewById(R.id.qiqi_tv_search_history_item);
			v.setTag(viewholder);

		}else{
			// A recycled view already carries its holder, so the text view lookup is done only
			// once per inflated row.
			viewholder = (HistoryViewHolder)v.getTag();
		}
		if(viewholder!=null){
			Logger2.debug("SearchHistoryAdapter", "holder != null ");
			viewholder.textView.setText(searchContent);
		}
		
		return v;

	}

	private static class HistoryViewHolder{
		public TextView textView;
	}

}
