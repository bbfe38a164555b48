/*
 * Builds a user's profile screen as one RecyclerView. Position 0 is a header showing RoomUserInfo
 * details, follow, fan and guardian counts, and up to three top-contributor avatars; each later
 * position shows one post from topicList. The owning PersonalMainActivity supplies data through
 * the setters, which only replace fields, so the activity must refresh the adapter afterwards.
 * Header areas register this adapter as their click listener, and onClick passes each click on to
 * the activity. Like taps change the post in place, report the change to activity.presenter, and
 * redraw the list through activity.wrapAdapter.
 */
package com.eldanex.live.sdk.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.app.TopicItemGroup;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.PostBean;
import com.eldanex.live.sdk.bean.RankListBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.media.AudioPlayView;
import com.eldanex.live.sdk.presenter.PersonalMainPresenter;
import com.eldanex.live.sdk.ui.CreateRoomActivity;
import com.eldanex.live.sdk.ui.LevelLayout;
import com.eldanex.live.sdk.ui.ListEmptyView;
import com.eldanex.live.sdk.ui.PersonalMainActivity;
import com.eldanex.live.sdk.ui.RoomActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalMainAdapter extends RecyclerView.Adapter<PersonalMainAdapter.PersonalMainViewHolder> implements View.OnClickListener {

    /**
     * If null, the header bind skips every header view and leaves the layout's defaults.
     */
    private RoomUserInfo userInfo;
    private PersonalMainActivity activity;
    /**
     * Null means only the header row exists; an empty list instead makes the header show its empty
     * view.
     */
    List<PostBean> topicList;
    ArrayList<RankListBean.RankItemBean> rankList;

    public PersonalMainAdapter(PersonalMainActivity context, RoomUserInfo userInfo) {
        this.userInfo = userInfo;
        this.activity = context;
    }

    public void setUserInfo(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setRankList(ArrayList<RankListBean.RankItemBean> rankList) {
        this.rankList = rankList;
    }

    public void setTopicList(List<PostBean> lists) {
        this.topicList = lists;
    }

    @Override
    public PersonalMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // getItemViewType returns the position, so viewType 0 is always the header and any other
        // value is a topic row.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_item_personal_main_header, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_item_personal_main_topic, parent, false);
                break;
        }
        return new PersonalMainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PersonalMainViewHolder holder, int position) {

        View v = holder.itemView;
        // Switching on the position matches the view type exactly, because getItemViewType returns
        // the position.
        switch (position) {
            case 0:
                if (userInfo != null) {
                    // Views are looked up on every bind and stored in the holder's fields; the
                    // holder does not cache them in its constructor.
                    holder.tvId = (TextView) v.findViewById(AppResources.Id.tv_id);
                    holder.tvId.setText("ID ：" + userInfo.uid);
                    holder.sdvHead = (SimpleDraweeView) v.findViewById(AppResources.Id.sdv_head);
                    holder.sdvHead.setImageURI(Uri.parse(userInfo.headImgMid));
                    holder.headFg = (ImageView) v.findViewById(AppResources.Id.iv_head_fg);
                    Logger2.log("tag", RoomActivity.sTopVisible + ":" + CreateRoomActivity.sRunning);
                    // The living badge shows only when RoomActivity is not visible,
                    // CreateRoomActivity is not running, and the user is on mic. In every other
                    // case it is hidden and its click listener removed, so a hidden badge cannot
                    // trigger the activity.
                    if (!RoomActivity.sTopVisible && !CreateRoomActivity.sRunning) {
                        if (userInfo.onMic) {
                            holder.headFg.setVisibility(View.VISIBLE);
                            holder.headFg.setImageResource(AppResources.DrawableRes.li_fg_living);
                            holder.headFg.setOnClickListener(this);
                        } else {
                            holder.headFg.setVisibility(View.GONE);
                            holder.headFg.setOnClickListener(null);
                        }
                    } else {
                        holder.headFg.setOnClickListener(null);
                        holder.headFg.setVisibility(View.GONE);
                    }

                    holder.userName = (TextView) v.findViewById(AppResources.Id.tv_personal_main_user_name);
                    if (TextUtils.isEmpty(userInfo.nickname)) {
                        holder.userName.setText(AppResources.StringRes.li_sdk_username_null);
                    } else {
                        holder.userName.setText(userInfo.nickname);
                    }

                    holder.userSign = (TextView) v.findViewById(AppResources.Id.tv_personal_main_user_sign);
                    if (!TextUtils.isEmpty(userInfo.idiograph)) {
                        holder.userSign.setText(userInfo.idiograph);
                    } else {
                        holder.userSign.setText(AppResources.StringRes.li_sdk_sign_null);
                    }

                    holder.sexButton = (ImageButton) v.findViewById(AppResources.Id.ib_personal_main_sex);
                    // A gender of 0 picks the boy icon, and any other value picks the girl icon.
                    holder.sexButton.setBackgroundResource(userInfo.gender == 0 ? AppResources.DrawableRes.li_icon_attention_boy : AppResources.DrawableRes.li_icon_attention_girl);

                    holder.levelLayout = (LevelLayout) v.findViewById(AppResources.Id.ib_pm_level);
                    holder.levelLayout.setLevel(userInfo.level);

                    holder.layoutAttention = v.findViewById(AppResources.Id.layout_pm_header_attention);
                    holder.layoutAttention.setOnClickListener(this);
                    holder.tvFollowNum = (TextView) v.findViewById(AppResources.Id.tv_personal_follow_num);
                    // PersonalMainPresenter.formatCount turns each raw count into its display
                    // text.
                    holder.tvFollowNum.setText(PersonalMainPresenter.formatCount(userInfo.follow));
                    holder.layoutFans = v.findViewById(AppResources.Id.layout_pm_header_fans);
                    holder.layoutFans.setOnClickListener(this);
                    holder.tvFollowerNum = (TextView) v.findViewById(AppResources.Id.tv_personal_follower_num);
                    holder.tvFollowerNum.setText(PersonalMainPresenter.formatCount(userInfo.follower));

                    holder.layoutGuardian = v.findViewById(AppResources.Id.layout_pm_header_guardian);
                    holder.layoutGuardian.setOnClickListener(this);
                    holder.tvGuardianNum = (TextView) v.findViewById(AppResources.Id.tv_personal_guardian_num);
                    holder.tvGuardianNum.setText(PersonalMainPresenter.formatCount(userInfo.guards));

                    holder.layoutContribution = (RelativeLayout) v.findViewById(AppResources.Id.layout_contribution);
                    holder.layoutContribution.setOnClickListener(this);
                    holder.sdvContribution1 = (SimpleDraweeView) v.findViewById(AppResources.Id.sdv_contribution_1);
                    holder.sdvContribution2 = (SimpleDraweeView) v.findViewById(AppResources.Id.sdv_contribution_2);
                    holder.sdvContribution3 = (SimpleDraweeView) v.findViewById(AppResources.Id.sdv_contribution_3);
                    // Contributor slots are filled in rank-list order, with the empty placeholder
                    // for missing ranks. For example, a list of size 2 fills slots one and two and
                    // leaves slot three empty. A null or empty list fills all three with
                    // placeholders, and entries after the third are ignored.
                    if (rankList != null && rankList.size() > 0) {
                        if (rankList.size() == 1) {
                            holder.sdvContribution1.setImageURI(Uri.parse(rankList.get(0).headImage));
                            holder.sdvContribution2.setImageResource(AppResources.DrawableRes.li_img_contribution_empty);
                            holder.sdvContribution3.setImageResource(AppResources.DrawableRes.li_img_contribution_empty);
                        } else if (rankList.size() == 2) {
                            holder.sdvContribution1.setImageURI(Uri.parse(rankList.get(0).headImage));
                            holder.sdvContribution2.setImageURI(Uri.parse(rankList.get(1).headImage));
                            holder.sdvContribution3.setImageResource(AppResources.DrawableRes.li_img_contribution_empty);
                        } else if (rankList.size() >= 3) {
                            holder.sdvContribution1.setImageURI(Uri.parse(rankList.get(0).headImage));
                            holder.sdvContribution2.setImageURI(Uri.parse(rankList.get(1).headImage));
                            holder.sdvContribution3.setImageURI(Uri.parse(rankList.get(2).headImage));
                        }
                    } else {
                        holder.sdvContribution1.setImageResource(AppResources.DrawableRes.li_img_contribution_empty);
                        holder.sdvContribution2.setImageResource(AppResources.DrawableRes.li_img_contribution_empty);
                        holder.sdvContribution3.setImageResource(AppResources.DrawableRes.li_img_contribution_empty);
                    }

                    holder.emptyView = (ListEmptyView) v.findViewById(AppResources.Id.view_empty);
                    // The empty view appears only when posts have been set and the list is empty;
                    // while topicList is null it stays hidden.
                    if (topicList != null && topicList.size() <= 0) {
                        holder.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        holder.emptyView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Position 0 is the header, so posts are offset by one: position 3 shows
                // topicList.get(2).
                final PostBean post = topicList.get(position - 1);
                // Tapping anywhere on the post row sends the post's id to
                // LiveSDKManager.postUserMuteEvent.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveSDKManager.postUserMuteEvent(post.postId);
                    }
                });

                holder.topicDay = (TextView) v.findViewById(AppResources.Id.tv_item_personal_main_topic_day);
                holder.topicDay.setText(post.getDay());

                holder.topicMonth = (TextView) v.findViewById(AppResources.Id.tv_item_personal_main_topic_month);
                holder.topicMonth.setText(post.getMonth());

                holder.topicContent = (TextView) v.findViewById(AppResources.Id.tv_item_personal_main_topic_content);
                // Content takes priority over title. The text view is hidden only when both are
                // empty, and shows the title only when the content is empty.
                if (TextUtils.isEmpty(post.content) && TextUtils.isEmpty(post.title)) {
                    holder.topicContent.setVisibility(View.GONE);
                } else {
                    holder.topicContent.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(post.content)) {
                        holder.topicContent.setText(post.content);
                    } else {
                        holder.topicContent.setText(post.title);
                    }
                }

                holder.topicImages = (TopicItemGroup) v.findViewById(AppResources.Id.gv_imgs);
                // TopicItemGroup gets its width before its pictures: the screen width minus 89dp.
                holder.topicImages.setWidth(DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(holder.itemView.getContext(), 89.0f));
                if (post.picUrls != null && post.picUrls.size() > 0) {
                    holder.topicImages.setVisibility(View.VISIBLE);
                    ArrayList<String> urls = new ArrayList<>();
                    // Each picture entry's picUrl is copied into a plain string list, which is the
                    // form setPics takes.
                    for (int i = 0; i < post.picUrls.size(); i++) {
                        urls.add(post.picUrls.get(i).picUrl);
                    }
                    holder.topicImages.setPics(urls);
                } else {
                    holder.topicImages.setVisibility(View.GONE);
                }

                holder.praiseCount = (TextView) v.findViewById(AppResources.Id.tv_praise_count);
                holder.praiseCount.setText("" + post.likeCount);
                holder.praiseCount.setSelected(post.isLike);
                holder.praiseCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like change is applied locally first. Liking a post with likeCount 5
                        // makes it 6 and isLike true, and the presenter is called with true.
                        // Unliking calls it with false and lowers the count. The whole list is
                        // then redrawn through the activity's wrapAdapter so the count and
                        // selected state update.
                        if (!post.isLike) {
                            post.likeCount++;
                            activity.presenter.setBlacklisted(post.postId, true);
                        } else {
                            activity.presenter.setBlacklisted(post.postId, false);
                            post.likeCount--;
                        }
                        post.isLike = !post.isLike;
                        activity.wrapAdapter.notifyDataSetChanged();
                    }
                });

                holder.commentCount = (TextView) v.findViewById(AppResources.Id.tv_comments_count);
                holder.commentCount.setText("" + post.replyCount);

                holder.audioPlayView = (AudioPlayView) v.findViewById(AppResources.Id.apv_personal);
                // The audio player shows only for posts with an audioUrl, and its status hint is
                // reset to 0 on each bind so a recycled player starts fresh.
                if (TextUtils.isEmpty(post.audioUrl)) {
                    holder.audioPlayView.setVisibility(View.GONE);
                } else {
                    holder.audioPlayView.setVisibility(View.VISIBLE);
                    holder.audioPlayView.setURIDataSource(post.audioUrl);
                    holder.audioPlayView.setTvRecordTime(post.duration);
                    holder.audioPlayView.setStatusHint(0);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // There is one header row plus one row per post: 4 posts give 5 rows, and a null list
        // gives only the header.
        return topicList == null ? 1 : topicList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only at the
        // position it was created for, and each topic row inflates its own layout.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the header's living badge, attention, fans, guardian and contribution areas
        // all go to the activity, which tells them apart by the clicked view.
        activity.onClick(v);
    }

    /**
     * onBindViewHolder fills these fields, so in a topic holder the header fields stay null, and
     * in the header holder the topic fields stay null.
     */
    static class PersonalMainViewHolder extends RecyclerView.ViewHolder {
        //header item
        private TextView tvId;
        private SimpleDraweeView sdvHead;
        private ImageView headFg;
        private TextView userName;
        private TextView userSign;
        private ImageButton sexButton;
        private View layoutAttention;
        private TextView tvFollowNum;
        private LevelLayout levelLayout;
        private View layoutFans;
        private TextView tvFollowerNum;
        private View layoutGuardian;
        private TextView tvGuardianNum;
        private RelativeLayout layoutContribution;
        private SimpleDraweeView sdvContribution1;
        private SimpleDraweeView sdvContribution2;
        private SimpleDraweeView sdvContribution3;
        private ListEmptyView emptyView;

        //topic item
        private TextView topicDay;
        private TextView topicMonth;
        private TextView topicContent;
        public TopicItemGroup topicImages;
        public TextView praiseCount;
        public TextView commentCount;
        public AudioPlayView audioPlayView;

        public PersonalMainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
