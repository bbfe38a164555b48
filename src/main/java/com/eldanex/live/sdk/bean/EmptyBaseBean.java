/*
 * A JsonEntity subclass that adds no fields and keeps the base parse unchanged.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

/**
 * 空的bean
 * 
 */
public class EmptyBaseBean extends JsonEntity {
	
	public EmptyBaseBean() {
		super();
	}
}
