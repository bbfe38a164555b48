package com.eldanex.qiqi.webcmd;

import android.util.SparseArray;

public interface WebCmdHandler {
	/***
	 * 延迟进入房间
	 * 
	 * @param roomId
	 */
	void openRoomAfterDelay(String roomId);

	/***
	 * 打开一个网页
	 * 
	 * @param url
	 */
	void openWebPage(String url);

	/***
	 * 充值
	 */
	void recharge(int type);

	/***
	 * MIDAS Pay
	 */
	void openMidasPay(String roomId, String type, String goodid);

	/***
	 * 播放一个视频
	 * 
	 * @param url
	 */
	void playVideo(String url);

	/***
	 * 打开用户特权界面
	 */
	void openPrivilege();

	void stopService();

	/***
	 * 关闭当前界面
	 */
	void closeActivity();

	/***
	 * 停止加载
	 */
	void hideLoading();

	/***
	 * 开始加载
	 */
	void showLoading();

	/***
	 * 点击详情
	 */
	void onDetailCommand(String url);

	/***
	 * 通知activity的webview错误
	 * 
	 * @param errorCode
	 */
	void notifyDetailWebView(int errorCode, String errorMsg);

	/***
	 * 打开主页
	 */
	void openHome();

	/***
	 * 带参数启动
	 */
	void launchWithParams(SparseArray<String> params);

	/***
	 * 众筹支付
	 * 
	 * @param starId
	 * @param type
	 * @param coin
	 */
	void openCrowdFundingPay(String starId, String coin, String actionId, String roundId, String type);

	/***
	 * 搜索
	 * 
	 * @param key
	 */
	public void openSearch(String key);

	/***
	 * 刷新
	 */
	public void refresh();

	/***
	 * 打开原生跳转链接
	 * 
	 * @param key
	 */
	public void openNativeLink(String key);

	/***
	 * 房间事件交互
	 */
	public void onRoomEvent(String giftId, String giftCount);

	public void ignoreCommand(String param);

	public void showNewbieTaskDialog(String type, String key);
}
