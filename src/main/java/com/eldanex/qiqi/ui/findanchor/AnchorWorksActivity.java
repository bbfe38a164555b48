/*
 * Screen with two pages, uploaded works and drafts, shown in a ViewPager whose adapter adds the
 * fragments by hand. Media reaches the upload page by four routes: camera capture, photo pick with
 * crop, a video path sent to onNewIntent, and a draft chosen in the draft page. Camera capture
 * goes through the system camera, then a rotation step and UCrop, except on the listed models,
 * which use CameraActivity. Every route ends in uploadWorksFragment.startUpload after switching to
 * the upload tab. The static FindAnchorState flags gate this: while isReported is true a new photo
 * upload is refused with a toast and going back asks for confirmation, and when isShowing is false
 * a photo upload is refused with a wait toast.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.camera.CameraActivity;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.LineDrawable;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnchorWorksActivity extends QiQiBaseFragmentActivity {

	private RadioButton uploadWorksTab;
	private RadioButton draftBoxTab;
	private ViewPager viewPager;

	private UploadWorksFragment uploadWorksFragment = new UploadWorksFragment();
	private DraftBoxFragment draftBoxFragment = new DraftBoxFragment();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private LineDrawable uploadTabBackground;
	private LineDrawable draftTabBackground;

	private int currentPage = 0;

	private UploadWorkDialog optionsDialog;

	private String cameraImagePath;
	private String cropPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both shared flags are reset each time the screen is created, so a stale isReported does
		// not block uploads here.
		FindAnchorState.isReported = false;
		FindAnchorState.isShowing = true;
       getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.qiqi_activity_anchorworks);
		setTitle(getString(R.string.qiqi_my_works));
		showRightButton(R.drawable.qiqi_mywork_upload_selector);
		initViews();
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The title back button goes through onBackPressed so the upload confirmation also applies
		// to it.
		onBackPressed();
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (FindAnchorState.isReported) {
			// Only the positive button finishes; any other choice just closes the dialog and the
			// screen stays.
			UiUtils.showConfirmDialog(AnchorWorksActivity.this,
					getString(R.string.qiqi_is_uploading_quit_or_not),
					getString(R.string.btn_ok), getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								finish();
								break;
							default:
								break;
							}
						}
					}, null, false);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		optionsDialog = new UploadWorkDialog(this);
		uploadWorksTab = (RadioButton) findViewById(R.id.qiqi_upload_works);
		draftBoxTab = (RadioButton) findViewById(R.id.qiqi_draft_box);
		uploadWorksTab.setOnClickListener(tabClickListener);
		draftBoxTab.setOnClickListener(tabClickListener);

		draftBoxFragment.setListener(new DraftBoxItemHandler());
		uploadWorksFragment.setListener(new UploadWorksOptionsHandler());
		fragments.add(uploadWorksFragment);
		fragments.add(draftBoxFragment);
		viewPager = (ViewPager) findViewById(R.id.anchor_works_viewpager);
		WorksPagerAdapter adapter = new WorksPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// With two pages a limit of 3 keeps both in range, so the pager never calls destroyItem
		// for them during normal swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// --------Tab Background----------------------------
		uploadTabBackground = (LineDrawable) LineDrawable.create(this, 3, 4);

		// Both drawables are made the same way, but this one is white; updateTabBackground swaps
		// them so that the selected tab always carries uploadTabBackground.
		draftTabBackground = (LineDrawable) LineDrawable.create(this, 3, 4);
		draftTabBackground.setColor(0xffffffff);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// tabId 1 opens the draft page; a missing key gives 0, and any other value falls to
			// the upload page in selectTab.
			int position = bundle.getInt("tabId", 0);
			selectTab(position);
		}else{
			selectTab(0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// cropPath and cameraImagePath are kept across recreation, which can happen while the
		// camera or crop screen is in front.
		outState.putString("mCropPath", cropPath);
		outState.putString("mCameraImagePath", cameraImagePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		cropPath = savedInstanceState.getString("mCropPath");
		cameraImagePath = savedInstanceState.getString("mCameraImagePath");
		// Clearing isReported after recreation means an upload flag left from before no longer
		// blocks new uploads or the back button.
		FindAnchorState.isReported = false;
		super.onRestoreInstanceState(savedInstanceState);
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qiqi_upload_works:
				viewPager.setCurrentItem(0);
				break;
			case R.id.qiqi_draft_box:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Fragment pause and resume are called by hand because these fragments are not
			// attached to pager containers. currentPage moves only when the new fragment is added;
			// otherwise it stays on the old page, which is paused again on the next change.
			Fragment oldFragment = fragments.get(currentPage);
			oldFragment.onPause();
			if (fragments.get(position).isAdded()) {
				currentPage = position;
				Fragment fragment = fragments.get(position);
				fragment.onResume();
			}
			// selectTab sets the pager to the page it is already on, which does not fire
			// onPageSelected again, so this does not recurse.
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * The FragmentManager argument is ignored; the adapter works on the activity's fragments list
	 * directly.
	 */
	private class WorksPagerAdapter extends PagerAdapter {

		public WorksPagerAdapter(FragmentManager fm) {

		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			// The fragment is added without a container, tagged by its class name.
			// executePendingTransactions makes its view exist before getView is read on the next
			// lines.
			if (!fragment.isAdded()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commit();
				getSupportFragmentManager().executePendingTransactions();
			}
			// The view is added only if it has no parent, because a view can belong to just one
			// parent and the pager may instantiate a page again.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			}
			// Returning the view itself lets the identity check in isViewFromObject match.
			return fragment.getView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the fragment stays added, so a later instantiateItem
			// reuses it.
			container.removeView(fragments.get(position).getView());
		}

	}

	private class DraftBoxItemHandler implements DraftBoxFragment.DraftSelectListener {
		@Override
		public void onSelected(String filePath) {
			selectTab(0);
			// The second argument is 2 for drafts and onNewIntent videos, and 1 for camera and
			// crop results.
			uploadWorksFragment.startUpload(filePath, 2);
		}
	}

	private class UploadWorksOptionsHandler implements
			UploadWorksFragment.NoWorkListener {
		@Override
		public void onNoWorkClick() {
			// The empty-state click opens the same options dialog as the right title button.
			optionsDialog.show();
		}
	}

	/**
	 * Any position other than 1 selects the upload page.
	 */
	private void selectTab(int position) {
		switch (position) {
		case 0:
			uploadWorksTab.setChecked(true);
			updateTabBackground(R.id.qiqi_upload_works);
			viewPager.setCurrentItem(0);
			break;
		case 1:
			draftBoxTab.setChecked(true);
			updateTabBackground(R.id.qiqi_draft_box);
			viewPager.setCurrentItem(1);
			break;
		default:
			uploadWorksTab.setChecked(true);
			updateTabBackground(R.id.qiqi_upload_works);
			viewPager.setCurrentItem(0);
			break;
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		optionsDialog.show();
	}

	private void updateTabBackground(int page) {
		switch (page) {
		case R.id.qiqi_upload_works:
			uploadWorksTab.setBackgroundDrawable(uploadTabBackground);
			draftBoxTab.setBackgroundDrawable(draftTabBackground);
			break;
		case R.id.qiqi_draft_box:
			uploadWorksTab.setBackgroundDrawable(draftTabBackground);
			draftBoxTab.setBackgroundDrawable(uploadTabBackground);
			break;
		default:
			uploadWorksTab.setBackgroundDrawable(uploadTabBackground);
			draftBoxTab.setBackgroundDrawable(draftTabBackground);
			break;
		}
	}

	public void takePhoto() {
		// On the listed models CameraActivity returns its result under code 102. Otherwise the
		// system camera writes to directory/<millis>.png, and that path is kept in cameraImagePath
		// for the 102 branch of onActivityResult.
		if (isSpecialDevice()) {
			Intent intent = new Intent(AnchorWorksActivity.this,
					CameraActivity.class);
			startActivityForResult(intent, 102);
		} else {
			String fileName = System.currentTimeMillis() + PNG_SUFFIX;
			cameraImagePath = StoragePaths.directory + File.separator
					+ fileName;
			StoragePaths.takePicture(this, StoragePaths.directory, fileName);
		}
	}

	// These models capture through the in-app CameraActivity instead of the system camera
	private boolean isSpecialDevice() {
		return Build.MODEL.equals("HM 1SW") || Build.MODEL.equals("HONOR H30-L02");
	}

	public void pickPhoto() {
		String directory = StoragePaths.directory;
		// An empty storage directory stops here with a toast, before any picker is started.
		if (TextUtils.isEmpty(directory)) {
			ToastUtils.show(getApplicationContext(),
					R.string.boxing_storage_deny);
			return;
		}
		// Builds a file URI of the form directory/<millis>.png, for example directory/12345.png,
		// as the crop destination.
		final Uri destinationUri = new Uri.Builder().scheme("file")
				.appendPath(directory)
				.appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
				.build();
		final BoxingCropOption cropOption = new BoxingCropOption(destinationUri).a(1.0f, 1.0f).a(
				480, 480);
		BoxingConfig config = new BoxingConfig(BoxingConfig.a_2.SINGLE_IMG)
				.a(cropOption).c(R.drawable.qiqi_icon_notify);
		// The picker result returns under request code 1024.
		com.bilibili.boxing.a_2.a(config)
				.a(this, BoxingActivity.class).a(this, 1024);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String filePath = intent.getStringExtra("video_path");
		if (!TextUtils.isEmpty(filePath)) {
			selectTab(0);
			try {
				uploadWorksFragment.startUpload(filePath, 2);
			} catch (Exception e) {
				e.printStackTrace();
				FindAnchorState.isReported = false;
				ToastUtils.show(AnchorWorksActivity.this, "上传失败,已保存到草稿箱", false);
			}
		}
	}

	private static final String PNG_SUFFIX = ".png";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, including a cancel, are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 102:
			{
				if (isSpecialDevice()) {
					String filePath = data.getData().toString()
							.replace("file://", "");
					selectTab(0);
					try {
							// The checks run in order: a wait toast when isShowing is false, a
							// single-upload toast when isReported is true, otherwise an upload. A
							// thrown exception resets isReported so that later uploads are not
							// blocked.
							if (!FindAnchorState.isShowing) {
								ToastUtils.show(AnchorWorksActivity.this, R.string.qiqi_wait_upload_page_loading);
							} else if (FindAnchorState.isReported) {
                                ToastUtils.show(AnchorWorksActivity.this,
                                        R.string.qiqi_not_support_multi_file_upload, false);
                            } else {
							       uploadWorksFragment.startUpload(filePath, 1);
								}
					} catch (Exception e) {
						e.printStackTrace();
						FindAnchorState.isReported = false;
						ToastUtils.show(AnchorWorksActivity.this, "上传失败,请重试", false);
					}
				} else {
					int angle = StoragePaths
							.readPictureDegree(cameraImagePath);
					File file;
					// When StoragePaths reports a nonzero angle for the photo, a rotated copy is
					// saved as a new <millis>.png and cropped in place of the original.
					if (angle != 0) {
						Bitmap bitmap = StoragePaths
								.rotateBitmap(cameraImagePath,
										angle);
						String fileName = System.currentTimeMillis()
								+ PNG_SUFFIX;
						String newUri = StoragePaths.directory
								+ File.separator + fileName;
						StoragePaths.saveBitmap(bitmap,
								StoragePaths.directory,
								fileName);
						file = new File(newUri);
					} else {
						file = new File(cameraImagePath);
					}
					Uri sourceUri;
					sourceUri = Uri.fromFile(file);
					String fileName = System.currentTimeMillis()
							+ PNG_SUFFIX;
					// cropPath is set before UCrop starts so that it is saved if the activity is
					// recreated while the crop screen is open.
					cropPath = StoragePaths.directory
							+ File.separator + fileName;
					Uri destinationUri = Uri.fromFile(new File(cropPath));
					// The crop is square, at most 480 by 480 pixels, and saved as PNG, matching
					// the size and ratio passed to the picker crop.
					UCrop.Options options = new UCrop.Options();
					options.setCompressionFormat(Bitmap.CompressFormat.PNG);
					options.withMaxResultSize(480, 480);
					options.withAspectRatio(1.0f, 1.0f);
					options.setHideBottomControls(true);
					options.setActiveWidgetColor(Color.BLACK);
					options.setToolbarColor(Color.BLACK);
					options.setStatusBarColor(Color.BLACK);
					startActivityForResult(UCrop.of(sourceUri, destinationUri)
							.withOptions(options)
							.getIntent(this), 1025);
				}
			}
			break;
			case 1024: {
				ArrayList<BaseMedia> medias = com.bilibili.boxing.a_2.a(data);
				// Anything other than exactly one picked item is ignored.
				if (medias != null && medias.size() == 1) {
					cropPath = medias.get(0).c();
					Logger2.log("AnchorWorksActivity", "REQUEST_BOXCROP_CODE mCropPath :" + cropPath);
					cropAndUpload();
				}
			}
			break;
			case 1025: {
				final Uri resultUri = UCrop.getOutput(data);
				// A null output leaves cropPath unchanged and uploads nothing.
				if (resultUri != null) {
					cropPath = resultUri.getPath();
					Logger2.log("AnchorWorksActivity", "REQUEST_UCROP_CODE mCropPath :" + cropPath);
					cropAndUpload();
				}
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * Uploads the already cropped file at cropPath on the upload tab, with the same guards and
	 * exception handling as the 102 branch.
	 */
	private void cropAndUpload() {
		if (cropPath != null) {
			selectTab(0);
			try {
					if (!FindAnchorState.isShowing) {
						ToastUtils.show(AnchorWorksActivity.this, R.string.qiqi_wait_upload_page_loading);
					} else if (FindAnchorState.isReported) {
                        ToastUtils.show(AnchorWorksActivity.this,
                                R.string.qiqi_not_support_multi_file_upload, false);
                    } else {
                        uploadWorksFragment.startUpload(cropPath, 1);
                    }
			} catch (Exception e) {
				e.printStackTrace();
				FindAnchorState.isReported = false;
				ToastUtils.show(AnchorWorksActivity.this, "上传失败,请重试", false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploadWorksFragment != null) {
			uploadWorksFragment.release();
		}
		if (draftBoxFragment != null) {
			draftBoxFragment.cleanup();
		}
		if (fragments != null && !fragments.isEmpty()) {
			// Emptying the list leaves the pager adapter with a count of 0.
			fragments.clear();
		}
	}

}
