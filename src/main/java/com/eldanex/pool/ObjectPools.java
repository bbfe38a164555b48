/*
 * Builds an ObjectPool by setting its fields directly: an empty ConcurrentLinkedQueue, the given
 * factory, and a maxSize of DEFAULT_MAX_SIZE.
 */
package com.eldanex.pool;

import com.eldanex.pool.factory.ObjectFactory;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 创建对象池
 * 
 */
public class ObjectPools {
	/** 队列的默认最大长度 */
	public static final int DEFAULT_MAX_SIZE = 8;

	public static <T> ObjectPool<T> newPool(ObjectFactory<T> factory) {
		ObjectPool<T> pool = new ObjectPool<T>();
		pool.objects = new ConcurrentLinkedQueue<T>();
		pool.factory = factory;
		pool.maxSize = DEFAULT_MAX_SIZE;
		return pool;
	}
}
