package com.eldanex.live.sdk.contract;

/** The room requests that a gift dialog outside a room uses. */
public interface IRoomProxy {
    int getAccountBalance();
}
