/*
 * Shows a prompt to follow the official account, with one phrase in red, above a QR code image.
 * Tapping the code decodes the bundled QR drawable and shows it enlarged in a BigImageDialog.
 */
package com.eldanex.qiqi.ui.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.widget.BigImageDialog;

public class OfficalWXActivity extends QiQiBaseActivity {

	View qrCodeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_offical_wx);
		setTitle(R.string.qiqi_wx_platform);
		initViews();
	}

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.qiqi_wx_desc);
		textView.setText(Html.fromHtml("请关注<font color='#ff4656'>微信公众号</font>，更多福利等着你"));
		qrCodeView = findViewById(R.id.qiqi_wx_qr_code);
		qrCodeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// BitmapFactory returns a new Bitmap on every call, so each tap decodes the
				// drawable again.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.qiqi_wx_qr_code);
				BigImageDialog dialog = new BigImageDialog(OfficalWXActivity.this, R.style.dialogWindowAnim,
						0, -300, bmp);
				dialog.show();
			}
		});
	}

}
