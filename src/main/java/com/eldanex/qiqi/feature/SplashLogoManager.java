/*
 * Manages a time-limited splash image as an enum singleton. preloadLogo asks HallRequest for the
 * splash config. saveSplashConfig starts an asynchronous Universal Image Loader download and
 * straight away stores the URL, the start and end times and a clamped duration in the "qiqi"
 * preferences. When the download completes, SplashLogoCache writes the bitmap into the cache's
 * splash_logo folder and deletes every other file there. getSplashBitmap later returns the cached
 * image only while the stored URL is non-empty and the current time lies inside the stored window.
 */
package com.eldanex.qiqi.feature;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.request.HallRequest;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public enum SplashLogoManager {

	INSTANCE;

	public File getLogoDir(){
		// A new File is built on each call; the folder itself is not created here.
		return new File(QiQiApplication.getInstance2().getCacheDir() + "/splash_logo/");
	}

	public void preloadLogo() {
		new HallRequest(SplashLogoManager.class.getSimpleName()).requestSplash();
	}

	/**
	 * Can return null even inside the show window. The config is stored before the download
	 * finishes, and the cached file may be missing or undecodable.
	 */
	public Bitmap getSplashBitmap() {
		Bitmap bitmap = null;
		if (hasSplashToShow()) {
			SplashLogoCache cache = new SplashLogoCache(getLogoDir());
			bitmap = cache.loadBitmap(getSplashUrl());
		}		
		return bitmap;
	}

	/**
	 * Failure and cancel are only logged, so a previously cached logo stays until a new one is
	 * saved.
	 */
	private void downloadLogo(String imageUri) {

		ImageLoader.getInstance().loadImage(imageUri, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Logger2.info("SplashLogoManager", "onLoadingStarted " + imageUri);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Logger2.info("SplashLogoManager", "onLoadingFailed " + imageUri);
			}

			

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Logger2.info("SplashLogoManager", "onLoadingComplete " + imageUri);
				try {
					SplashLogoCache splashLogoCache = new SplashLogoCache(getLogoDir());
					// Any exception from writing is caught and logged, so the loader callback
					// never throws.
					splashLogoCache.save(imageUri, loadedImage);
				} catch (IOException e) {
					Logger2.info("SplashLogoManager", "onLoadingComplete IOException");
				} catch(Exception e){
					Logger2.info("SplashLogoManager", "onLoadingComplete Exception");
				}
			}
		});

	}

	/**
	 * The download starts before the config is stored, and the config is stored whatever the
	 * download outcome.
	 */
	public void saveSplashConfig(String url, long startTime, long endTime,
			int duration) {

		downloadLogo(url);
		
		storeSplashConfig(url, startTime, endTime, duration);

	}
	
	
	private void storeSplashConfig(String url, long startTime, long endTime,
			int duration){
		PrefsUtil.putString(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoUrl", url);
		PrefsUtil.putLong(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoStartTime",
				startTime);
		PrefsUtil.putLong(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoEndTime",
				endTime);

		// 时长限制在3秒到10秒之间
		if(duration>10000){
			duration = 10000;
		}else if(duration<3000){
			duration = 3000;
		}
		
		PrefsUtil.putInt(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoDuration",
				duration);
	}

	public String getSplashUrl() {
		return PrefsUtil.getString(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoUrl");
	}

	public boolean hasSplashToShow() {

		if (TextUtils.isEmpty(getSplashUrl())) {
			return false;
		}
		return isInShowTime();
	}

	/**
	 * Falls back to 3000 when no duration was stored.
	 */
	public int getSplashDuration() {
		int duration = PrefsUtil.getInt(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoDuration", 3000);
		Logger2.debug("SplashLogoManager", "getSplashDuration duration : "
				+ duration);
		return duration;
	}

	/**
	 * Compares the stored start and end with the current time in seconds, inclusive at both ends.
	 * With start 100 and end 200, a clock of 200999 ms gives 200 and counts as inside.
	 */
	private boolean isInShowTime() {
		long startTime = PrefsUtil.getLong(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoStartTime");
		long endTime = PrefsUtil.getLong(QiQiApplication.getInstance2(),
				"qiqi", "SplashLogoEndTime");

		boolean isInTime = false;

		if (System.currentTimeMillis() / 1000 >= startTime
				&& System.currentTimeMillis() / 1000 <= endTime) {

			isInTime = true;
			Logger2.debug("SplashLogoManager", "isInShowTime");

		} else {

			isInTime = false;
			Logger2.debug("SplashLogoManager", "isnot InShowTime");

		}

		return isInTime;
	}
	
	
	/**
	 * A Universal Image Loader disk cache rooted at the given folder, with no reserve folder. File
	 * names come from the default generator, but save keeps only the name
	 * HashCodeFileNameGenerator gives. The two must agree, or the new file is deleted too.
	 */
	public class SplashLogoCache extends BaseDiskCache {

		
		public SplashLogoCache(File cacheDir) {
	        this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator());
	    }

	    public SplashLogoCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
	        super(cacheDir, reserveCacheDir, fileNameGenerator);
	    }
	    
	    @Override
	    public File get(String imageUri) {
	    	return super.get(imageUri);
	    }
	    
	    /**
	     * Returns null when the file is absent or empty, cannot be opened, or decodes to nothing
	     * or to a zero-sized image. The stream is closed whenever it was opened.
	     */
	    public Bitmap loadBitmap(String imageUri){
	    	Bitmap bitmap = null;
	    	File imageFile = get(imageUri);
	    	if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
	            InputStream in = null;
	            try {
	                in = new BufferedInputStream(new FileInputStream(imageFile));
	                bitmap = BitmapFactory.decodeStream(in);
	            } catch (FileNotFoundException e) {
	                return null;
	            } finally {
	                if (in != null) {
	                    try {
	                        in.close();
	                    } catch (IOException e) {
	                    }
	                }
	            }
	        }
	    	if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
	            // 解码得到的图片无效时按失败处理 [容错]
	    		Logger2.info("SplashLogoManager", "load splash logo error");
	            bitmap = null;
	        }
	    	return bitmap;
	    }
	    
	    
	    
	    @Override
	    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException{
	    	return super.save(imageUri, imageStream, listener);
	    }
	    
	    @Override
	    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
	        // After writing, every file in cacheDir except the one HashCodeFileNameGenerator names
	        // for this URI is deleted.
	        // This leaves only the latest logo.
	        boolean save = super.save(imageUri, bitmap);
	        String validFileName = new HashCodeFileNameGenerator().generate(imageUri);
	        deleteOtherFiles(validFileName);
	        return save;
	    }
	    
	    @Override
	    public void clear() {
	    	super.clear();
	    }
	    
	    /**
	     * The parameter holds a file name, not a URL. Every entry with a different name is
	     * deleted, and nothing happens if the folder cannot be listed.
	     */
	    public void deleteOtherFiles(String url){
	        File[] files = cacheDir.listFiles();
	        if (files != null) {
	            for (File f : files) {
	                if (!f.getName().equals(url)) {
	                    f.delete();
	                }
	            }
	        }
	    }

	}
	

}
