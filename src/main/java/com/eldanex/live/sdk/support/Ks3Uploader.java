/*
 * Uploads local image and audio files to KS3 object storage and reports the results through an
 * UploadCallback. uploadFiles resets the batch state, counts items that are already finished, and
 * sends every other item to the KS3 client. The client signs each request through the auth
 * listener, which fetches a signature token from the app server using the current user id and web
 * token. Each upload success increments a shared counter, and onAllUploaded fires when that
 * counter reaches the batch size. The singleton shares pendingFiles, uploadedCount and the
 * callback across all callers, so only one batch should run at a time.
 */
package com.eldanex.live.sdk.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.UploadItem;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金山文件上传
 */
public class Ks3Uploader {

	private UploadCallback callback;

	/**
	 * volatile together with the synchronized double check in getInstance makes other threads see
	 * a fully built instance.
	 */
	private static volatile Ks3Uploader instance = null;

	private final Context context;

	private Ks3ClientConfiguration config;

	private Ks3Client client;

	/**
	 * 最终上传的路径以地址
	 */
	private  String pathPrefix;

	/**
	 * The batch being uploaded now. uploadFiles clears it at the start of each call, which also
	 * discards the previous batch's progress.
	 */
	private List<UploadItem> pendingFiles = new ArrayList<UploadItem>();

	private volatile int uploadedCount = 0;

	/**
	 * Synchronous client: post runs its response handler before it returns, and requestAuthToken
	 * relies on this to read the token.
	 */
	private SyncHttpClient httpClient;

	/**
	 * 创建实例
	 * @param context
	 * @return
	 */
	public static Ks3Uploader getInstance(Context context) {

		// The first caller's context builds the singleton; contexts passed on later calls are
		// ignored.
		if (instance == null) {
			synchronized (Ks3Uploader.class) {
				if (instance == null) {
					instance = new Ks3Uploader(context);
				}
			}
		}

		return instance;
	}

	private Ks3Uploader(final Context context) {
		WeakReference<Context> weakReference = new WeakReference<Context>(context);
		this.context = weakReference.get();
		initHttpClient();
		initKs3Client(context);
	}


