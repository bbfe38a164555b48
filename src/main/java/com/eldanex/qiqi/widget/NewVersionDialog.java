/*
 * Update prompt dialog showing a version label and release notes, with OK, cancel and close
 * controls that pass DialogInterface button codes to an optional listener. While attached to a
 * window it listens for "VersionUpdateProgress" broadcasts. A progress broadcast swaps the button
 * row for a progress panel and dismisses the dialog at 100. An error broadcast arms the panel, so
 * a tap retries the download through VersionUpdateService with the stored url and force flag.
 * setForceUpdate keeps the dialog open after OK, and setNegativeBtn with empty text hides cancel,
 * which show then lays out as one centred button.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.service.VersionUpdateService;
import com.eldanex.qiqi.utils.UiUtils;

/**
 * 提示版本更新
 * 
 */
public class NewVersionDialog extends Dialog implements View.OnClickListener {
	private TextView versionText;
	private TextView messageText;

	private GButton cancelButton;
	private GButton okButton;
	private ImageView closeButton;

	private View leftButtonView;
	private View middleButtonView;
	private View rightButtonView;
	
	private ViewGroup downloadInfoLayout;
	private ViewGroup buttonLayout;
	private TextView progressText;
	private ProgressBar progressBar;
	private TextView infoText;
	
	private DialogInterface.OnClickListener clickListener;
	private String url;
	/**
	 * When true, OK leaves the dialog open, and the flag is passed to the download service as
	 * isForce.
	 */
	private boolean forceUpdate;
	/**
	 * Selects the app-market page instead of the download service on a retry tap.
	 */
	private boolean openMarket = false;

	private ProgressReceiver receiver;

	public NewVersionDialog(Context context) {
		this(context, 0);
	}

