/*
 * Callback contract for room results, delivered either as a bare integer code or as a rsp_body
 * plus an int type; Stub makes both no-ops.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.navigate.rsp_body;

public interface IRoomResponse extends IInterface {
	
	public void onResponseCode(int responseCode);
	public void onResponseBody(rsp_body appResponse, int requestType);
	public class Stub extends Binder implements IRoomResponse {
		@Override
		public IBinder asBinder() {
			return null;
		}
		
		public void onResponseCode(int responseCode) {}
		/**
		 * The stub names the second parameter responseType; overrides bind by type and position,
		 * so it still receives the requestType value.
		 */
		public void onResponseBody(rsp_body appResponse, int responseType) {}
	}
}
