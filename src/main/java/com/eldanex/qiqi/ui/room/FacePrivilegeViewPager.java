/*
 * Builds a pager of face grids from PrivilegeFaceBean lists, 12 faces per page, and turns face
 * taps into chat text for the linked MessageView. loadFaces splits the list into pages, installs
 * them in the pager and, once per instance until a load succeeds, starts FaceLoadTask. That task
 * decodes the asset face images into two static caches shared by all instances. buildFaceText
 * reads the privilege cache, or the asset file on a miss, to make an image span. Each grid's
 * FaceGridListener maps touches, clicks and long presses to faces, checks the user's level on
 * click and reports through the MessageView's listener.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FacePrivilegeAdapter;
import com.eldanex.qiqi.adapter.ViewPageAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.PrivilegeFaceBean;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.QiQiViewPager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FacePrivilegeViewPager extends QiQiViewPager {

	/**
	 * Column count of every face grid; loadFaces uses twice this value as the page size, so with 6
	 * each page holds 12 faces in two rows.
	 */
	public static int columns = 6;
	/**
	 * Shared by all instances and filled by FaceLoadTask from the privilege asset folder, keyed by
	 * file name such as faceId plus ".png"; loadFaceDrawable reads it under the same lock.
	 */
	public static HashMap<String, Drawable> privilegeDrawables = new HashMap<String, Drawable>();
	/**
	 * Filled by FaceLoadTask from the noble face asset folder under its own lock and emptied by
	 * clearDrawableCache.
	 */
	public static HashMap<String, Drawable> nobleDrawables = new HashMap<String, Drawable>();
	private WeakReference<MessageView> messageViewRef;
	private ArrayList<View> pages;
	private LayoutInflater inflater;
	/**
	 * Set by FaceLoadTask after each decoded file and reset on a failure; while false, each
	 * loadFaces call starts another load task.
	 */
	private boolean assetsLoaded = false;
	private FaceGridListener gridListener;

	public FacePrivilegeViewPager(Context context) {
		super(context);
	}

	public FacePrivilegeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 加载表情 **/
	public int loadFaces(LayoutInflater inflater,
			ArrayList<PrivilegeFaceBean> source,
			WeakReference<MessageView> messageViewRef) {
		// Splits source into pages of columns * 2 faces, builds one grid per page, installs them
		// in a new adapter and returns the page count; the inflater and view reference are kept
		// for grid building and click handling.
		this.inflater = inflater;
		this.messageViewRef = messageViewRef;
		pages = new ArrayList<View>();
		int pageCount = 0;
		int pageSize = columns * 2;
		ArrayList<PrivilegeFaceBean> list = new ArrayList<PrivilegeFaceBean>();
		for (PrivilegeFaceBean bean : source) {
			// A full batch is flushed only when the next face arrives, leaving the last batch to
			// the check after the loop. With 25 faces the pages hold 12, 12 and 1, returning 3;
			// with 24 the second batch is flushed after the loop, returning 2; with none no page
			// is built and 0 is returned.
			if (list.size() == pageSize) {
				addFaceGrid(list);
				list = new ArrayList<PrivilegeFaceBean>();
				pageCount++;
			}
			list.add(bean);
		}
		int left = list.size();
		if (left > 0) {
			addFaceGrid(list);
			pageCount++;
		}
		ViewPageAdapter pageAdapter = new ViewPageAdapter(pages);
		setAdapter(pageAdapter);
		// Decoding runs on a background thread; until the cache is filled, buildFaceText reads the
		// asset file itself.
		if (!assetsLoaded) {
			new FaceLoadTask().execute();
		}
		return pageCount;
	}

	/**
	 * Clears both shared caches under the same locks the loader uses; later lookups decode from
	 * assets again until another load task refills them.
	 */
	public void clearDrawableCache() {
		synchronized (privilegeDrawables) {
			privilegeDrawables.clear();
		}
		synchronized (nobleDrawables) {
			nobleDrawables.clear();
		}
	}

	/**
	 * Inflates one grid for a page's faces; one listener handles touch, click and long click for
	 * that grid, and columns are 49 dp wide with spare width spread between them.
	 */
	private void addFaceGrid(ArrayList<PrivilegeFaceBean> list) {
		GridView gv = (GridView) inflater.inflate(
				R.layout.qiqi_face_privilege_gridview, null);
		gridListener = new FaceGridListener(gv);
		gv.setOnTouchListener(gridListener);// 拖动时使viewpager不能滑动
		gv.setOnItemLongClickListener(gridListener);// 长按表情
		gv.setOnItemClickListener(gridListener);// 点击发送表情
		FacePrivilegeAdapter adapter = new FacePrivilegeAdapter(getContext());
		adapter.setList(list);
		gv.setAdapter(adapter);
		gv.setNumColumns(columns);
		int footerWidth = NetworkUtils.dip2px(getContext(), 49.0F);
		gv.setColumnWidth(footerWidth);
		gv.setStretchMode(GridView.STRETCH_SPACING);
		pages.add(gv);
	}

	/**
	 * Builds the chat token "[emid:" + faceId + "]" with an image span over all of it, sized to
	 * the face dimension; for faceId 12 the text is "[emid:12]" and the span covers 0 to 9. If no
	 * drawable is found its bounds stay unset and the span wraps null.
	 */
	public static SpannableString buildFaceText(String faceId) {
		String f = "[emid:" + faceId + "]";
		SpannableString spannable = new SpannableString(f);
		Drawable drawable = loadFaceDrawable(faceId);
		int width = (int) QiQiApplication.getInstance2().getResources()
				.getDimension(R.dimen.qiqi_face_privilege_Width);
		if (drawable != null) {
			drawable.setBounds(0, 0, width, width);
		}
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		if (spannable != null) {
			spannable.setSpan(span, 0, f.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * Looks up faceId + ".png" in the shared cache and, on a miss, decodes it from the privilege
	 * asset folder and returns it directly without storing it. IO and decoding errors are logged
	 * and give null.
	 */
	private static Drawable loadFaceDrawable(String faceId) {
		String imageName = faceId + ".png";
		Drawable imageDrawable;
		synchronized (FacePrivilegeViewPager.privilegeDrawables) {
			imageDrawable = FacePrivilegeViewPager.privilegeDrawables
					.get(imageName);
		}
		String imagePath = "privilege" + File.separator
				+ imageName;
		InputStream ims = null;
		try {
			if (imageDrawable == null) {
				ims = QiQiApplication.getInstance2().getAssets()
						.open(imagePath);
				imageDrawable = BitmapDrawable.createFromStream(ims, null);
			} else {
				Logger2.debug("FacePrivilegeViewPager", "getDrawable from cache:"
						+ imagePath);
			}
		} catch (IOException e) {
			Logger2.printException(e);
		} catch (NumberFormatException e) {
			Logger2.printException(e);
		} catch (IllegalArgumentException e) {
			Logger2.printException(e);
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					Logger2.printException(e);
				}
			}
		}
		return imageDrawable;
	}

	/**
	 * Decodes every file of both asset folders into the shared caches on a background thread;
	 * onPreExecute and onPostExecute do nothing.
	 */
	class FaceLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadAssetFaces("privilege", privilegeDrawables);
			loadAssetFaces("www/images/nobleface", nobleDrawables);
			return null;
		}

		/**
		 * Stores each decoded drawable under its bare file name, the key loadFaceDrawable looks
		 * for. A failure on one file is logged and the loop goes on; a failure listing the folder
		 * ends only that folder.
		 */
		private void loadAssetFaces(String folder, HashMap<String, Drawable> target) {
			try {
				String[] faces = FacePrivilegeViewPager.this.getContext()
						.getResources().getAssets().list(folder);
				for (int i = 0; i < faces.length; i++) {
					String dimeFile = faces[i];
					InputStream bis = null;
					try {
						String face = folder + File.separator + dimeFile;
						bis = QiQiApplication.getInstance2().getAssets()
								.open(face);
						Drawable decoded = BitmapDrawable.createFromStream(bis, null);
						synchronized (target) {
							target.put(dimeFile, decoded);
						}
						assetsLoaded = true;
					} catch (IOException e) {
						assetsLoaded = false;
						Logger2.printException(e);
					} finally {
						if (bis != null) {
							try {
								bis.close();
							} catch (IOException e) {
								Logger2.printException(e);
							}
						}
					}
				}
			} catch (Exception e) {
				assetsLoaded = false;
				Logger2.printException(e);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	/**
	 * One instance per grid, holding that grid to map touch points and positions to
	 * PrivilegeFaceBean items.
	 */
	private class FaceGridListener implements OnTouchListener,
			AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

		private GridView gv;

		public FaceGridListener(GridView gv) {
			this.gv = gv;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Stops this pager from taking the gesture, so sliding over faces stays in the grid.
			// pointToPosition gives -1 off the items and getItemAtPosition returns null for it, so
			// such touches are ignored.
			requestDisallowInterceptTouchEvent(true);
			int x = (int) event.getX();
			int y = (int) event.getY();
			int position = gv.pointToPosition(x, y);
			PrivilegeFaceBean bean = (PrivilegeFaceBean) gv
					.getItemAtPosition(position);
			if (bean != null) {
				View view;
				try {
					// The adapter position is used as a child index; if that child is missing, the
					// exception ends the handler.
					view = gv.getChildAt(position).findViewById(R.id.faceImg);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				MessageView parentView = messageViewRef.get();
				// The face under the finger is reported with its screen position only while the
				// listener reports an intercept lock; returning false lets the grid still raise
				// click and long click.
				if (parentView != null && parentView.listener != null
						&& parentView.listener.isInterceptLocked()) {
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					parentView.listener.onSendTextWithPoints(bean.faceId, location);
				}
			}
			return false;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			PrivilegeFaceBean bean = (PrivilegeFaceBean) gv
					.getItemAtPosition(position);
			if (bean != null) {
				// The level stays 0 when parsing the cached user info fails. A user at level 3
				// tapping a level 5 face gets a toast naming the wealth title for 5; at level 5 or
				// above the token is sent and the panels close.
				int userLevel = 0;
				try {
					userLevel = LoginState.getCachedUserInfo().userLevel;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (userLevel < bean.level) {
					ToastUtil.showToast(QiQiApplication.getInstance2(), getContext().getString(R.string.qiqi_privilege_face_toast,
									UiUtils.getWealthTitle(bean.level)));
				} else {
					MessageView parentView = messageViewRef.get();
					if (parentView != null && parentView.listener != null) {
						// Only the token's plain text is sent; the image span is not passed on.
						parentView.listener.onSendText(buildFaceText(bean.faceId).toString());
						parentView.hideFacePanel();
						parentView.hideInputPanels();
					}
				}
			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View itemView,
				int position, long id) {
			// A long press reports the face and its screen position without the level check made
			// on click. Returning true, also after a lookup failure, consumes the event so no
			// click follows.
			PrivilegeFaceBean bean = (PrivilegeFaceBean) gv
					.getItemAtPosition(position);
			if (bean != null) {
				View view;
				try {
					view = gv.getChildAt(position).findViewById(R.id.faceImg);
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
				MessageView parentView = messageViewRef.get();
				if (parentView != null && parentView.listener != null) {
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					parentView.listener.onSendTextWithPoints(bean.faceId, location);
				}
			}
			return true;
		}
	}
}
