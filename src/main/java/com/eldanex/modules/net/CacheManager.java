/*
 * Eager singleton that forwards cache reads and writes to a pluggable CacheHandler. Until
 * setCacheHandler is called, store returns false and load returns null, so BaseRequest's cache
 * fallback finds nothing.
 */
package com.eldanex.modules.net;

public class CacheManager {
	public interface  CacheHandler {
		public boolean store(String key, String data);

		public String load(String key);
	}
	
	private static CacheManager instance = new CacheManager();
	private CacheHandler cacheHandler = null;
	
	private CacheManager() {
		
	}
	
	public static CacheManager getInstance() {
		return instance;
	}
	
	public void setCacheHandler(CacheHandler cacheHandler) {
		this.cacheHandler = cacheHandler;
	}
	
	public boolean store(String key, String data) {
		return cacheHandler != null ? cacheHandler.store(key, data) : false;
	}
	
	public String load(String key) {
		return cacheHandler != null ? cacheHandler.load(key) : null;
	}
}
