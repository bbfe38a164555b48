/*
 * Returns a new MessageServiceImpl, typed as MessageService, on each create call.
 */
package com.eldanex.live.sdk.factory;

import com.eldanex.live.sdk.listener.MessageService;
import com.eldanex.live.sdk.listener.impl.MessageServiceImpl;

public class SdkFactory {
    public static MessageService create() {
        return new MessageServiceImpl();
    }
}