	public NewVersionDialog(Context context, int theme) {
		super(context, R.style.gAlertDialogTheme);
		View layout = LayoutInflater.from(context).inflate(R.layout.qiqi_dialog_newversion, null);
		setContentView(layout);

		versionText = (TextView)findViewById(R.id.dialog_version_text);
		messageText = (TextView)findViewById(R.id.dialog_version_msg);
		messageText.setMovementMethod(new ScrollingMovementMethod());
		
		cancelButton = (GButton)findViewById(R.id.button_cancel);
		okButton = (GButton)findViewById(R.id.button_ok);
		closeButton = (ImageView)findViewById(R.id.dialog_close);
		
		leftButtonView = layout.findViewById(R.id.button_left_view);
		middleButtonView = layout.findViewById(R.id.button_middle_view);
		rightButtonView = layout.findViewById(R.id.button_right_view);
		
		downloadInfoLayout = (ViewGroup)layout.findViewById(R.id.dialog_version_downloadinfo);
		// Starts in button mode; ProgressReceiver switches to the download panel on the first
		// progress broadcast.
		downloadInfoLayout.setVisibility(View.GONE);
		downloadInfoLayout.setOnClickListener(this);
		buttonLayout = (ViewGroup)layout.findViewById(R.id.dialog_version_button);
		buttonLayout.setVisibility(View.VISIBLE);
		
		progressText = (TextView)layout.findViewById(R.id.tv_progress);
		progressBar = (ProgressBar)layout.findViewById(R.id.pb_version);
		// Progress extras are treated as percentages against this maximum.
		progressBar.setMax(100);
		infoText = (TextView)layout.findViewById(R.id.tv_info);
		
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check keeps a single registration. onDetachedFromWindow unregisters from the
		// same context and clears the field, so the next attach registers afresh.
		if(receiver == null){
			Logger2.log("NewVersionDialog", "onAttachedToWindow ");
			receiver = new ProgressReceiver();
			IntentFilter intentFilter = new IntentFilter("VersionUpdateProgress");
			getContext().registerReceiver(receiver,intentFilter);
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(receiver != null){
			Logger2.log("NewVersionDialog", "onDetachedFromWindow ");
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void show() {
		// When exactly one button is visible, it gets weight 4 and is centred, and
		// adjustButtonLayout balances the spacers. Visibility must be settled before show.
		if(cancelButton.getVisibility() == View.GONE && okButton.getVisibility() == View.VISIBLE){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.weight = 4;
			okButton.setLayoutParams(params);
			adjustButtonLayout();
		}
		else if(okButton.getVisibility() == View.GONE && cancelButton.getVisibility() == View.VISIBLE){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.weight = 4;
			cancelButton.setLayoutParams(params);
			adjustButtonLayout();
		}
		super.show();

		// Attributes are applied after super.show; the width is 80% of the display width in both
		// branches of the check.
		getWindow().setWindowAnimations(R.style.AlertAnim);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		int width = UiUtils.getScreenWidth();
		lp.width = (int) (display.getWidth() * (width < 720 ? 0.8F : 0.8F)); // 设置对话框的宽度为屏幕的 80%
		getWindow().setAttributes(lp);
	}

	private void adjustButtonLayout(){
		// Equal weight 4 on the outer spacers, with the middle one hidden, puts a lone button in
		// the centre.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftButtonView.getLayoutParams();
		params.weight = 4;
		leftButtonView.setLayoutParams(params);
		middleButtonView.setVisibility(View.GONE);
		params = (LinearLayout.LayoutParams) rightButtonView.getLayoutParams();
		params.weight = 4;
		rightButtonView.setLayoutParams(params);
	}
	
	public void setNewVersionCode(String code){
		versionText.setText(code);
	}
	
	public void setNewVersionMsg(String msg){
		// msg must not be null. A first line before the first CRLF that ends in an ASCII or
		// fullwidth colon is treated as a heading and dropped, leaving the rest as plain text:
		// "New:\r\n1. fix" shows "1. fix". A CRLF at index 0 skips this, and other text is
		// converted to half width and parsed as HTML.
		int index = msg.indexOf("\r\n");
		if(index > 0){
			String firstLine = msg.substring(0, index);
			if(firstLine.endsWith(":") || firstLine.endsWith("：")){
				messageText.setText(msg.substring(index + "\r\n".length()) );
				return;
			}
		}
		messageText.setText(Html.fromHtml(toHalfWidth(msg)));
	}

	public void setNegativeBtn(CharSequence text) {
		// Null or empty text hides the cancel button instead of labelling it.
		if (!TextUtils.isEmpty(text))
			cancelButton.setText(text);
		else
			cancelButton.setVisibility(View.GONE);
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener){
		clickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_version_downloadinfo:
			// The tag is TRUE only after an error broadcast. Starting the service sets it to
			// false, so further taps do nothing until the next error; without network a toast is
			// shown instead.
			if(Boolean.TRUE.equals(infoText.getTag())){
				if(NetworkUtils.isNetworkAvailable(getContext())){
					if(openMarket){
						openAppMarket(getContext(), "com.eldanex.qiqi.live");
					}else{
						Intent intent = new Intent(getContext(),VersionUpdateService.class);
						intent.putExtra("isForce", forceUpdate);
						intent.putExtra("url", url);
						QiQiApplication.getInstance2().startService(intent);
						infoText.setText(R.string.version_download_dialog_download);
						infoText.setTag(false);
					}
				}else
					ToastUtils.showToast(getContext(), R.string.qiqi_live_net_error);
			}
			break;
		case R.id.button_ok:
			if ( null != clickListener){
				clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			// A forced update keeps the dialog showing after OK; cancel and close always dismiss.
			if(!forceUpdate)
				dismiss();
			break;

		case R.id.button_cancel:
			if ( null != clickListener){
				clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			dismiss();
			break;
		case R.id.dialog_close:
			if ( null != clickListener){
				clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			dismiss();
			break;
		}
	}
	
	private void openAppMarket(Context context, String packageName){
		String mUrl = "market://details?id=" + packageName;  
		Uri uri = Uri.parse(mUrl);  
		Intent intent = new Intent("android.intent.action.VIEW", uri);  
		try{
			// Without a market app the ActivityNotFoundException is only logged.
			context.startActivity(intent);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}

	/**
	 * Maps Unicode fullwidth forms to ASCII. The ideographic space 12288 becomes ' ', and 65281 to
	 * 65374 shift down by 65248, so 65281 becomes 33 ('!'); other characters are kept.
	 */
	public String toHalfWidth(String src) {
		char[] chars = src.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == 12288) {
				chars[i] = ' ';
			} else if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}
	
	public void setForceUpdate(boolean forceUpdate){
		this.forceUpdate = forceUpdate;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	private class ProgressReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing progress extra reads as 0, and progress of 100 or more dismisses the
			// dialog.
			boolean error = intent.getBooleanExtra("error", false);
			if(error){
				infoText.setTag(true);
				infoText.setText(R.string.version_download_dialog_retry);
			}else{
				int progress = intent.getIntExtra("progress", 0);
				Logger2.log("NewVersionDialog", "onReceive progress :" + progress);
				buttonLayout.setVisibility(View.GONE);
				downloadInfoLayout.setVisibility(View.VISIBLE);
				progressText.setText(progress + "%");
				progressBar.setProgress(progress);
				if(progress>=100){
					dismiss();
				}
			}
		}
	}
	
}
