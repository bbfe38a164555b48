/*
 * Uploads one media file as a multipart POST on its own thread and reports start, progress and
 * outcome through uiHandler. run builds the body (userid, filetype, mediafile, plus a JPEG
 * thumbnail for type 2), stores its total length and sends it with postEntity. It posts message 1
 * first, message 2 for each written chunk and message 3 with the answer text, which UploadHandler
 * turns into notifyStart, notifyProgress and onResult. cancel can close the connection postEntity
 * stores, so run ends with a null answer. onResult calls the listener without a null check on
 * several paths, so setListener is expected before start.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.EventCenter;
import com.eldanex.qiqi.request.HttpConfig;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.WeakHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class UploadThread extends Thread {
	/**
	 * For types other than 2, run swaps in the path returned by StoragePaths.scaleImage; after a
	 * successful upload onResult deletes the file at whatever path this holds.
	 */
	protected String filePath;
	protected int fileType;
	protected String url;
	protected String userId;
	/**
	 * Set in run once all parts are added and before any byte is written; the progress callback
	 * divides by it.
	 */
	protected long contentLength;
	/** A subclass's own HttpClient (HeadImgUploadTask), shut down by cancel(). */
	protected HttpClient httpClient = null;
	/**
	 * Stored by postEntity so that cancel, called from another thread, can disconnect an upload in
	 * progress.
	 */
	protected HttpURLConnection connection = null;
	protected Context context;
	protected UploadListener listener;
	/**
	 * Receives what 1 for start, 2 with the percent in arg1, and 3 with the answer under the
	 * "response" Bundle key.
	 */
	protected UploadHandler uiHandler = new UploadHandler(this);
	protected Bitmap thumbnail;

	public UploadThread(Context context, String url, String uid, int type,
			String path, Bitmap bitmap) {
		this.context = context;
		this.url = url;
		this.userId = uid;
		this.fileType = type;
		this.filePath = path;
		this.thumbnail = bitmap;
	}

	private void notifyStart() {
		if (this.listener != null) {
			this.listener.onStart();
		}
	}

	private void notifyProgress(int percent) {
		if (this.listener != null) {
			this.listener.onProgress(percent);
		}
	}

	/**
	 * onFinish comes first on every path. A null result then fails; a JSON message equal to
	 * "SUCCESS" in any case deletes the file, posts EventCenter code 2 with its path and passes
	 * both URLs to onSuccess; any other message fails with the message appended to the toast.
	 */
	protected void onResult(String result) {
		String fileVisitUrl = null;
		String thumbVisitUrl = null;
		if (this.listener != null) {
			this.listener.onFinish();
		}
		Logger2.debug("HttpMultipartPost", "result: " + result);
		if (result == null) {
			if (context != null) {
				this.listener.onFailure();
				ToastUtils.show(context,
						R.string.qiqi_uploading_fail);
				return;
			}
		}
		try {
			JSONObject jsonResponse = new JSONObject(result);
			String message = jsonResponse.optString("message");
			JSONObject content = jsonResponse.optJSONObject("content");
			if (content != null) {
				// optString yields an empty string for a missing key, so a URL is empty when
				// content lacks it and null only when content itself is absent.
				fileVisitUrl = content.optString("file_visit_url");
				thumbVisitUrl = content.optString("thumb_visit_url");
			}
			Logger2.debug("HttpMultipartPost", "message : " + message);
			Logger2.debug("HttpMultipartPost", "fileVisitUrl : " + fileVisitUrl);
			Logger2.debug("HttpMultipartPost", "thumbVisitUrl : " + thumbVisitUrl);
			// Comparing from the constant side also covers the empty string optString returns when
			// message is missing, which takes the failure branch.
			if ("SUCCESS".equalsIgnoreCase(message)) {
				if (context != null) {
					File file = new File(filePath);
					file.delete();
					EventCenter.getInstance().notifyMessage(2, filePath);
					this.listener.onSuccess(fileVisitUrl, thumbVisitUrl);
					ToastUtils.show(
							context,
							R.string.qiqi_uploading_success);
				}
			} else {
				if (context != null) {
					this.listener.onFailure();
					ToastUtils.show(
							context,
							context.getString(R.string.qiqi_uploading_fail)
									+ message);
				}
			}
		} catch (JSONException e) {
			this.listener.onFailure();
			if (context != null) {
				ToastUtils.show(context,
						R.string.qiqi_uploading_fail);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Disconnecting aborts a running upload. run() then posts a null response, so the failure
	 * callback follows onCancel.
	 */
	public void cancel() {
		FindAnchorState.isReported = false;
		if (connection != null) {
			connection.disconnect();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		if (listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * setHeader replaces any earlier header of the same name, so each key ends up with the map's
	 * value.
	 */
	protected void addHeaders(HttpPost httppost, Map<String, String> headersMap) {
		Set<String> keys = headersMap.keySet();
		for (String key : keys) {
			httppost.setHeader(key, headersMap.get(key));
		}
	}

	/**
	 * Posts the multipart body (the served httpmime entity, which counts what it writes) to url
	 * through the platform's own HTTP connection, as Android's legacy HttpClient cannot carry it
	 * there, and returns the answer's text.
	 */
	protected String postEntity(HttpEntity entity) throws IOException {
		HttpURLConnection post = (HttpURLConnection) new URL(this.url).openConnection();
		connection = post;
		post.setDoOutput(true);
		post.setRequestMethod("POST");
		// Streams the body without buffering it whole; the declared length comes from the entity's
		// parts and has to equal what writeTo then writes.
		post.setFixedLengthStreamingMode(entity.getContentLength());
		post.setRequestProperty("Content-Type", entity.getContentType().getValue());
		Map<String, String> headers = new HttpConfig().getHeaders();
		for (String key : headers.keySet()) {
			post.setRequestProperty(key, headers.get(key));
		}
		OutputStream body = post.getOutputStream();
		try {
			// writeTo wraps body in a ProgressOutputStream, so each chunk written here triggers
			// the progress callback built in run.
			entity.writeTo(body);
		} finally {
			body.close();
		}
		// For an error status HttpURLConnection throws here instead of returning a stream, and run
		// then reports a null answer.
		InputStream answer = post.getInputStream();
		try {
			ByteArrayOutputStream read = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = answer.read(buffer)) != -1; ) {
				read.write(buffer, 0, n);
			}
			// Decoding once at the end keeps multibyte UTF-8 characters intact even when they
			// straddle two 4096-byte reads.
			return read.toString("UTF-8");
		} finally {
			answer.close();
		}
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	public byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			return bos.toByteArray();
		} finally {
			IoUtils.closeQuietly(bos);
		}
	}

	@Override
	public void run() {
		// Sent before the body is built, so onStart precedes any progress.
		uiHandler.sendEmptyMessage(1);
		String resultStr = null;
		try {
			ProgressHttpEntity entity = new ProgressHttpEntity(
					new ProgressHttpEntity.ProgressListener() {
						@Override
						public void onProgress(long transferred) {
							Message msg = new Message();
							msg.what = 2;
							// contentLength is assigned before the body is written, so writes see the
							// final size. For example, 512000 of 2048000 bytes gives 25.
							msg.arg1 = (int) ((float) transferred
									/ contentLength * 100);
							uiHandler.sendMessage(msg);
						}
					});
			StringBody uid = new StringBody(
					this.userId);
			entity.addPart("userid", uid);
			StringBody fileType = new StringBody(
					this.fileType + "");
			entity.addPart("filetype", fileType);
			// Type 2 keeps the file as given and adds a thumbnail; every other type is first
			// passed to scaleImage with 480 by 480.
			if (2 != this.fileType) {
				this.filePath = StoragePaths.scaleImage(this.filePath, 480, 480);
			}
			FileBody file = new FileBody(
					new File(this.filePath));
			entity.addPart("mediafile", file);
			if (2 == this.fileType) {
				// Without a thumbnail a type 2 upload stops here, before anything is sent, posting
				// the same null answer a failed request would.
				if (this.thumbnail == null) {
					Message msg = new Message();
					msg.what = 3;
					Bundle data = new Bundle();
					data.putString("response", null);
					msg.setData(data);
					uiHandler.sendMessage(msg);
					return;
				}
				ByteArrayBody thum = new ByteArrayBody(
						compressBitmap(this.thumbnail), "thumbnail.jpg");
				entity.addPart("thumbfile", thum);
			}
			// Read after the last part is added, so the total includes the thumbnail.
			this.contentLength = entity.getContentLength();
			Logger2.debug("HttpMultipartPost", "totalsize : "
					+ this.contentLength);
			resultStr = postEntity(entity);
		} catch (Exception e) {
		}
		// Reached after any exception too, including a disconnect from cancel, so each run that
		// passes the thumbnail check ends with one message 3.
		Message msg = new Message();
		msg.what = 3;
		Bundle data = new Bundle();
		data.putString("response", resultStr);
		msg.setData(data);
		uiHandler.sendMessage(msg);
	}

	/**
	 * Dispatches the three message kinds to the UploadThread it was built with; other what values
	 * are ignored.
	 */
	public static class UploadHandler extends WeakHandler<UploadThread> {

		public UploadHandler(UploadThread o) {
			super(o);
		}

		@Override
		protected void onMessage(UploadThread releatedObj, Message msg) {
			switch (msg.what) {
			case 1:
				releatedObj.notifyStart();
				break;
			case 2:
				releatedObj.notifyProgress(msg.arg1);
				break;
			case 3:
				Bundle data = msg.getData();
				String result = data.getString("response");
				releatedObj.onResult(result);
				break;
			}
		}
	}

	/**
	 * Calls arrive as onStart, onProgress with a percent, then onFinish followed by onSuccess or
	 * onFailure; onCancel comes from cancel, ahead of the failure that follows it.
	 */
	public static interface UploadListener {
		void onStart();

		void onProgress(int percent);

		void onSuccess(String fileVisitUrl, String thumbVisitUrl);

		void onFinish();

		void onFailure();

		void onCancel();
	}

}
