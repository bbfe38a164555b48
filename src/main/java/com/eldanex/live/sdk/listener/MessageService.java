package com.eldanex.live.sdk.listener;

/** The SDK's message service, as SdkFactory hands it out. */
public interface MessageService {
}
