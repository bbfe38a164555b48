/*
 * Backs a photo-picker grid with one cell per PhotoItem followed by a final add cell.
 * getItemViewType decides which kind a position is. getView inflates or reuses the matching holder
 * through the view tag, loads thumbnails through Fresco with a fixed 50dp resize, and reports add
 * and delete taps to the listeners set by the owner. setDataList only swaps the list reference, so
 * the owner must call notifyDataSetChanged afterwards.
 */
package com.eldanex.live.sdk.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.media.MediaClickListener;
import com.eldanex.live.sdk.photopicker.entity.PhotoItem;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片选择适配器
 * 
 */
public class PhotoPickerAdapter extends BaseAdapter {

	// 点击监听
	private MediaClickListener mediaClickListener;
	private final Activity context;
	private List<PhotoItem> photos;
	private DataChangedListener dataChangedListener;
	private PhotoPickerListener photoPickerListener;
	/**
	 * getView overwrites these on each call with the holder of the cell being built, so they are
	 * only meaningful inside that call.
	 */
	private AddPhotoViewHolder addHolder;
	private PhotoViewHolder photoHolder;
	private PreviewPhotoListener previewPhotoListener;

	private final int typeAdd = 0;
	private final int typePhoto = 1;

	/**
	 * Computed once in the constructor as a 50dp square, so Fresco decodes every thumbnail at that
	 * size rather than the file's full size.
	 */
	private final ResizeOptions resizeOptions;
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public PhotoPickerAdapter(Activity context) {
		this.context = context;
		int dimensionPixelSize = DisplayUtil.dip2px(context, 50.0f);
		int dimensionPixelSize2 = DisplayUtil.dip2px(context, 50.0f);
		resizeOptions = new ResizeOptions(dimensionPixelSize, dimensionPixelSize2);
	}

	public void setDataChangedListener(DataChangedListener dataChangedListener) {
		this.dataChangedListener = dataChangedListener;
	}

	public void setPhotoPickerListener(PhotoPickerListener photoPickerListener) {

		this.photoPickerListener = photoPickerListener;
	}

	public void setPreviewPhotoListener(PreviewPhotoListener previewPhotoListener) {

		this.previewPhotoListener = previewPhotoListener;
	}

	public void setDataList(List<PhotoItem> data) {
		this.photos = data;
	}

	public int getCount() {

		// There is one extra cell for the add button: 3 photos give 4 cells, and a null list gives
		// only the add cell.
		return photos != null ? photos.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {

		return photos != null && photos.size() > 0 ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		int type = getItemViewType(position);

		// A new cell is inflated and its holder stored in the tag; a recycled cell gets its holder
		// back from the tag. Because getViewTypeCount reports two types, ListView only hands back
		// a recycled view of the same kind.
		if (view == null) {

			if (type == typeAdd) {
				addHolder = new AddPhotoViewHolder();
				view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.photo_picker_item_default_layout, null);
				addHolder.addButton = (ImageView) view.findViewById(AppResources.Id.ibAddPhoto);
				view.setTag(addHolder);

			} else {

				photoHolder = new PhotoViewHolder();
				view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.photo_picker_item_view_layout, null);
				photoHolder.thumbnail = (SimpleDraweeView) view.findViewById(AppResources.Id.uiImageView);
				photoHolder.deleteButton = (ImageView) view.findViewById(AppResources.Id.ibDelPhoto);
				view.setTag(photoHolder);
			}

		} else {
			if (type == typeAdd) {
				addHolder = (AddPhotoViewHolder) view.getTag();
			} else {
				photoHolder = (PhotoViewHolder) view.getTag();
			}

		}

		if (type == typeAdd) {

			// The click listener is set again on each call because the holder is reused across
			// cells.
			addHolder.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (photoPickerListener != null) {
						photoPickerListener.onAddClick();
					}
				}
			});
		} else {

			// The photo type means the list is non-null and the position is below its size, so
			// this index is within the list.
			PhotoItem photo = photos.get(position);

			photoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (dataChangedListener != null) {
						// Only the cell position is reported; the list itself is not changed here.
						dataChangedListener.onPhotoRemoved(position);
					}
				}
			});

			if (photos != null && photos.size() > 0 && position != photos.size()) {

				String thumbPath = photo.getPath();

				ImageRequest build = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(thumbPath))).setResizeOptions(resizeOptions).setAutoRotateEnabled(true).build();

				// Passing the view's current controller lets Fresco reuse it for a recycled cell
				// when it builds the controller for the new request.
				PipelineDraweeController build2 = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(photoHolder.thumbnail.getController()).setImageRequest(build).build();
				photoHolder.thumbnail.setController(build2);
			}
		}

		return view;
	}

	public void setOnClickListener(MediaClickListener listener) {
		this.mediaClickListener = listener;
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// A position equal to the list size, or any position when the list is null or empty, is
		// the add cell. With 2 photos, positions 0 and 1 are photos and 2 is the add cell.
		return photos != null && photos.size() > 0 && position != photos.size() ? typePhoto : typeAdd;
	}

	private static class PhotoViewHolder {
		SimpleDraweeView thumbnail;
		ImageView deleteButton;
	}

	private static class AddPhotoViewHolder {
		private ImageView addButton;
	}

	/** 删除图片回调 */
	public interface DataChangedListener {
		/**
		 * Receives the grid position of the photo whose delete button was tapped.
		 */
		void onPhotoRemoved(int position);
	}

	public interface PhotoPickerListener {

		void onAddClick();
	}

	public interface PreviewPhotoListener {
	}
}
