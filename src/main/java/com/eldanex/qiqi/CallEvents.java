/*
 * Three plain holders carry call and message data as single objects: one wraps a call session with
 * a video flag, one wraps a received message, and one describes how a call ended. Each sets its
 * public fields in its constructor, and the fields stay writable afterwards.
 */
package com.eldanex.qiqi;

import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.model.Message;

public class CallEvents {

	public static class CallSessionEvent {
		public RongCallSession session;
		public boolean video;

		public CallSessionEvent(RongCallSession session, boolean video) {
			super();
			this.session = session;
			this.video = video;
		}
	}
	
	public static class MessageEvent {
		public Message message;
		public MessageEvent(Message message){
			this.message=message;
		}
	}

	public static class CallTerminateEvent {
		public CallSTerminateMessage terminateMessage;
		public boolean fromLocal;
		public String userId;
		public String callId;

		/**
		 * The flag comes first in the parameter list but the fields list the message first, so
		 * callers must pass fromLocal before terminateMessage.
		 */
		public CallTerminateEvent(boolean fromLocal,
				CallSTerminateMessage terminateMessage, String userId,
				String callId) {
			super();
			this.terminateMessage = terminateMessage;
			this.fromLocal = fromLocal;
			this.userId = userId;
			this.callId = callId;
		}
	}
}
