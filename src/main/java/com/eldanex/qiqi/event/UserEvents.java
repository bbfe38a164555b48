package com.eldanex.qiqi.event;

/**
 * EventBus events about the signed-in user.
 */
public class UserEvents {

    /** The user's profile (balance, level ...) has changed on the server and should be fetched again. */
    public static class UpdateUserInfoEvent {
    }
}
