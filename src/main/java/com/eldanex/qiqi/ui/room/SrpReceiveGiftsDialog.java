/*
 * Popup that shows what the user received from a super red packet and offers its rank list or
 * sending a new one. showReceived copies the result into fields and calls show; onShow then picks
 * the layout by state, builds one row per gift and starts a 10 second auto-close. onDismiss undoes
 * those view changes and removes the rows, so each showing starts from the same layout. Each
 * button first dismisses the dialog, and each dismiss fetches the gift list again through
 * GiftManager.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RedPacketGift;
import com.eldanex.qiqi.model.RedPacketInfo;
import com.eldanex.qiqi.model.RedPacketResult;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 超级红包领取礼物对话框
 */
public class SrpReceiveGiftsDialog extends Dialog implements
		OnDismissListener, OnShowListener, OnClickListener {
	public static String TAG = "SrpReceiveGiftsDialog";

	private Context context;

	/**
	 * Read by onShow: 0 and 1 show the gifts layout with different title images, 2 and 3 show the
	 * no-gifts layout, and other values leave visibilities as they were.
	 */
	private int state = 0;
	private String sessionKey;
	private int giftCount = 0;
	private int rank = -1;
	private TextView titleView;
	private ImageView titleImage;
	private LinearLayout giftsLayout;
	private Button sendSrpButton;
	private TextView rankView;
	private ImageView noGiftsImage;
	private View noGiftsLayout;

	private ArrayList<RedPacketGift> gifts;

	private PersonalRequest tracker;
	private ComponentBinder helper;
	/**
	 * Bound to the main looper, so the auto-close runs on the UI thread whichever thread shows the
	 * dialog.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable autoClose;

	public SrpReceiveGiftsDialog(Context context) {
		super(context, R.style.srp_receive_dialog);
		this.context = context;
		tracker = new PersonalRequest(TAG);

		// The 10 second auto-close timer starts at show().
		helper = new ComponentBinder(context);
		// 10秒后自动关闭
		autoClose = new Runnable() {
			@Override
			public void run() {
				SrpReceiveGiftsDialog.this.dismiss();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_srp_receive_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 使dailog和屏幕对齐
		lp.width = UiUtils.getScreenWidth() - NetworkUtils.dipToPx(getContext(), 60.0f);
		getWindow().setAttributes(lp);
		bindViews();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger2.info(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void bindViews() {
		((ImageView) findViewById(R.id.btn_qiqi_srp_rec_close))
				.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_qiqi_srp_rec_title);
		titleImage = (ImageView) findViewById(R.id.iv_qiqi_srp_rec_title_gift);
		giftsLayout = (LinearLayout) findViewById(R.id.ll_qiqi_srp_rec_gifts_layout);
		sendSrpButton = (Button) findViewById(R.id.btn_qiqi_srp_rec_send_srp);
		rankView = (TextView) findViewById(R.id.qiqi_srp_rec_current_srp_rank);
		noGiftsImage = (ImageView) findViewById(R.id.iv_qiqi_srp_rec_bottom_no_gifts);
		noGiftsLayout = findViewById(R.id.ll_qiqi_srp_rec_no_gifts_layout);
		rankView.setOnClickListener(this);
		sendSrpButton.setOnClickListener(this);
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/** 关闭 */
		case R.id.btn_qiqi_srp_rec_close:
			dismiss();
			break;
		// The dialog closes before the rank list opens; rank is the rpId from the last
		// showReceived, or -1 if there was none.
		case R.id.qiqi_srp_rec_current_srp_rank:
			dismiss();
			new SuperRpRanklistDialog(getContext(),rank).show();
			break;
		/** 设置超级红包 */
		case R.id.btn_qiqi_srp_rec_send_srp:
			dismiss();
			// isOpen 2 on the current packet blocks a new one with a toast; null info or any other
			// value opens SRPAddDialog.
			RedPacketInfo info = SRPManager.INSTANCE.getCurrSRPInfo();
			if(info != null && info.isOpen == 2){
				ToastUtils.showToast(getContext(), R.string.qiqi_srp_no_over);
			}else{
				new SRPAddDialog(getContext()).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the fields that onShow reads, so it has to run before show for the right layout and
	 * gifts to appear.
	 */
	public void showReceived(RedPacketResult result) {
		state = result.state;
		giftCount = result.roomId;
		sessionKey = LoginState.getUserId();
		gifts = result.rpDescList;
		rank = result.rpId;
		GiftManager.getInstance().fetchGiftList();
		show();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Removing first means a re-show restarts the full 10000 ms instead of leaving an earlier
		// close pending.
		handler.removeCallbacks(autoClose);
		handler.postDelayed(autoClose, 10000);
		switch (state) {
		case 0:
			titleImage
					.setBackgroundResource(R.drawable.qiqi_srp_rec_gifts);
			giftsLayout.setVisibility(View.VISIBLE);
			rankView.setVisibility(View.VISIBLE);
			noGiftsLayout.setVisibility(View.GONE);
			break;
		case 1:
			titleImage
					.setBackgroundResource(R.drawable.qiqi_srp_rec_big_gifts);
			giftsLayout.setVisibility(View.VISIBLE);
			rankView.setVisibility(View.VISIBLE);
			noGiftsLayout.setVisibility(View.GONE);
			break;
		case 2:
		case 3:
			titleImage
					.setBackgroundResource(R.drawable.qiqi_srp_rec_bg_no_gifts_title);
			titleView.setVisibility(View.INVISIBLE);
			noGiftsLayout.setVisibility(View.VISIBLE);
			noGiftsImage.setVisibility(View.VISIBLE);
			rankView.setVisibility(View.VISIBLE);
			giftsLayout.setVisibility(View.GONE);
			break;
		}
		// Runs after the switch, so a null or empty list hides the gifts area (keeping its space)
		// whatever the state chose.
		if (gifts == null || gifts.size() <= 0) {
			giftsLayout.setVisibility(View.INVISIBLE);
		} else {
			int padding = NetworkUtils.dipToPx(QiQiApplication.getInstance2()
					.getApplicationContext(), 5);
			for (int i = 0; i < gifts.size(); i++) {

				View child = LayoutInflater.from(
						QiQiApplication.getInstance2()
								.getApplicationContext()).inflate(
						R.layout.qiqi_srp_rec_gift_item, null);
				ImageView image = (ImageView) child
						.findViewById(R.id.gift_img);
				TextView text = (TextView) child
						.findViewById(R.id.gift_text);
				// Name, 'x', count and unit run together, e.g. a gift named Rose with count 3 and
				// unit pcs reads Rosex3pcs.
				text.setText(gifts.get(i).giftName + "x"
						+ gifts.get(i).giftNum + gifts.get(i).giftUnit);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.qiqi_icon_default_head)
						.showImageForEmptyUri(R.drawable.qiqi_load_fail_big)
						.showImageOnFail(R.drawable.qiqi_load_fail_big)
						.cacheInMemory(true)
						.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
				ImageLoader.getInstance().displayImage(gifts.get(i).giftImg, image, options);

				// Each row is 160 by 25 dp with a 5 dp bottom gap, and weight 1 lets the rows
				// share spare space.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						NetworkUtils.dipToPx(
								QiQiApplication.getInstance2()
										.getApplicationContext(), 160),
						NetworkUtils.dipToPx(
								QiQiApplication.getInstance2()
										.getApplicationContext(), 25));
				params.setMargins(0, 0, 0, padding);
				params.weight = 1;
				giftsLayout.addView(child, params);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (tracker != null) {
			PersonalRequest.cancel(TAG);
		}
		// Restores the visibilities onShow changed and drops the gift rows; without the removal,
		// the next show would add its rows after the old ones.
		giftsLayout.setVisibility(View.GONE);
		noGiftsImage.setVisibility(View.GONE);
		giftsLayout.removeAllViewsInLayout();
		rankView.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		// Stops a pending auto-close so it cannot fire after the dialog is gone.
		handler.removeCallbacks(autoClose);
	}

	@Override
	public void dismiss() {
		// The auto-close and each button pass through here, so the gift list is fetched again
		// before the dialog closes.
		GiftManager.getInstance().fetchGiftList();
		super.dismiss();
	}
}
