/*
 * Sends an image file to one of two fixed HTTPS endpoints as a multipart/form-data POST and hands
 * the server's reply to a callback. Each public upload method checks the ShareContent fields and
 * builds the form parameters. It then starts a background thread that reads the file with
 * readFileBytes, posts it with postMultipart and passes the response text to onResult. Both upload
 * methods return right after starting the thread, so their boolean only reports whether the input
 * passed the checks, not whether the upload worked.
 */
package com.eldanex.qiqi.utils;

import android.text.TextUtils;

import com.eldanex.live.lib.util.Logger2;
import com.eldanex.modules.util.IoUtils;
import com.eldanex.qiqi.model.ShareContent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class UploadUtils {

	/**
	 * Uses content.url as the uid form field, content.desc as the local file path and
	 * content.title as the file part's field name; returns false without starting a thread when
	 * any of them or the callback in shareType is null (url also when empty).
	 */
	public static boolean uploadHeadImage(final ShareContent content) {
		if (content != null && !TextUtils.isEmpty(content.url) && content.desc != null && content.title != null && content.shareType != null) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("uid", content.url + "");

			new Thread(new Runnable() {
				@Override
				public void run() {
					// The callback runs on this worker thread. If the file can't be read,
					// bytesArray is null and the request still goes out, only without a file part.
					byte[] bytesArray = readFileBytes(content.desc);
					String resCode = postMultipart(content, "https://live.example/cgi/user/uploadHeadImg", params,
							content.desc, content.title, bytesArray, "utf-8");
					content.shareType.onResult(resCode);
				}
			}).start();

            return true;
		}
        else {
			Logger2.error("UploadUserUtils", "CLASS UploadUserUtils,FUNC uploadUserImg(),参数uploadParams中有字段为null");
			return false;
		}
	}

	public static boolean uploadFriendImage(final ShareContent content, final String  srcImagepath) {
		if (content != null && !TextUtils.isEmpty(content.url) && content.desc != null && content.title != null && content.shareType != null) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("uid", content.url + "");
			// Same flow as uploadHeadImage, with the source image path sent as the extra form
			// field r.
			params.put("r", srcImagepath);

			new Thread(new Runnable() {
				@Override
				public void run() {
					byte[] bytesArray = readFileBytes(content.desc);
					String resCode = postMultipart(content, "https://hall.example/mobilefriend/UploadExcutor", params,
							content.desc, content.title, bytesArray, "utf-8");
					content.shareType.onResult(resCode);
				}
			}).start();
            return true;
		} else {
			Logger2.error("UploadUserUtils", "CLASS UploadUserUtils,FUNC uploadUserImg(),参数uploadParams中有字段为null");
            return false;
		}
	}


	/**
	 * Returns the body decoded with charset on HTTP 200, an empty string for any other status
	 * (after passing that status to onErrorCode), and null if an exception is thrown before the
	 * body is decoded.
	 */
	private static String postMultipart(ShareContent content, String spec, Map<String, String> uploadParams, String filePath, String fileKey, byte[] fileData, String charset) {
		DataOutputStream output = null;
		BufferedInputStream input = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String resCode = null;
		try {
			URL url = new URL(spec);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Cache-Control", "no-cache");
			// The boundary is the single character #, so every part begins with --# and the body
			// ends with --#--.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=#");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");
			conn.connect();

			output = new DataOutputStream(conn.getOutputStream());
			if (uploadParams != null && !uploadParams.isEmpty()) {
				for (Map.Entry<String, String> entry : uploadParams.entrySet()) {
					String pKey = entry.getKey();
					String pValue = uploadParams.get(pKey);
					output.writeBytes("--#\r\n");
					output.writeBytes("Content-Disposition: form-data; name=\"" + pKey + "\"\r\n");
					output.writeBytes("\r\n");
					// writeBytes keeps only the low byte of each char, so values are URL-encoded
					// first to stay ASCII; a space, for example, becomes +.
					output.writeBytes(URLEncoder.encode(pValue.toString(), charset));
					output.writeBytes("\r\n");
				}
			}
			if (fileData != null && fileData.length > 0) {
				output.writeBytes("--#\r\n");
				// The filename takes filePath from its last separator onward, so /sdcard/a.jpg is
				// sent as /a.jpg.
				output.writeBytes("Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + filePath.substring(filePath.lastIndexOf(File.separatorChar)) + "\"\r\n");
				output.writeBytes("\r\n");
				output.write(fileData);
				output.writeBytes("\r\n");
			}
			output.writeBytes("--#--\r\n");
			output.flush();

			int count = 0;
			byte[] buffer = new byte[8192];
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				// The request advertised gzip and deflate, so the stream is unwrapped according to
				// Content-Encoding before reading.
				String enc = conn.getContentEncoding();
				if ("gzip".equalsIgnoreCase(enc)) {
					in = new GZIPInputStream(in);
				} else if ("deflate".equalsIgnoreCase(enc)) {
					in = new InflaterInputStream(in);
				}
				input = new BufferedInputStream(in);
				while ((count = input.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
					baos.flush();
				}
			} else {
				input = null;
				int code = conn.getResponseCode();
				IoUtils.closeQuietly(conn.getErrorStream());
				conn.disconnect();
				content.shareType.onErrorCode(code);
			}
			// Reached on both branches; after a non-200 status baos is empty and this yields an
			// empty string.
			resCode = new String(baos.toByteArray(), charset);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
				input.close();
				baos.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return resCode;
	}


	// read file bytes
	public static byte[] readFileBytes(String filePath) {
		// Reads the whole file into memory in 8192-byte chunks and returns the bytes, or null if
		// opening or reading throws.
		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = null;
		try {
			fis = new FileInputStream(filePath);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
				baos.flush();
			}
			data = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
				baos.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return data;
	}


	/**
	 * Two-method callback matching what the upload flow calls: onResult with the response text,
	 * onErrorCode with a non-200 HTTP status.
	 */
	public interface UploadCallback {
		void onResult(String resCode);

		void onErrorCode(int code);
	}
}
