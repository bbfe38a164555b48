/*
 * Lists local draft videos, each with a thumbnail, name, upload button and delete button. getView
 * binds each FindAnchorItem, whose anchorId is used as the file path. It then starts a
 * ThumbnailLoadTask that builds a video thumbnail off the main thread through a shared LruCache,
 * and draws it only if the ImageView's tag still equals that path. Upload and delete clicks are
 * gated by the static FindAnchorState flags and report back through OnDraftActionListener.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.findanchor.FindAnchorItem;
import com.eldanex.qiqi.ui.findanchor.FindAnchorState;
import com.eldanex.qiqi.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;

public class DraftListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private OnDraftActionListener listener;
	private ArrayList<FindAnchorItem> items = new ArrayList<FindAnchorItem>();
	private Context context;
	// Bitmap缓存
	private LruCache<String, Bitmap> bitmapCache;

	public DraftListAdapter(Context context,
			OnDraftActionListener actionListener) {
		inflater = LayoutInflater.from(context);
		listener = actionListener;
		this.context = context;
		initCache();
	}

	private void initCache() {
		// The budget is 3 MiB (3,145,728), measured in bytes by sizeOf rather than by entry count.
		final int cacheSize = 3 * 1024 * 1024;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return entrySize(key, value);
			}

			protected int entrySize(String key, Bitmap value) {
				// Bytes per row times rows. For example, a 96x96 ARGB_8888 bitmap has 384-byte
				// rows and takes 36,864 bytes of the budget.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Keeps the caller's list itself, not a copy, and does not notify. The caller must refresh the
	 * view, and removals in the delete dialog change that same list.
	 */
	public void setList(ArrayList<FindAnchorItem> videoList) {
		items = videoList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DraftViewHolder hoder;
		if (convertView == null) {
			hoder = new DraftViewHolder();
			convertView = inflater.inflate(
					R.layout.qiqi_adapter_draft_list_item, parent, false);
			hoder.headerLine = convertView.findViewById(R.id.lv_header_line);
			hoder.footerLine = convertView.findViewById(R.id.lv_footer_line);
			hoder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			hoder.nameLabel = (TextView) convertView
					.findViewById(R.id.video_name);

			hoder.uploadButton = (ImageView) convertView
					.findViewById(R.id.qiqi_upload);
			hoder.deleteButton = (ImageView) convertView
					.findViewById(R.id.qiqi_delete);

			convertView.setTag(hoder);
		} else {
			hoder = (DraftViewHolder) convertView.getTag();
		}

		final FindAnchorItem item = items.get(position);
		hoder.nameLabel.setText(item.name);

		// The tag marks which path this ImageView currently stands for. ThumbnailLoadTask compares
		// it on completion, so a recycled row does not get a late thumbnail from an earlier item.
		hoder.thumbnail.setTag(item.anchorId);
		// 加载缩略图
		loadThumbnail(item.anchorId, hoder.thumbnail);
		// Runs after the task starts but before its result arrives, because onPostExecute is
		// delivered on the main thread only after getView returns; the row shows this placeholder
		// until then.
		hoder.thumbnail.setImageResource(R.drawable.qiqi_load_fail_middle);
		hoder.headerLine.setVisibility(View.INVISIBLE);
		hoder.footerLine.setVisibility(View.VISIBLE);
		hoder.uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload is refused while the upload page is not showing, and again while an
				// upload is already reported, so only one file goes at a time.
				if (!FindAnchorState.isShowing) {
					ToastUtils
							.showToast(context,
									R.string.qiqi_wait_upload_page_loading);
				} else if (FindAnchorState.isReported) {
					ToastUtils.showToast(context,
							R.string.qiqi_not_support_multi_file_upload);
				} else {
					listener.onUploadClick(item.anchorId);
				}
			}
		});

		hoder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting is blocked only for the draft whose path matches the file currently
				// being uploaded, compared without regard to case.
				if (FindAnchorState.isReported
						&& item.anchorId
								.equalsIgnoreCase(FindAnchorState.currentAnchorId)) {
					ToastUtils.showToast(context,
							R.string.qiqi_is_uploading_cannot_delete);
				} else {
					UiUtils.showConfirmDialog(
							context,
							context.getString(R.string.qiqi_is_delete_or_not)
									+ item.name
									+ context
											.getString(R.string.qiqi_question_mark),
							context.getString(R.string.qiqi_delete),
							context.getString(R.string.qiqi_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// The row is removed from the list whether or not the file
										// delete succeeded; only the toast reports the outcome.
										if (new File(item.anchorId).delete()) {
											ToastUtils.showToast(context,
													R.string.qiqi_delete_success);
										} else {
											ToastUtils.showToast(context,
													R.string.qiqi_delete_fail);
										}
										// Uses the position captured when this row was bound.
										// onListEmpty fires once the last row is gone, before the
										// refresh.
										items.remove(position);
										if (items.size() == 0) {
											listener.onListEmpty();
										}
										notifyDataSetChanged();
										break;
									default:
										break;
									}
								}
							}, null, false);
				}
			}
		});
		return convertView;
	}

	/**
	 * 加载预览图
	 * 
	 * @param path
	 */
	private void loadThumbnail(String path, ImageView thumbnail) {
		new ThumbnailLoadTask(thumbnail).execute(path);
	}

	/**
	 * 从缓存中获取Bitmap，如果不存在，返回null
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getCachedBitmap(String key) {
		return bitmapCache.get(key);
	}

	/**
	 * 把Bitmap加入到缓存中
	 * 
	 * @param key
	 * @param value
	 */
	public void cacheBitmap(String key, Bitmap value) {
		if (key != null && value != null) {
			bitmapCache.put(key, value);
		}
	}

	class DraftViewHolder {
		View headerLine;
		View footerLine;
		ImageView thumbnail;
		TextView nameLabel;

		ImageView uploadButton;
		ImageView deleteButton;
	}

	public interface OnDraftActionListener {
		void onUploadClick(String path);

		void onListEmpty();
	}

	/** 缩略图加载 */
	private class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

		private ImageView imageView;
		private String path;

		public ThumbnailLoadTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return createThumbnail(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showThumbnail(bitmap);
		}

		/**
		 * Checks the cache first. On a miss it builds a MICRO_KIND thumbnail from the video file,
		 * which may return null. Only non-null results are cached, so a file that fails is tried
		 * again on each bind.
		 */
		protected Bitmap createThumbnail(String... params) {
			path = params[0];
			// 获取Bitmap
			Bitmap bitmap = getCachedBitmap(path);
			if (bitmap == null) {
				bitmap = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Video.Thumbnails.MICRO_KIND);

				if (path != null && bitmap != null) {
					cacheBitmap(path, bitmap);
				}
			}
			return bitmap;
		}

		/**
		 * Draws only when the view's tag still matches this task's path; a null bitmap shows the
		 * failure image instead.
		 */
		protected void showThumbnail(Bitmap value) {
			super.onPostExecute(value);
			if (value != null) {
				if (imageView.getTag() != null
						&& imageView.getTag().equals(path)) {
					imageView.setImageBitmap(value);
				}
			} else if (imageView.getTag() != null
					&& imageView.getTag().equals(path)) {
				imageView.setImageResource(R.drawable.qiqi_load_fail_big);
			}
		}
	}
}
