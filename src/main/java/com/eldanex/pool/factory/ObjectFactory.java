/*
 * Creates new pool objects when an ObjectPool's queue is empty.
 */
package com.eldanex.pool.factory;

/**
 * 创建对象工厂
 * 
 */
public interface ObjectFactory<T> {
	T create() throws Exception;
}
