/*
 * Opens the ShareSDK one-key share dialog with the given title, text, links and image. When
 * neither an image URL nor a local path is given, ensureSharePic copies the bundled default
 * picture from assets once and supplies the path of the copy. setSharePicDir must run first for
 * that path to sit under the chosen directory.
 */
package com.eldanex.qiqi.share;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareHelper {
    public static String sharePicDir = "";
	private static String shareDirName = "share";
	private static String defaultPicName = "qiqi_share_default.png";
	/**
	 * Relative path until setSharePicDir prefixes it; ensureSharePic clears it after a failed
	 * copy.
	 */
	private static String sharePicPath = shareDirName + File.separator + defaultPicName;
	
	public static void share(Context context,String title,String titleUrl, String text, String imagePath, String imageUrl,
			String url, String comment, String site, String siteUrl) throws Exception {
		OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(titleUrl);
		oks.setText(text);
		// 优先使用网络图片，其次本地图片，最后默认图片
		if (!isBlank(imageUrl)) {
			oks.setImageUrl(imageUrl);
		} else if (!isBlank(imagePath)) {
			oks.setImagePath(imagePath);
		} else {
			oks.setImagePath(ensureSharePic(context));
		}
		oks.setUrl(url);
		oks.setComment(comment);
		oks.setSite(site);
		oks.setSiteUrl(siteUrl);
		oks.show(context);
	}
	
	/**
	 * Prepends to the current value rather than to the default, so each call adds another prefix;
	 * null is ignored.
	 */
	public static void setSharePicDir(String picDir){
		if(picDir != null){
			sharePicDir = picDir;
			sharePicPath = sharePicDir + File.separator + sharePicPath;
		}
	}
	
	public static boolean isSharePicCached() throws Exception {
		return new File(sharePicPath).exists();
	}
	
	/**
	 * Copies the asset in 1024-byte chunks only when no file exists at sharePicPath, and mkdir
	 * creates only the last directory level. Any failure clears sharePicPath, and that cleared
	 * value is returned. Both streams are closed on every path.
	 */
	public static String ensureSharePic(Context context){
		InputStream is = null;
		OutputStream os = null;
		try {
			if (!isSharePicCached()) {
				is = context.getAssets().open(defaultPicName);
				File shareDirFile = new File(sharePicDir + File.separator + shareDirName);
				if (!shareDirFile.exists()) {
					shareDirFile.mkdir();
				}
				File shareFile = new File(sharePicPath);
				if (!shareFile.exists()) {
					shareFile.createNewFile();
				}
				os = new FileOutputStream(shareFile);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.flush();
			}
		} catch (Exception e) {
			sharePicPath = "";
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sharePicPath;
	}
	
	/**
	 * Null and whitespace-only text both count as blank.
	 */
	public static boolean isBlank(String text) {
		return (text == null) || ("".equals(text.trim()));
	}

	public static void onShareFinished(String shareHost) {
		
	}

}
