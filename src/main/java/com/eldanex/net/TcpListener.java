package com.eldanex.net;

/**
 * 控制TcpSocketClient的状态变化
 * 
 */
public interface TcpListener {

	/**
	 * 向服务器发送数据失败时需要调用该方法
	 * 
	 * @param errorCode 错误码
	 * @param message 错误信息
	 */
	void onSendError(int errorCode, String message);
	
	/**
	 * 从服务器获取到数据
	 * 
	 * @param data 数据
	 */
	void onData(byte[] data);
	
	/**
	 * 从服务器获取数据失败时需要调用该方法
	 * 
	 * @param errorCode 错误码
	 * @param message 错误信息
	 */
	void onReceiveError(int errorCode, String message);
	
}
