/*
 * Sends one analytics log entry asynchronously over HTTP. sendLog puts base info from LogAgent in
 * front of the entry, joins the two with "<#>", encrypts the text with NetworkUtils and signs it
 * with RequestSigner. It then posts the encrypted text and the signature as form fields to the URL
 * held in LogBuffer.lastEvent, which SystemRequest.parseInitConfig fills from the init response's
 * action_log_url. One OkHttpClient is shared through a lazily created singleton.
 */
package com.eldanex.qiqi.request;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.net2.LogBuffer;

import java.io.IOException;

public class StatisticsRequest  {

	private OkHttpClient client;

	/**
	 * Holder idiom: the instance is created on the first call to getInstance, and JVM class
	 * initialization makes that creation happen once, even across threads.
	 */
	private static class InstanceHolder {
		public static StatisticsRequest instance = new StatisticsRequest();
	}

	public static StatisticsRequest getInstance() {
		return InstanceHolder.instance;
	}

	private StatisticsRequest() {
		client = new OkHttpClient();
	}

	public void sendLog(String content) {

		// Nothing is sent until the init response has set the log URL, and empty content is
		// dropped the same way; either case only writes an info log line.
		if (!TextUtils.isEmpty(LogBuffer.getInstance().lastEvent) && !TextUtils.isEmpty(content)) {

			if (client == null) {
				client = new OkHttpClient();
			}

			String paramContent = "";
			Logger2.d("SystemRequest", "content is " + content);
			try {
				StringBuilder sb = new StringBuilder();
				sb.append(LogAgent.getInstance().buildBaseInfo());
				sb.append("<#>");
				sb.append(content);
				// If building the base info or encrypting throws, paramContent stays empty and the
				// check below skips the request entirely.
				paramContent = NetworkUtils.encrypt(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!TextUtils.isEmpty(paramContent)) {

				FormBody body = new FormBody.Builder().add("content", paramContent).add("sign", RequestSigner.sign(paramContent)).build();

				HttpConfig httpConfig = new HttpConfig();
				Request request = new Request.Builder().url(LogBuffer.getInstance().lastEvent).post(body).headers(Headers.of(httpConfig.getHeaders())).build();

				// enqueue runs the call on OkHttp's worker threads; both callbacks only log, so a
				// failed entry is not retried or kept.
				client.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, final IOException e) {

						try {
							Logger2.d("StatisticsRequest", "response onFailure " + e.getMessage());
						} catch (Exception e1) {
						}

					}

					@Override
					public void onResponse(Call call, final Response response) throws IOException {
						try {

							Logger2.d("StatisticsRequest", "response is " + response.toString() + "content = " + response.body().string() + "request body is" + content);

						} catch (Exception e) {
						}
					}
				});
			}
		} else {
			Logger2.info("StatisticsRequest", "Log_url is null or content is null");
		}
	}

}
