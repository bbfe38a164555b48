/*
 * Shows up to three recommended anchors in a list, each with picture, name and id, and on tap
 * opens the anchor's live room or profile. newInstance stores the anchors in the fragment
 * arguments, onCreate copies them into anchorList, and onCreateView binds that list to
 * PursueAdapter, which caps the visible count at three. setmRcmdAnchors replaces the data later
 * and must only be called after onCreateView has created the adapter.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorSummary;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.utils.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class SearchPursueFragment extends Fragment implements OnItemClickListener {

    private TextView emptyText;
    private ListView pursueList;
    private PursueAdapter adapter;
    private ArrayList<AnchorSummary> anchorList = new ArrayList<AnchorSummary>();

    /**
     * Arguments are set only for a non-empty list, so null or empty input yields a fragment with
     * no arguments and an empty anchorList. The list is stored as a Serializable in the arguments,
     * so it comes back with the fragment.
     */
    public static SearchPursueFragment newInstance(ArrayList<AnchorSummary> rcdAnchors) {
        SearchPursueFragment fragment = new SearchPursueFragment();
        if (rcdAnchors != null && rcdAnchors.size() > 0) {
            Bundle args = new Bundle();
            args.putSerializable("recommend_anchors", rcdAnchors);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable("recommend_anchors");
            // The instanceof check skips a missing key (null) or a value of another type; the
            // elements themselves are not checked.
            if (serializable instanceof ArrayList<?>) {
                ArrayList<AnchorSummary> rcdAnchors = (ArrayList<AnchorSummary>) serializable;
                anchorList.addAll(rcdAnchors);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.qiqi_fragment_search_pursue, container, false);
        pursueList = (ListView) content.findViewById(R.id.search_pursue_list);
        emptyText = (TextView) content.findViewById(R.id.search_pursue_tv);
        // With no anchors, both the list and its companion text are hidden; setmRcmdAnchors makes
        // them visible again when data arrives.
        if (anchorList == null || anchorList.size() <= 0) {
            emptyText.setVisibility(View.GONE);
            pursueList.setVisibility(View.GONE);
        }

        pursueList.setOnItemClickListener(this);
        adapter = new PursueAdapter(getActivity());
        adapter.setList(anchorList);
        pursueList.setAdapter(adapter);

        // The list gets a fixed height of 324dp converted to pixels, no matter how many rows (at
        // most three) are shown.
        int pursueContentHeight = NetworkUtils.dpToPx(getActivity(), 324.0F);
        pursueList.getLayoutParams().height = pursueContentHeight;
        return content;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is range-checked against anchorList rather than the adapter count; because the
        // adapter shows at most three rows, taps only reach the first three anchors.
        if (position >= 0 && position < anchorList.size()) {
            AnchorSummary anchorLive = anchorList.get(position);
            // A click event carrying the anchor id is logged before navigating.
            LogAgent.getInstance().onClick(view, SearchActivity.class.toString(), 7,
                    "大家都在追的主播_" + anchorLive.getAnchorId(), 1, 1);
            // 跳转到直播间
            if (anchorLive.hasRoom()) {
                // An anchor with a room goes straight to it, identified by the room id as text and
                // tagged with the source label 搜索.
                UiUtils.enterRoom(getActivity(), String.valueOf(anchorLive.getRoomId()), "", "", "", "", "", "", "搜索");
            } else {
                // 跳转到用户页
                FindAnchorBean bean = new FindAnchorBean();
                // Otherwise the profile page is opened with the anchor id and display name packed
                // into a FindAnchorBean, plus the room id.
                bean.anchorId = String.valueOf(anchorLive.getAnchorId());
                bean.anchorName = anchorLive.getDisplayName();
                UiUtils.openAnchorInfo(getActivity(), bean, anchorLive.getRoomId());
            }
        }
    }

    private class PursueAdapter extends GenericListAdapter<AnchorSummary> {

        public PursueAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Caps the rows at three: 5 stored anchors give 3 rows, 2 give 2, and 0 gives 0.
            int size = super.getCount();
            return size >= 3 ? 3 : size;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PursueViewHolder viewHolder;
            // Recycled rows are reused through the view holder kept in the tag. The online icon is
            // hidden once when the row is inflated, and nothing here shows it again.
            if (convertView == null) {
                viewHolder = new PursueViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.qiqi_search_pursue_item, parent, false);
                viewHolder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.idText = (TextView) convertView.findViewById(R.id.tv_id);
                viewHolder.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_online);
                viewHolder.onlineIcon.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PursueViewHolder) convertView.getTag();
            }

            AnchorSummary item = list.get(position);

            // Falls back to the numeric anchor id when the display name is null or empty. The id
            // line is formatted in the default locale, so id 1234 becomes 主播ID：1234.
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                viewHolder.contentText.setText(item.getDisplayName());
            } else {
                viewHolder.contentText.setText(String.valueOf(item.getAnchorId()));
            }
            viewHolder.idText.setText(String.format(Locale.getDefault(), "主播ID：%d", item.getAnchorId()));
            ImageLoader.getInstance().displayImage(item.getPic(), viewHolder.picView);

            return convertView;
        }

    }

    private class PursueViewHolder {
        ImageView picView;
        TextView contentText;
        TextView idText;
        ImageView onlineIcon;
    }

    /**
     * Replaces the shown anchors. The old ones are always cleared, the views are made visible only
     * for a non-empty new list, and an empty list leaves their visibility as it was. adapter is
     * created in onCreateView, so this must not run before the view exists.
     */
    public void setmRcmdAnchors(ArrayList<AnchorSummary> mRcmdAnchors) {
      anchorList.clear();
        if (mRcmdAnchors != null && mRcmdAnchors.size() > 0) {
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }
            if (pursueList != null) {
                pursueList.setVisibility(View.VISIBLE);
            }
            anchorList.addAll(mRcmdAnchors);
        }
        adapter.notifyDataSetChanged();
    }
}
