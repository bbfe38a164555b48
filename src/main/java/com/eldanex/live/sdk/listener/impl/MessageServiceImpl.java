package com.eldanex.live.sdk.listener.impl;

import com.eldanex.live.sdk.listener.MessageService;

/** The SDK's message service. */
public class MessageServiceImpl implements MessageService {
}
