/*
 * Loads the picture named by the launching intent's data URI at half resolution and shows it in an
 * image view that the user can drag with one finger or pinch-zoom with two. Once layout is done,
 * it lays a clip frame over the picture. Setup runs in this order: a layout listener, the bitmap
 * load, the clip view, and then the clip view's own layout callback, which fits and centres the
 * picture. Saving grabs the on-screen window pixels inside the frame and writes them as a PNG on a
 * background thread to the filePath/fileName extras. It then opens PreviewActivity with a JPEG
 * copy, and a result code of 111 from the preview closes this screen.
 */
package com.eldanex.qiqi.ui.personal.head.clip;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user drag and zoom a picture under a clip frame and saves the clipped area.
 */
public class ClipPictureActivity extends QiQiBaseActivity implements View.OnTouchListener {

	private ImageView srcImage;
	/**
	 * Created only after the source bitmap loads; while it is null the save button does nothing.
	 */
	private ClipView clipView;
	private Bitmap sourceBitmap;
	private Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot of imageMatrix taken when a drag or pinch starts, so each move applies the total
	 * change since the gesture began instead of adding up per-event deltas.
	 */
	private Matrix savedMatrix = new Matrix();

	/**
	 * Gesture state: DRAG after the first finger goes down, ZOOM after a second finger lands more
	 * than 10 px away, NONE after any finger lifts.
	 */
	private int touchMode = 0;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private PointF startPoint = new PointF();
	/**
	 * Pinch centre and finger spacing captured when the second finger goes down; the zoom scale is
	 * the current spacing divided by oldDistance.
	 */
	private PointF midPoint = new PointF();
	private float oldDistance = 1f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_clip_picture);
		setTitle("图片裁剪");

		srcImage = (ImageView) findViewById(R.id.src_pic);
		srcImage.setOnTouchListener(this);
		// Clip setup waits for the first layout so getTop() returns the image view's real offset;
		// the listener removes itself so setup runs once.
		srcImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				srcImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				setupClipView(srcImage.getTop());
			}
		});
		showRightButton(R.drawable.qiqi_btn_save_selector);
	}

	@Override
	protected ImageButton showRightButton(int rid) {
		// Returns null when the base activity provides no right button.
		if (rightButton != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(rid);
			return rightButton;
		}
		return null;
	}

	/**
	 * Returns null if the URI cannot be opened or the stream does not decode.
	 */
	private Bitmap loadSourceBitmap() {
		Bitmap source = null;
		Uri uri = getIntent().getData();
		ContentResolver cr = this.getContentResolver();
		 InputStream in = null;
		 try {
			 BitmapFactory.Options opts = new BitmapFactory.Options();
			 // A sample size of 2 decodes at half width and half height; for example, a 2000x1500
			 // picture becomes 1000x750.
			 opts.inSampleSize = 2;
		     in = cr.openInputStream(uri);
		     source = BitmapFactory.decodeStream(in, null, opts);
		 } catch (FileNotFoundException e) {
		    e.printStackTrace();
		 } finally {
		    IoUtils.closeQuietly(in);
		 }
		return source;
	}

	@Override
	public void onRightBtnClick(View v) {
		// No clip view means the bitmap failed to load, so there is nothing to capture.
		if (clipView == null) {
			return;
		}
		Bitmap bitmap = captureClipBitmap();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// These JPEG bytes only feed the preview screen; the file that PreviewActivity uploads is
		// the one at getFilePath, written by saveBitmap.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bs = baos.toByteArray();

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PreviewActivity.class);
		intent.putExtra("bitmap", bs);
		intent.putExtra("filePath", getFilePath());
		startActivityForResult(intent, 2);
	}

	// 接收返回参数
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 111, set by PreviewActivity after a successful upload, closes this
		// screen; any other result leaves it open for another clip.
		switch (resultCode) {
			case 111:
				finish();
				break;
	
			default:
				break;
		}
	}

	/**
	 * topViewHeight is the image view's top; it is stored on the clip view as its top bar height
	 * and later subtracted when centring the picture.
	 */
	private void setupClipView(int topViewHeight) {

		sourceBitmap = loadSourceBitmap();
		if (sourceBitmap != null) {
			
			clipView = new ClipView(this);
			clipView.setCustomTopBarHeight(topViewHeight);
			clipView.setOnClipLayoutListener(new ClipViewLayoutListener());
			// Added over the whole content area, on top of the image view.
			addContentView(clipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private class ClipViewLayoutListener implements ClipView.OnClipLayoutListener {

		@Override
		public void onClipLayout() {
			clipView.measureClipArea();
			int clipViewHeight = clipView.getClipHeight();
			int clipViewWidth = clipView.getClipWidth();
			int dstCenterX = clipView.getClipLeftMargin() + clipViewWidth / 2;
			int dstCenterY = clipView.getClipTopMargin() + clipViewHeight / 2;
			int bitmapWidth = sourceBitmap.getWidth();  
	        int bitmapHeight = sourceBitmap.getHeight(); 
	        
	        // Portrait or square pictures are scaled to the frame's width and landscape ones to
	        // its height. Example: with a 300x300 frame, a 600x400 bitmap is landscape, so scale =
	        // 300/400 = 0.75, giving 450x300.
	        float scale = clipViewWidth * 1.f / bitmapWidth;
			if(bitmapWidth > bitmapHeight){
				scale = clipViewHeight * 1.f / bitmapHeight;
			}
			// Translating by centre minus half the scaled size puts the picture's centre on the
			// frame centre, and adding the top bar height to h2 moves it up by the image view's
			// top offset. In the example, w2 = 225, so the picture starts 225 px left of the frame
			// centre.
			float w2 = bitmapWidth * scale / 2;
			float h2 = clipView.getCustomTopBarHeight() + bitmapHeight * scale / 2;
				
			// MATRIX scale type makes the view draw with imageMatrix unchanged, which the touch
			// handling relies on.
			srcImage.setScaleType(ImageView.ScaleType.MATRIX);
			imageMatrix.postScale(scale, scale);
			imageMatrix.postTranslate(dstCenterX - w2, dstCenterY - h2);
			srcImage.setImageMatrix(imageMatrix);
			srcImage.setImageBitmap(sourceBitmap);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// Masking drops the pointer-index bits so multi-touch actions match the plain constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: 
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: 
				oldDistance = spacing(event);
				// A spacing of 10 px or less is ignored, which keeps DRAG mode and avoids dividing
				// by a near-zero distance later.
				if (oldDistance > 10f) {
					savedMatrix.set(imageMatrix);
					midPoint(midPoint, event);
					touchMode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == DRAG) { 
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
							- startPoint.y); 
				} else if (touchMode == ZOOM) {
					float newDistance = spacing(event);
					if (newDistance > 10f) {
						imageMatrix.set(savedMatrix);
						// Example: fingers 100 px apart at the start and 150 px now give a scale
						// of 1.5 around the starting midpoint.
						float scale = newDistance / oldDistance;
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y); 
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; the remaining finger moves nothing until a
			// fresh touch starts.
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = NONE;
				break;
		}
		view.setImageMatrix(imageMatrix);
		// Consuming every event keeps the following MOVE and UP events coming to this listener.
		return true;
	}
	
	/**
	 * Reads pointers 0 and 1, so it is only called while two pointers are down, as in the
	 * POINTER_DOWN and ZOOM paths.
	 */
	private float spacing(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	private void midPoint(PointF point, MotionEvent event){
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	
	/**
	 * Captures the rendered window rather than the bitmap, so the result holds exactly what is on
	 * screen under the frame after dragging and zooming.
	 */
	private Bitmap captureClipBitmap() {
		View clipView = getWindow().getDecorView();
		clipView.setDrawingCacheEnabled(true);
		clipView.buildDrawingCache();
		
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// 50dp offset below the visible frame's top
		int topOffset = NetworkUtils.dip2px(this, 50.0F);
		// Crop top = visible frame top + 50 dp + clip top margin; for example, a 75 px frame top,
		// 50 dp = 150 px at density 3, and a 200 px margin give row 425.
		int clipAreaTop = frame.top + topOffset;

		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(clipView.getDrawingCache(),
				this.clipView.getClipLeftMargin(),
				clipAreaTop + this.clipView.getClipTopMargin(),
				this.clipView.getClipWidth(), this.clipView.getClipHeight());

		clipView.destroyDrawingCache();
		
		saveBitmapAsync(bitmap);

		return bitmap;

	}
	
	/**
	 * The caller goes on to build and send the preview without waiting for this write to finish.
	 */
	public void saveBitmapAsync(final Bitmap bitmap){
		new Thread(new Runnable(){
			@Override
			public void run() {
				saveBitmap(bitmap);
			}
		}).start();
	}


	public void saveBitmap(Bitmap mBitmap) {

		String strFilePath = getIntent().getStringExtra("filePath");
		String filename = getIntent().getStringExtra("fileName");
		
		// Any file already at the target is deleted so the new PNG replaces it.
		File f = new File(strFilePath, filename);
		if(f.exists()){
			f.delete();
		}
		
		try {
			FileOutputStream fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same location that saveBitmap writes to, and it is passed to PreviewActivity as
	 * the upload path.
	 */
	public String getFilePath(){
		String strFilePath = getIntent().getStringExtra("filePath");
		String filename = getIntent().getStringExtra("fileName");
		return strFilePath + File.separator +filename;
	}
	
}
