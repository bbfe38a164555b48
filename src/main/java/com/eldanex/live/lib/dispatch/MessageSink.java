package com.eldanex.live.lib.dispatch;

/**
 * Receiver of update messages. MessageDispatcher forwards post, discard and commit to one
 * implementation.
 */
public interface MessageSink {
	/**
	 * 发布更新消息。
	 * 
	 * @param message
	 *            更新消息的数据，其意义由调用者定义并处理
	 */
	void post(Object message);

	/**
	 * 放弃更新消息。
	 * 
	 * @param message
	 *            要放弃的更新消息的数据，其意义由调用者定义并处理
	 */
	void discard(Object message);

	/**
	 * 提交引发更新的消息。
	 * 
	 * @param message
	 *            引发更新的消息数据，其意义由调用者定义并处理
	 */
	void commit(Object message);
}
