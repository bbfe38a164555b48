/*
 * Renders one AnchorInfo3 as a fixed list of eight rows: a tag row, five label/value rows and two
 * progress bars. getView picks a row type from the position. It reuses the convert view only when
 * its tag holds the matching holder class, and stores that holder in a shared field. It then calls
 * a bind method that reads that field, so binding must follow the holder assignment in the same
 * call. The constructor sends a rank-info request through PersonalRequest, and onClick sends an
 * addFollow request for views tagged "add_fans_group".
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.FlowLayout;
import com.nineoldandroids.view.ViewHelper;

public class FindAnchorInfoAdapter extends BaseAdapter implements OnClickListener {

	private LayoutInflater inflater;
	private Context context;

	/**
	 * Indexed by list position; entry 0 is blank because position 0 is the tag row, which shows no
	 * label, and the array length of eight sets getCount.
	 */
	private final static String[] detailLabels = { "", "主  播  ID：",
			"所  在  地：", "个性签名：", "星　　座：", "主播等级：", "魅  力  值：",
			"亲  密  值：" };

	private final static String[] tagNames = { "超搞笑", "好声音", "女神", "软妹子",
			"新人" };

	/**
	 * One entry longer than tagNames: a tag matching tagNames[i] uses icon i, and the last icon is
	 * the background for any tag with no match.
	 */
	private final static int[] tagIcons = {
			R.drawable.qiqi_find_anchor_info_tag_laugh,
			R.drawable.qiqi_find_anchor_info_tag_sound,
			R.drawable.qiqi_find_anchor_info_tag_goddess,
			R.drawable.qiqi_find_anchor_info_tag_girl,
			R.drawable.qiqi_find_anchor_info_tag_new,
			R.drawable.qiqi_find_anchor_info_tag_default };

	private AnchorInfo3 anchor;

	/**
	 * The same PersonalRequest sends the rank-info request on construction and the follow request
	 * from onClick.
	 */
	private PersonalRequest logger = new PersonalRequest(
			"FindAnchorInfoAdapter");

	public FindAnchorInfoAdapter(Context context, AnchorInfo3 anchor) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.anchor = anchor;
		// The request is sent only when there is an anchor with a non-empty id; otherwise anchorId
		// stays null.
		if (anchor != null && !TextUtils.isEmpty(anchor.anchorId)) {
			anchorId = anchor.anchorId;
			logger.getRankAnchorInfo(LoginState.getOpenId(), LoginState.getAccessToken(),
					anchorId);
		}
	}

	@Override
	public int getCount() {
		return detailLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 maps to type 1 (tags), positions 1 to 5 to type 2 (details), and positions 6
		// and 7 to type 3 (progress bars); getView handles only these three types.
		if (position == 0) {
			return 1;
		} else if (position >= 1 && position <= 5) {
			return 2;
		} else if (position >= 6 && position <= 7) {
			return 3;
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		int type = getItemViewType(position);

		if (type == 1) {

			// The instanceof check matters because a row of another type can be handed back as
			// convertView; such a view is dropped and a new one is inflated.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof TagHolder) {
				tagHolder = (TagHolder) convertView.getTag();
			} else {
				tagHolder = new TagHolder();
				convertView = inflater.inflate(
						R.layout.qiqi_anchor_info_tag_item, viewGroup, false);
				tagHolder.flowLayout = (FlowLayout) convertView
						.findViewById(R.id.qiqi_anchor_info_tags);
				convertView.setTag(tagHolder);
			}
			bindTags();

		} else if (type == 2) {

			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof DetailHolder) {
				this.detailHolder = (DetailHolder) convertView.getTag();
			} else {
				detailHolder = new DetailHolder();
				convertView = inflater.inflate(
						R.layout.qiqi_find_anchor_info_item, viewGroup, false);
				detailHolder.titleView = (TextView) convertView
						.findViewById(R.id.qiqi_anchor_detail_title);
				detailHolder.contentView = (TextView) convertView
						.findViewById(R.id.qiqi_anchor_detail_content);
				detailHolder.lineView = convertView
						.findViewById(R.id.qiqi_anchor_detail_line);
				// The divider's alpha is set only when the row is first inflated, since reused
				// rows keep it.
				ViewHelper.setAlpha(detailHolder.lineView, 0.2f);
				convertView.setTag(detailHolder);
			}
			// The divider is shown on every bind, so a reused row never keeps a hidden line.
			if (detailHolder != null) {
				detailHolder.lineView.setVisibility(View.VISIBLE);
			}
			bindDetail(position);

		} else if (type == 3) {

			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof ProgressHolder) {
				progressHolder = (ProgressHolder) convertView.getTag();
			} else {
				progressHolder = new ProgressHolder();
				convertView = inflater.inflate(
						R.layout.qiqi_anchor_info_progressbar_root, viewGroup,
						false);
				progressHolder.barView = convertView
						.findViewById(R.id.qiqi_anchor_info_charm_pb);
				progressHolder.labelView = (TextView) convertView
						.findViewById(R.id.qiqi_anchor_info_glamorous_tv);
				progressHolder.markView = (TextView) convertView
						.findViewById(R.id.qiqi_anchor_info_charm_mark_tv);
				convertView.setTag(progressHolder);
			}
			bindProgress(position);

		}

		return convertView;
	}

	// 绑定标签数据
	private void bindTags() {
		if (tagHolder == null) {
			return;
		}
		// Clearing first stops a reused tag row from piling up the tags of earlier binds.
		tagHolder.flowLayout.removeAllViewsInLayout();
		String mTag;
		for (String str : anchor.tags) {
			mTag = str;
			Logger2.log("FindAnchorInfoAdapter", anchor.nickname + " tag :" + mTag);
			// Empty tags are skipped, so an anchor whose tags are all empty shows an empty row.
			if (TextUtils.isEmpty(mTag)) {
				continue;
			}
			TextView text = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, NetworkUtils.dipToPx(context, 10f), NetworkUtils.dipToPx(
					context, 13f), 0);
			text.setLayoutParams(params);
			text.setTextColor(0xffffffff);
			text.setTextSize(
					TypedValue.COMPLEX_UNIT_SP,
					13);
			// Starts with the default background and switches only on an exact name match; a tag
			// equal to tagNames[2] gets tagIcons[2], and any other text keeps tagIcons[5].
			text.setBackgroundResource(tagIcons[tagIcons.length - 1]);
			text.setTypeface(Typeface.DEFAULT_BOLD);
			text.setText(mTag);
			for (int i = 0; i < tagNames.length; i++) {
				if (mTag.equals(tagNames[i])) {
					text.setBackgroundResource(tagIcons[i]);
					break;
				}
			}
			text.setPadding(NetworkUtils.dipToPx(context, 4f),
					NetworkUtils.dipToPx(context, 2f), NetworkUtils.dipToPx(context, 4f),
					NetworkUtils.dipToPx(context, 2f));
			tagHolder.flowLayout.addView(text);
		}
	}

	// 绑定详细数据
	private void bindDetail(int position) {
		// Each case shows the label at the same index as the position next to one AnchorInfo3
		// field; other positions are ignored.
		switch (position) {
		case 1:
			if (detailHolder != null) {
				detailHolder.contentView.setText(anchor.anchorId);
				detailHolder.titleView.setText(detailLabels[position]);
			}
			break;
		case 2:
			if (detailHolder != null) {
				detailHolder.contentView.setText(anchor.address);
				detailHolder.titleView.setText(detailLabels[position]);
			}
			break;
		case 3:
			if (detailHolder != null) {
				detailHolder.contentView.setText(anchor.idiograph);
				detailHolder.titleView.setText(detailLabels[position]);
			}
			break;
		case 4:
			if (detailHolder != null) {
				detailHolder.contentView.setText(anchor.constellation);
				detailHolder.titleView.setText(detailLabels[position]);
			}
			break;
		case 5:
			if (detailHolder != null) {
				detailHolder.contentView.setText(anchor.anchorLevel);
				detailHolder.titleView.setText(detailLabels[position]);
			}
			break;
		default:
			break;
		}
	}

	// 绑定进度条数据
	private void bindProgress(int position) {
		// Position 6 passes charmPoint as the total and charm as the current value; position 7
		// passes intimacyPoint and intimacy in the same roles.
		switch (position) {
		case 6:// 魅力值进度条
			if (progressHolder != null) {
				progressHolder.labelView.setText(detailLabels[position]);
				bindCharm(progressHolder.barView, progressHolder.markView,
						anchor.charmPoint, anchor.charm);
			}
			break;
		case 7:// 亲密值
			if (progressHolder != null) {
				progressHolder.labelView.setText(detailLabels[position]);
				bindCharm(progressHolder.barView, progressHolder.markView,
						anchor.intimacyPoint, anchor.intimacy);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Normalises both strings, sizes the bar and writes "current / total" into markView. An empty
	 * total becomes total 100 and current 0, and an empty current becomes 0. A current above the
	 * total gives the bar zero width, because applyBarWidth(100, 100) takes the full width away
	 * from the full width.
	 */
	public void bindCharm(View barView, TextView markView, String allCharm,
			String showCharm) {
		if (barView == null) {
			return;
		}

		String allCharmstring = new String(allCharm);
		String showCharmString = new String(showCharm);
		if (TextUtils.isEmpty(allCharmstring)) {
			allCharmstring = "100";
			showCharmString = "0";
		} else if (!TextUtils.isEmpty(allCharmstring)) {
			if (TextUtils.isEmpty(showCharmString)) {
				showCharmString = "0";
			}
		}

		int allCharmNum = (int) NetworkUtils.toNumber(allCharmstring);
		int showCharmNum = (int) NetworkUtils.toNumber(showCharmString);

		// This test compares whole numbers from NetworkUtils.toNumber, while the bar itself is
		// sized by Float parsing of the same strings.
		if (showCharmNum > allCharmNum) {
			applyBarWidth(barView, 100, 100);
		} else {
			parseAndBindBar(barView, allCharmstring, showCharmString);
		}
		
		if(markView != null){
			// The mark shows the normalised strings, so an empty total is shown as "0 / 100".
			markView.setText(showCharmString + " / " + allCharmstring);
		}
	}

	/**
	 * If either parse fails, max is left at 0, which applyBarWidth draws as the full-width bar.
	 */
	private void parseAndBindBar(View barView, String value, String max) {
		float valueF = 0;
		float maxF = 0;
		try {
			valueF = Float.parseFloat(value);
			maxF = Float.parseFloat(max);
		} catch (Exception e) {}
		applyBarWidth(barView, valueF, maxF);
	}

	// value is the total, max the current amount; the bar's width shrinks as the amount grows
	private void applyBarWidth(View barView, float value, float max) {
		// The usable width is the screen width minus 106dp. For example, a 1080px screen at
		// density 3 gives 1080 − 318 = 762; a total of 200 and a current of 50 then give 762 −
		// (int)(0.25 × 762) = 762 − 190 = 572.
		int maxPb_max = UiUtils.getScreenWidth() - NetworkUtils.dipToPx(context, 106f);
		// The value != 0 test avoids dividing by a zero total.
		int pb_max = value != 0 ? maxPb_max - (int) ((max / value) * maxPb_max) : 0;

		// A current value of 0 draws the full-width bar with the plain background; any other
		// current value uses the half background at the computed width.
		if (max == 0) {
			barView.setBackgroundResource(R.drawable.qiqi_pb_anchor_bg);
			ViewGroup.LayoutParams params = barView.getLayoutParams();
			params.width = maxPb_max;
			barView.setLayoutParams(params);
			barView.setVisibility(View.VISIBLE);
		} else {
			barView.setBackgroundResource(R.drawable.qiqi_pb_anchor_half_bg);
			ViewGroup.LayoutParams params = barView.getLayoutParams();
			params.width = pb_max;
			barView.setLayoutParams(params);
			barView.setVisibility(View.VISIBLE);
		}

	}

	private class DetailHolder {
		TextView titleView;
		TextView contentView;
		View lineView;
	}

	private class TagHolder {
		FlowLayout flowLayout;
	}

	private class ProgressHolder {
		TextView labelView;
		View barView;
		TextView markView;
	}

	private DetailHolder detailHolder = null;
	private ProgressHolder progressHolder = null;
	private TagHolder tagHolder = null;

	protected String anchorId;

	/**
	 * Returns -1 when there is no anchor or its trimmed id is empty; otherwise it returns what
	 * NetworkUtils.toLong yields for the id.
	 */
	private long parseAnchorId() {
		long anchorId = -1;
		if (anchor != null) {
			String anchorIdS = anchor.anchorId.trim();
			if (!TextUtils.isEmpty(anchorIdS)) {
				anchorId = NetworkUtils.toLong(anchorIdS);
			}
		}

		return anchorId;
	}
	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		if ("add_fans_group".equals(tag)) {
			// 加入粉丝团
			
			long anchorId = parseAnchorId();
			
			// Any id not above zero, including the -1 for a missing id, shows the join-failure
			// toast instead of sending a request.
			if (anchorId <= 0) {
				ToastUtils.show(context, R.string.qiqi_join_fans_group_fail);
			} else {
				logger.addFollow(LoginState.getOpenId(), LoginState.getAccessToken(),
						"" + anchorId);

			}

		}
	}
}
