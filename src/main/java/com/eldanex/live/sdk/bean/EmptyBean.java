package com.eldanex.live.sdk.bean;

/**
 * 空bean
 */
public class EmptyBean {

}
