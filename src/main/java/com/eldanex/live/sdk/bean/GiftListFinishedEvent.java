package com.eldanex.live.sdk.bean;

/** The gift list is in: its small gifts' pictures can be fetched. */
public class GiftListFinishedEvent {
}
