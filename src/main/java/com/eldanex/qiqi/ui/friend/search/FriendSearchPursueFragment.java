/*
 * Lists up to four recommended anchors under a title, and opens FriendsAnchorInfoActivity with the
 * anchorId of a tapped row. newInstance passes the anchors in the arguments under
 * "recommend_anchors", and onCreate copies them into the fragment's own list. onCreateView binds
 * AnchorAdapter to that list and hides the title and the list when it is empty. setmRcmdAnchors
 * later swaps the list's contents and refreshes the adapter.
 */
package com.eldanex.qiqi.ui.friend.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorInfo;
import com.eldanex.qiqi.ui.friend.FriendsAnchorInfoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 搜索界面，“主播推荐”
 *
 */
public class FriendSearchPursueFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    /**
     * This is the list that onItemClick reads, that is handed to the adapter and that
     * setmRcmdAnchors refills. It starts empty and is only changed in place.
     */
    private ArrayList<AnchorInfo> anchors = new ArrayList<AnchorInfo>();
    private ListView listView;
    private TextView titleView;

    private AnchorAdapter adapter;

    public static FriendSearchPursueFragment newInstance(
            ArrayList<AnchorInfo> anchors) {
        FriendSearchPursueFragment fragment = new FriendSearchPursueFragment();
        // Arguments are set only for a non-empty list. Otherwise onCreate sees no arguments and
        // the fragment starts empty.
        if (anchors != null && anchors.size() > 0) {
            Bundle args = new Bundle();
            args.putSerializable("recommend_anchors", anchors);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Serializable data =
                    args.getSerializable("recommend_anchors");
            // Any ArrayList passes this check, and its elements are taken as AnchorInfo without
            // checking, hence the unchecked cast.
            if (data instanceof ArrayList) {
                ArrayList<AnchorInfo> anchors = (ArrayList<AnchorInfo>) data;
                this.anchors.addAll(anchors);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qiqi_fragment_search_pursue,
                container, false);
        listView = (ListView) view.findViewById(R.id.search_pursue_list);
        titleView = (TextView) view.findViewById(R.id.search_pursue_tv);
        titleView.setText("主播推荐");
        if (anchors == null || anchors.size() <= 0) {
            titleView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(this);
        adapter = new AnchorAdapter(getActivity());
        adapter.setList(anchors);
        listView.setAdapter(adapter);

        // The list gets a fixed height of 432 dp whatever the number of rows.
        int listHeight = NetworkUtils.dip2px(getActivity(), 432);
        listView.getLayoutParams().height = listHeight;
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The bounds check runs against the full list. The adapter shows at most four rows, so
        // positions stay inside it.
        if (position < 0 || position >= anchors.size()) {
            return;
        }
        AnchorInfo recommedAnchor = anchors.get(position);
        Intent anchorInfoIntent = new Intent(getActivity(), FriendsAnchorInfoActivity.class);
        anchorInfoIntent.putExtra("anchorId", recommedAnchor.anchorId);
        getActivity().startActivity(anchorInfoIntent);
    }

    /**
     * Clears first, so a null or empty argument leaves the list empty. The title and the list are
     * only ever made visible here, never hidden. The adapter is created in onCreateView, so this
     * needs the view to exist.
     */
    public void setmRcmdAnchors(ArrayList<AnchorInfo> rcmdAnchors) {
        anchors.clear();
        if (rcmdAnchors != null && rcmdAnchors.size() > 0) {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            anchors.addAll(rcmdAnchors);
        }
        adapter.notifyDataSetChanged();
    }

    private class AnchorAdapter extends GenericListAdapter<AnchorInfo> {

        public AnchorAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Caps the row count at four, so seven anchors give 4 rows and three give 3.
            int count = super.getCount();
            return count >= 4 ? 4 : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnchorViewHolder vh;
            // Child views are inflated and cached only for a new row, and recycled rows reuse the
            // holder from the tag. The online icon is hidden once, at creation, and never shown.
            if (convertView == null) {
                vh = new AnchorViewHolder();
                convertView =
                        LayoutInflater.from(context).inflate(R.layout.qiqi_search_pursue_item, parent, false);
                vh.avatar = (ImageView) convertView.findViewById(R.id.iv_pic);
                vh.nickname = (TextView) convertView.findViewById(R.id.tv_content);
                vh.idText = (TextView) convertView.findViewById(R.id.tv_id);
                vh.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_online);
                vh.onlineIcon.setVisibility(View.GONE);
                convertView.setTag(vh);
            } else {
                vh = (AnchorViewHolder) convertView.getTag();
            }

            AnchorInfo anchor = list.get(position);
            // An empty nickname falls back to the numeric anchor ID.
            if (!TextUtils.isEmpty(anchor.anchorNick)) {
                vh.nickname.setText(anchor.anchorNick);
            } else {
                vh.nickname.setText(String.valueOf(anchor.anchorId));
            }
            vh.idText.setText(String.format(Locale.getDefault(),
                    "主播ID：%d", anchor.anchorId));
            // The avatar is loaded from imgUrl through the shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(anchor.imgUrl, vh.avatar);
            return convertView;
        }

    }

    private class AnchorViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView idText;
        ImageView onlineIcon;

    }
}
