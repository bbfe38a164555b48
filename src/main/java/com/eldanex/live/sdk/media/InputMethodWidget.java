/*
 * A comment input bar with the user's avatar, a message field, and photo, audio and gift buttons
 * that forward taps to an InputMethodListener. The input_mode attribute picks comment or reply
 * layout; reply gives the text field full weight and hides the buttons. Picking a photo turns the
 * photo button into a thumbnail, shows a cancel button and hides audio; cancel or setCommentMode
 * restores the plain buttons. A keyboard send action calls onSend at most once per second.
 */
package com.eldanex.live.sdk.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;

import java.io.File;

public class InputMethodWidget extends FrameLayout {

	/**
	 * True while a picked photo's thumbnail is shown.
	 */
	private boolean photoSelected;
	private EditText etMessage;
	private ImageView photoCommentBtn, cancelPhotoBtn, audioCommentBtn, giftBtn;
	private SimpleDraweeView headView;
	private RelativeLayout editLayout;
	private LinearLayout commentBtnLayout;
	private InputMethodListener listener;
	/**
	 * Stored as an InputMode ordinal, 0 for COMMENT and 1 for REPLY; the attribute defaults to 0.
	 */
	private int inputMode;

	public enum InputMode {
		COMMENT, REPLY
	}

	/**
	 * In comment mode it sets the photo and audio listeners again and hides cancel, undoing
	 * setSelectImageData. In any mode it resets the hint and clears typed text.
	 */
	public void setCommentMode() {
		if (inputMode == InputMode.COMMENT.ordinal()) {
			photoCommentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onPhotoClick();
				}
			});

			audioCommentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onAudioClick();
				}
			});
			cancelPhotoBtn.setOnClickListener(null);
			cancelPhotoBtn.setVisibility(View.GONE);
			audioCommentBtn.setVisibility(View.VISIBLE);
			photoCommentBtn.setImageResource(AppResources.DrawableRes.comment_photo);
			photoSelected = false;
		}
		etMessage.setHint("说点啥吧...");
		etMessage.getText().clear();
	}

	public InputMethodWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AppResources.styleable.InputMethodWidget);
		// Read before initView, because updateLayoutForMode uses it while the view is built.
		inputMode = typedArray.getInt(AppResources.styleable.InputMethodWidget_input_mode, 0);
		typedArray.recycle();
		initView();
	}

	public InputMethodWidget(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AppResources.styleable.InputMethodWidget);
		inputMode = typedArray.getInt(AppResources.styleable.InputMethodWidget_input_mode, 0);
		typedArray.recycle();
		initView();
	}

	public EditText getEtMessage() {
		return etMessage;
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(AppResources.Layout2.input_method_widget_layout,
				this, true);
		headView = (SimpleDraweeView) findViewById(AppResources.Id.ivHeadView);
		etMessage = (EditText) findViewById(AppResources.Id.etMessage);
		photoCommentBtn = (ImageView) findViewById(AppResources.Id.ivPhotoComment);
		cancelPhotoBtn = (ImageView) findViewById(AppResources.Id.ivCancelPhoto);
		audioCommentBtn = (ImageView) findViewById(AppResources.Id.ivAudioComment);
		giftBtn = (ImageView) findViewById(AppResources.Id.ivGift);
		editLayout = (RelativeLayout) findViewById(AppResources.Id.etRlayout);
		commentBtnLayout = (LinearLayout) findViewById(AppResources.Id.llCommentBtn);
		headView.setImageURI(Uri.parse(LiveSDKManager.getInstance().getUserHead()));
		giftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onGiftClick();
			}
		});
		photoCommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onPhotoClick();
			}
		});
		audioCommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A failure here is only printed, and the listener is still called.
					MediaCacheUtils.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null)
					listener.onAudioClick();
			}
		});
		updateLayoutForMode();
		setEditorListener();
		focusEditText();
	}

	public void setSelectImageData(String path) {
		// A null path is ignored. Otherwise a rounded thumbnail goes into the photo button, whose
		// tap now calls onSelectedPhotoClick; cancel restores the icon and onPhotoClick.
		if (path != null) {
			photoSelected = true;
			Glide.with(getContext()).load(Uri.fromFile(new File(path)))
					.placeholder(AppResources.DrawableRes.li_default_head_square)
					.error(AppResources.DrawableRes.li_default_head_square)
					.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundCornerTransform(getContext(), 5)})
					.dontAnimate().into(photoCommentBtn);
			photoCommentBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onSelectedPhotoClick();
				}
			});
			cancelPhotoBtn.setVisibility(View.VISIBLE);
			audioCommentBtn.setVisibility(View.GONE);
			cancelPhotoBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// photoSelected resets only when a listener is set; the buttons revert in
					// either case.
					if (listener != null) {
						listener.onPhotoCancel();
						photoSelected = false;
					}
					photoCommentBtn.setImageResource(AppResources.DrawableRes.comment_photo);
					cancelPhotoBtn.setOnClickListener(null);
					cancelPhotoBtn.setVisibility(View.GONE);
					audioCommentBtn.setVisibility(View.VISIBLE);
					photoCommentBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null)
								listener.onPhotoClick();
						}
					});
				}
			});
		}
	}

	public void setEtMessageHint(String hint) {
		etMessage.setHint(hint);
	}

	public void setHeadImageUrl(String headUr) {
		headView.setImageURI(Uri.parse(headUr));
	}

	public void setInputModthodClickListener(InputMethodListener listener) {
		this.listener = listener;
	}

	public void setInputMothodMode(InputMode mode) {
		// Only stores the mode. The layout is set at construction, so afterward just
		// setCommentMode reads it.
		inputMode = mode.ordinal();
	}

	public int getInputMode() {
		return inputMode;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Time of the last accepted send, 0 until the first one.
	 */
	private long lastSendTime;

	private void setEditorListener() {
		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int imeOption, KeyEvent event) {

				// Sends at 0 ms and 600 ms call onSend once; one at 1200 ms passes again.
				if (imeOption == EditorInfo.IME_ACTION_SEND) {

					// 每秒允许用户發送一次消息
					if (lastSendTime > 0 && (System.currentTimeMillis() - lastSendTime) < 1000)
						return true;

					lastSendTime = System.currentTimeMillis();

					if (listener != null)
						listener.onSend();
				}
				// True for every send action, throttled or not, so the keyboard skips its default;
				// other actions pass through.
				return imeOption == EditorInfo.IME_ACTION_SEND;
			}
		});
	}

	private void updateLayoutForMode() {
		// The cast holds only while the edit area sits in a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
		if (inputMode == InputMode.REPLY.ordinal()) {
			layoutParams.weight = 1f;
			commentBtnLayout.setVisibility(View.GONE);
		} else {
			layoutParams.weight = 0.75f;
			commentBtnLayout.setVisibility(View.VISIBLE);
		}
		setCommentMode();
	}

	private void focusEditText() {
		etMessage.setVisibility(View.VISIBLE);
		if (!etMessage.isFocused()) {
			etMessage.requestFocus();
		}
	}
}
