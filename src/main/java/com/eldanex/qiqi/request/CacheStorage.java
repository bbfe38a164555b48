/*
 * Adapts the cache DAO to CacheManager's handler interface, keying each stored request/response
 * pair by the logged-in user's parsed ID as well as by the request string.
 */
package com.eldanex.qiqi.request;

import com.eldanex.modules.net.CacheManager;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.CacheDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.KeyValue;

public class CacheStorage implements CacheManager.CacheHandler{
	private CacheDao cache = (CacheDao)DatabaseManager.getInstance().getDao(BaseDao.TableType.CACHE);
	//存储请求和返回结果
	@Override
	public boolean store(String request ,String response) {
		int userId = NetworkUtils.parseInt(LoginState.getUserId());
		// With no cache DAO available, store reports failure and load returns null without
		// touching the database.
		if(cache == null) return false;
		// 按照key 存储
		return cache.saveCache(userId,request, response);
	}
	//获取缓存
	@Override
	public String load(String request) {
		int userId = NetworkUtils.parseInt(LoginState.getUserId());
		if(cache == null) return null;
		KeyValue value = cache.getCache(userId,request);
		if(value != null)return value.key;
		return null;
	}
}
