/*
 * Declares call-session control: register with a channel id and type, then start, answer, reject
 * or hang up calls, and unregister.
 */
package com.eldanex.medialibrary.inter;

public interface ILiveRegisterCall {
    /**
     * 用于注册通话状态
     */
    void mediaRegister(long channelId, int type);

    /**
     * 用于注销通话状态
     */
    void mediaUnRegister();

    /**
     * call
     */
    void startCall(String userId);

    /**
     * hangup
     */
    void stopCall();

    /**
     * answer
     */
    void answerCall();

    /**
     * reject
     */
    void rejectCall();
}
