package com.eldanex.pool;

import com.eldanex.pool.factory.ObjectFactory;

import java.util.Queue;

/**
 * 对象池，主要用于获取Cipher对象
 * 
 */
public class ObjectPool<T> {
	/** 存储对象的队列 */
	Queue<T> objects;
	/** 对象工厂 */
	ObjectFactory<T> factory;
	/** 队列的最大长度 */
	int maxSize;

	/**
	 * 从队列中获取对象，没有则创建
	 * 
	 * @return 对象
	 * @throws Exception
	 */
	public T acquire() throws Exception {
		T o = objects.poll();
		return o == null ? factory.create() : o;
	}

	/**
	 * 
	 * 释放对象
	 * 
	 * @param o 对象
	 */
	public void release(T o) {
		// 长度没有超过最大值就添加到队列中
		if (objects.size() < maxSize) {
			objects.offer(o);
		}
	}
}
