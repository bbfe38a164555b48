/*
 * Full-window image viewer dialog. The constructor positions and styles the window, onCreate loads
 * either a Bitmap or a URI string into a GZoomableDraweeView, and a single tap on the image
 * dismisses the dialog. Each show also lets a touch outside cancel it.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eldanex.qiqi.R;

public class BigImageDialog extends Dialog{
	private GZoomableDraweeView imageView;
	private Window window = null;
	private Bitmap bitmap;
	private String imageUrl;
	
	//由调意普通的bitmap图片
	public BigImageDialog(Context context, int theme, int x, int y, Bitmap bitmap) {
		super(context, theme);
		// Window styling runs in the constructor, right after super, so it is in place before
		// onCreate or show run.
		this.setWindowPosition(x, y);
		this.bitmap = bitmap;
	}
	//由调意drawee图片
	public BigImageDialog(Context context, int theme, int x, int y, String imageUrl) {
		super(context, theme);
		this.setWindowPosition(x, y);
		this.imageUrl = imageUrl;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_image_dialog, null);
		imageView = (GZoomableDraweeView) view.findViewById(R.id.imageview_head_big);
		// A Bitmap takes precedence over imageUrl, and when both are null the view is left empty;
		// load failures are swallowed.
		if(bitmap != null){
			try{
				imageView.setImageBitmap(bitmap);
			}catch(Exception e){}
		}else if(imageUrl != null){
			Uri uri = Uri.parse(imageUrl);
			try{
				imageView.setImageURI(uri);
			}catch(Exception e){}
		}
		imageView.setOnClickListener(new GZoomableDraweeView.OnSingleTapListener() {
			
			@Override
			public void onClick() {
				BigImageDialog.this.dismiss();
			}
		});
		setContentView(view);
		super.onCreate(savedInstanceState);
	}
	public void setWindowPosition(int x, int y) {
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setBackgroundDrawableResource(R.color.black);
		WindowManager.LayoutParams wl = window.getAttributes();
		// x and y are offsets in the window's layout params, and how they apply depends on the
		// window gravity.
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}

	@Override
	public void show() {
		setCanceledOnTouchOutside(true);
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