	private void initHttpClient() {
		httpClient = new SyncHttpClient();
		try {
			KeyStore trustStore = null;
			// The key store is never loaded; it only satisfies the superclass constructor. Sockets
			// come from PlatformTrustSocketFactory's own context, which uses the platform's
			// default trust managers.
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// 我们有一个自己实现的类
			PlatformTrustSocketFactory socketFactory = new PlatformTrustSocketFactory(trustStore);
			httpClient.setSSLSocketFactory(socketFactory);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从服务器获取签名的token
	 * @param method
	 * @param contentType
	 * @param date
	 * @param contentMD5
	 * @param objectKey
	 * @param query
	 * @return
	 */
	private String requestAuthToken(String method, String contentType, String date, String contentMD5, String objectKey, String query) {

		// A one-element array lets the anonymous handler set a result that the enclosing method
		// then returns.
		final String[] token = new String[1];
		//开始请求token
		RequestParams params = new RequestParams();
		long userId = LiveSDKManager.getInstance().getUserId();
		String webToken = LiveSDKManager.getInstance().getWebToken();

		//webtoken为空时从本地读取并重新设置
		if (TextUtils.isEmpty(webToken)) {

			webToken = PrefsUtil.getString(LiveSDKManager.getInstance().getApplication(), "jufan", "jufan_web_token");
			LiveSDKManager.getInstance().setWebToken(webToken);

		}
		params.put("user_id", userId);
		params.put("web_token", webToken);
		params.put("bucket_name", Ks3Config.BUCKETNAME.value);
		params.put("object_key", objectKey);
		params.put("date", date);
		params.put("method", method);
		params.put("contentType", contentType);
		params.put("contentMD5", contentMD5);
		// The string the KS3 client passes as query is sent to the server under the name headers.
		params.put("headers", query);
		//重新设置header
		httpClient.addHeader("userid", "" + userId);
		httpClient.addHeader("webToken", webToken);
		httpClient.setTimeout(20 * 1000);
		httpClient.post("https://m.livesite.example/cgi/sns/getKsToken", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JSONObject object;
				try {
					try {

						object = new JSONObject(new String(responseBody));
						// Expects a body shaped like {"content":{"token":"..."}}; that token
						// string becomes the request's authorization value.
						token[0] = object.getJSONObject("content").getString("token");

					} catch (JSONException e) {
						e.printStackTrace();
						// When parsing fails the token is empty and the callback gets
						// onFileFailed(null), because no item is known at this point.
						token[0] = "";
						if (callback != null) {
							callback.onFileFailed(null);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger2.debug("onFailure", "failure");
				token[0] = "";
				if (callback != null) {
					callback.onFileFailed(null);
				}
			}
		});
		// Because the client is synchronous, token[0] is already set here: either the server's
		// token or an empty string after a failure.
		return token[0];
	}

	/**
	 * Builds sockets from a TLS context that uses the platform's default trust managers instead of
	 * the superclass's own context, and checks the host name on layered sockets.
	 */
	private class PlatformTrustSocketFactory extends SSLSocketFactory {
		// 初始化一个SSL的上下文，用来创建一个ssl的socket
		javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");

		/**
		 * 构造函数，将ks传递进去，用来验证
		 * @param truststore
		 * @throws NoSuchAlgorithmException
		 * @throws KeyManagementException
		 * @throws KeyStoreException
		 * @throws UnrecoverableKeyException
		 */
		public PlatformTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的证书校验
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing null selects the system's default trusted certificates.
			factory.init((KeyStore) null);

			// 初始化我们的ssl上下文
			sslContext.init(null, factory.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			// 返回一个ssl的socket，并校验主机名
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// Throws if the server certificate does not match host, before the socket is handed to
			// the caller.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// 返回一个ssl的socket
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * 初始化金山的配置文件
	 * @param context
	 */
	private void initKs3Client(final Context context) {
		config = Ks3ClientConfiguration.getDefaultConfiguration();
		/**
		 * 默认配置连接
		 */

		//初始化ks3client，包括了验证
		client = new Ks3Client(new AuthListener() {
			@Override
			public String onCalculateAuth(String method, String contentType, String date, String contentMD5, String objectKey, String query) {
				// If decoding fails, an empty key is sent for signing.
				String objectKey2 = "";
				try {
					// The object key arrives URL-encoded and is decoded before it is sent to the
					// signing server; for example, "sns%2Fimage" becomes "sns/image".
					objectKey2 = URLDecoder.decode(objectKey, Ks3Config.URLENCODE.value);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Blocks the thread the KS3 client signs on until the token request finishes, for
				// up to the 20-second timeout set in requestAuthToken.
				return requestAuthToken(method, contentType, date, contentMD5, objectKey2, query);
			}
		}, context);

		/**
		 * 使用域名的方式
		 */
		config.setDomainMode(true);
		/**
		 * 设置相应的终端节点使用的域名
		 */
		client.setEndpoint(Ks3Config.UPLOAD_HOST.value);

		/**
		 * 设置使用配置（上面所说的域名即在其中）
		 */
		client.setConfiguration(config);

	}

	/**
	 * 上传文件列表，需要包含bizType
	 * @param files
	 */
	public void uploadFiles(List<UploadItem> files) {
		if (files == null) {
			throw new IllegalArgumentException("file can not be null");
		}
		// Starts as true, so an empty list, or a list whose items are all finished already,
		// reports onAllUploaded at once.
		boolean allFinished = true;
		try {
			pendingFiles.clear();
			// Worked example: for items A (finished), B and C, the count starts at 1 and
			// allFinished becomes false. After B and C succeed, the count reaches 3, which equals
			// the batch size, and onAllUploaded fires.
			uploadedCount = 0;

			pendingFiles.addAll(files);
			for (UploadItem item : files) {
				// The non-short-circuit AND keeps allFinished false from the first unfinished item
				// onward.
				allFinished = allFinished & item.finished;
				if (item.finished) {//避免文件已经上传了 被覆盖 
					uploadedCount++;
				} else {
					uploadFile(item, item.uploadType);
				}

			}

			//上传结束
			if (allFinished == true) {
				if (callback != null) {
					callback.onAllUploaded(pendingFiles);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 上传文件
	 * @param item
	 * @param type
	 */
	private void uploadFile(final UploadItem item, UploadType type) {
		doUpload(item, type);
	}

	/**
	 * 把文件上传到指定路径
	 * @param item
	 * @param type
	 */
	private void doUpload(final UploadItem item, UploadType type) {

		String key = "";
		// Object keys are built as type prefix, then "/userId/", then item.tag; for example, user
		// 42 with image tag "a.jpg" gives "sns/image/42/a.jpg".
		pathPrefix = "/" + LiveSDKManager.getInstance().getUserId() + "/";
		if (type == UploadType.IMAGE) {

			key = "sns/image" + pathPrefix;

		} else  if(type==UploadType.AUDIO){

			key = "sns/audio" + pathPrefix;
		
		}
		//创建上传请求
		PutObjectRequest request = new PutObjectRequest(Ks3Config.BUCKETNAME.value, key + item.tag, item.file);
		// remark gets the object's public URL, and it is set before the upload result is known.
		item.remark = "https://" + Ks3Config.ENDPOINT.value + "/" + key + item.tag;

		/**
		 * 设置访问权限
		 */
		request.setCannedAcl(CannedAccessControlList.PublicRead);

		client.putObject(request, new PutObjectResponseHandler() {

			//失败
			@Override
			public void onTaskFailure(int taskStatusCode, Ks3Error error, Header[] responseHeaders, String responseBody,
					Throwable throwable) {
				Logger2.debug("ks3_android_sdk", "onTaskFailure:" + error.getErrorMessage() + "," + responseBody);
				// A failed item stays unfinished, so calling uploadFiles again with the same items
				// retries it.
				item.finished = false;
				if (callback != null) {
					callback.onFileFailed(item);
				}

			}

			//开始
			@Override
			public void onTaskStart() {
				Logger2.debug("ks3_android_sdk", "onTaskstart");
			}

			//成功
			@Override
			public void onTaskSuccess(int statusCode, Header[] responseHeaders) {

				Log.d("ks3_android_sdk", "success");
				//更新计数
				uploadedCount++;
				item.finished = true;
				item.canceled = false;
				//如果全部上传完成则结束当前上传流程
				if (uploadedCount == pendingFiles.size()) {
					if (callback != null) {
						callback.onAllUploaded(pendingFiles);
					}
				}
				//如果是图片，则上传完删除
				if (item.file != null && item.file.exists()) {
					// Only images are deleted locally after upload; audio files are kept.
					if (item.uploadType == UploadType.IMAGE) {
						item.file.delete();
					}
				}
			}

			//进度
			@Override
			public void onTaskProgress(double progress) {
				item.canceled = true;
			}

			//完成
			@Override
			public void onTaskFinish() {
				Logger2.debug("ks3_android_sdk", "onTaskFinish");
			}

			//取消
			@Override
			public void onTaskCancel() {

				ToastUtil.showToast(context, "");
			}
		});

	}

	/**
	 * 上传文件的类型
	 */
	public enum UploadType {
		IMAGE,
		AUDIO,
	}

	/**
	 * 金山存储的配置
	 */

	enum Ks3Config {
		/**
		 * ENDPOINT is the public host used to build item.remark; UPLOAD_HOST is the endpoint the
		 * KS3 client uploads to.
		 */
		ENDPOINT("storage.livesite.example"),
		BUCKETNAME("jufan-sns"),
		URLENCODE("UTF-8"),

		UPLOAD_HOST("livesite-sns.ks3.example"),;

		public String value;

		private Ks3Config(String val) {
			this.value = val;
		}
	}

	/**
	 * 上传结果回调
	 */
	public interface UploadCallback {

		/**
		 * 单个文件上传失败
		 * @param item
		 */
		public void onFileFailed(UploadItem item);

		/**
		 * 全部上传结束
		 * @param uploadedFiles
		 */
		public void onAllUploaded(List<UploadItem> uploadedFiles);

	}

	/**
	 * 设置回调
	 * @param callback
	 */
	public void setUploadFileResultCallBack(UploadCallback callback) {
		// The singleton keeps a single callback for every batch, so setting a new one also
		// redirects results from uploads still in progress.
		this.callback = callback;
	}
}
