package com.eldanex.live.sdk.bean;

/**
 * 空的bean
 *
 */
public class EmptyBean2  {
}
