/*
 * Request base for the hall service that adjusts every outgoing call before handing it to
 * BaseRequest. In debug builds with the test proxy enabled it rewrites the hall host to a fixed
 * address. It signs parameter maps that carry no "sign" key and passes the URL through UrlMapper.
 * The short get and post overloads fill in defaults (no retries, no retry interval, a 15000 ms
 * timeout) and funnel into the two full enqueue and post overrides. After BaseRequest extracts a
 * response body, a state of 300 opens the login screen.
 */
package com.eldanex.qiqi.request;

import android.content.Intent;

import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.net.BaseRequest;
import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.UrlMapper;
import com.eldanex.qiqi.ui.home.DebugActivity;
import com.eldanex.qiqi.ui.personal.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HallRequest2 extends BaseRequest {

	public HallRequest2(String tag) {
		super(tag);
	}

	@Override
	public Object[] parseData(ResponseItem item,
			JSONObject json) throws JSONException {
		return null;
	}

	@Override
	public int enqueue(String url, ParamMap params, int successId,
			int failId, boolean showDialog, int maxRetries,
			int retryInterval, int timeout, boolean needSign) {
		// Only URLs containing the hall host are redirected, and only when both debug logging and
		// the debug proxy switch are on.
		if(Logger2.DEBUG 
				&& DebugActivity.DebugConfig.getInstance().testProxyEnabled 
				&& url.contains("hall.mobile.example")){
			url = rewriteHallHost(url);
		}
		
		// An existing "sign" key is left untouched, so already-signed maps are not signed twice;
		// needSign picks signSecure over the plain signature.
		if (null != params && !params.containsKey("sign")) {
			if (needSign)
				RequestSigner.signSecure(params);
			else
				RequestSigner.sign(params);
		}
		String mappedUrl = UrlMapper.mapUrl(url);
		return super.enqueue(mappedUrl,params, successId, failId, showDialog, maxRetries, retryInterval, timeout, needSign);
	}
	
	@Override
	public int post(String url, ParamMap params,
			int requestId, int responseId, boolean needLoading,
			int tryTimes, int retryInterval, int timeout) {
		if(Logger2.DEBUG 
				&& DebugActivity.DebugConfig.getInstance().testProxyEnabled 
				&& url.contains("hall.mobile.example")){
			url = rewriteHallHost(url);
		}
		
		// Posts always use the plain signature; the secure variant is reachable only through
		// enqueue.
		if (null != params && !params.containsKey("sign"))
			RequestSigner.sign(params);
		String mappedUrl = UrlMapper.mapUrl(url);
		return super.post(mappedUrl, params, requestId, responseId,
				needLoading, tryTimes, retryInterval, timeout);
	}
	

	public int getWithTimeout(String url, ParamMap params,
			int reqId, int respId, boolean loading, int retryInterval, int timeout) {
		return enqueue(url, params, reqId, respId, loading, 0,
				retryInterval, timeout, false);
	}
	
	@Override
	public int get(String url, ParamMap params, int reqId,
			int respId, boolean loading, int tryTimes) {
		return enqueue(url, params, reqId, respId, loading,
				tryTimes, 0, 15 * 1000, false);
	}

	@Override
	public int get(String url, ParamMap params, int reqId,
			int respId, boolean loading) {
		return enqueue(url, params, reqId, respId, loading, 0,
				0, 15 * 1000, false);
	}
	
	public int postWithTimeout(String url, ParamMap params,
			int reqId, int respId, boolean loading, int retryInterval, int timeout) {
		return post(url, params, reqId, respId, loading, 0,
				retryInterval, timeout);
	}
	
	@Override
	public int post(String url, ParamMap params, int reqId,
			int respId, boolean loading, int tryTimes) {
		return post(url, params, reqId, respId, loading,
				tryTimes, 0, 15 * 1000);
	}

	@Override
	public int post(String url, ParamMap params, int reqId,
			int respId, boolean loading) {
		return post(url, params, reqId, respId, loading, 0, 0,
				15 * 1000);
	}

	@Override
	protected JSONObject extractContent(ResponseItem item,
			JSONObject json) throws JSONException {
		JSONObject jsonObject = super.extractContent(item,
				json);
		// State 300 launches LoginActivity with finish_only set, unless it is already on top;
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an activity.
		if (item.state == 300
				&& !ActivityStack.isTop(LoginActivity.class.getName())) {
			Intent intent = new Intent(QiQiApplication.getInstance2(),
					LoginActivity.class);
			intent.putExtra("finish_only", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			QiQiApplication.getInstance2().startActivity(intent);
		}
		return jsonObject;
	}
	
	private String rewriteHallHost(String url){
		StringBuilder sb= new StringBuilder().append(url.subSequence(0, 7)).append("203.0.113.10");
		sb.append(url.substring(url.indexOf('/', 7)));
		return sb.toString();
	}
}
