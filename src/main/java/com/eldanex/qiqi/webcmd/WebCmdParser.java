/*
 * Recognises URLs that begin with a fixed command prefix, parses them into a WebCmd and dispatches
 * it by command id to the WebCmdHandler. handleUrl returns true only when parsing yields a command
 * and dispatch finishes without an exception, and BaseWebViewClient uses that result to decide
 * whether to consume the URL. If no handler has been set, a parsed command still counts as handled
 * but does nothing.
 */
package com.eldanex.qiqi.webcmd;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;

import java.net.URLDecoder;
import java.nio.charset.Charset;

/*
 * guagua://qiqi::1::1:10000000
 */
public class WebCmdParser {

	private WebCmdHandler handler;

	public WebCmdParser() {

	}

	public void setWebCmdHandler(WebCmdHandler handler) {
		this.handler = handler;
	}

	public boolean handleUrl(String url) {
		boolean ret = false;
		Logger2.debug("WebCmdHandler" , " handle url "+url);
		try {
			WebCmd webCmd = parseUrl(url);
			if (webCmd != null) {
				dispatch(webCmd);
				ret = true;
			}
		} catch (Exception e) {
			Logger2.error("WebCmdHandler", "协议异常" + url, e);
		}
		return ret;
	}

	/**
	 * After the prefix, the text before the first :: is the command id and the rest is split on ;
	 * into key:value pairs, each split on :. For 1::1:123;5:50 the id text is 1 and the pairs are
	 * 1:123 and 5:50. Returns null for an empty URL, a URL without the prefix, nothing after the
	 * prefix, or an id that parseCode maps to -1.
	 */
	private WebCmd parseUrl(String url) {
		WebCmd cmd = null;
		SparseArray<String> params = null;
		if (!TextUtils.isEmpty(url)) {
			final String prefix = "guagua://qiqi::";
			int pos = prefix.length();
			int len = url.length();
			if (url.startsWith(prefix) && len > pos) {
				String data = url.substring(pos);
				String keyString = null;
				String valueString = null;
				pos = data.indexOf("::");
				// A :: at index 0 would leave an empty id, so the whole remainder becomes the id
				// text; with no :: at all the remainder is the id and there are no parameters.
				if (pos > 0) {
					keyString = data.substring(0, pos);
					valueString = data.substring(pos + "::".length());
				} else {
					keyString = data.substring(0, data.length());
					valueString = null;
				}
				int key = NetworkUtils.parseCode(keyString);
				if (key != -1) {
					// An id without parameters still yields a command, but its params stays null.
					if (!TextUtils.isEmpty(valueString)) {
						String args[] = valueString.split(";");
						if (args != null) {
							params = new SparseArray<String>();
							for (int i = 0, size = args.length; i < size; i++) {
								if (!TextUtils.isEmpty(args[i])) {
									// Only list[1] is kept, so a value ends at its first colon;
									// this is why key 2, which carries web addresses, is
									// percent-decoded, falling back to the raw text if decoding
									// fails. A pair with no colon makes list[1] throw, and
									// handleUrl catches the exception.
									String[] list = args[i].split(":");
									int paramsKey = NetworkUtils.parseCode(list[0]);
									if (paramsKey != -1) {
										String paramsValue;
										switch (paramsKey) {
										case 2:// openWebPage
											try {
												paramsValue = URLDecoder.decode(list[1], Charset.defaultCharset()
														.displayName());
											} catch (Exception e) {
												paramsValue = list[1];
											}
											break;
										default:
											paramsValue = list[1];
											break;
										}
										params.append(paramsKey, paramsValue);
									}
								}
							}
						}
					}
					cmd = new WebCmd();
					cmd.cmdId = key;
					cmd.params = params;
				}
			}
		}
		return cmd;
	}

	private void dispatch(WebCmd cmd) {
		if (cmd == null || handler == null) {
			return;
		}
		switch (cmd.cmdId) {
		case 1:// openRoomAfterDelay
			// This case and most below read cmd.params directly, so the URL must carry at least
			// one parameter; otherwise the exception reaches handleUrl, which logs it and returns
			// false.
			String param = cmd.params.get(1);
			handler.openRoomAfterDelay(param);
			break;
		case 2:// openWebPage
			String param1 = cmd.params.get(2);
			handler.openWebPage(param1);
			break;
		case 3:// recharge
			int money;
			try {
				money = Integer.parseInt(cmd.params.get(5));
			} catch (Exception e) {
				// A missing or non-numeric parameter 5 makes recharge receive 9999.
				money = 9999;
			}
			handler.recharge(money);
			break;
		case 4: // openMidasPay
			String roomId = cmd.params.get(1);
			String type = cmd.params.get(3);
			String goodid = cmd.params.get(4);
			handler.openMidasPay(roomId, type, goodid);
			break;
		case 15:// openCrowdFundingPay
			String starId = cmd.params.get(7);
			String coin = cmd.params.get(3);
			String actionId = cmd.params.get(4);
			String roundId = cmd.params.get(8);
			String type2 = cmd.params.get(9);
			handler.openCrowdFundingPay(starId, coin, actionId, roundId, type2);
			break;
		case 5:// playVideo
			String param2 = cmd.params.get(2);
			handler.playVideo(param2);
			break;
		case 6:// openPrivilege
			handler.openPrivilege();
			break;
		case 7:// stopService
			handler.stopService();
			break;
		case 8:// closeActivity
			handler.closeActivity();
			break;
		case 9:// Detail command
			// Only cases 9 and 12 skip the handler when their parameter is absent.
			if (cmd.params != null && cmd.params.get(2) != null)
				handler.onDetailCommand(cmd.params.get(2));
			break;
		case 10:// hideLoading
			handler.hideLoading();
			break;
		case 11:// showLoading
			handler.showLoading();
			break;
		case 12:// notify webview error
			if (cmd.params != null && cmd.params.get(6) != null) {
				// Parameter 6 holds the numeric error code and parameter 2 the message.
				handler.notifyDetailWebView(Integer.parseInt(cmd.params.get(6)), cmd.params.get(2));
			}
			break;
		case 13:// openhome
			handler.openHome();
			break;
		case 14:// launch with params
			handler.launchWithParams(cmd.params);
			break;
		case 16: {// 搜索
			String keyString = cmd.params.get(19);
			handler.openSearch(keyString);
		}
			break;
		case 17:// 刷新
			handler.refresh();
			break;
		case 18: {// 打开跳转
			String openNativeLink = cmd.params.get(2);
			handler.openNativeLink(openNativeLink);
		}
			break;
		case 19: {// 房间事件
			String giftId = cmd.params.get(20);
			String giftCount = cmd.params.get(21);
			handler.onRoomEvent(giftId, giftCount);
		}
			break;
		case 20: {// ignoreCommand
			String param3 = cmd.params.get(7);
			handler.ignoreCommand(param3);
		}
			break;
		case 21: {// 新手任务入口
			String taskType = cmd.params.get(22);
			String key = cmd.params.get(23);
			handler.showNewbieTaskDialog(taskType, key);
		}
			break;
		}
	}
}
