/*
 * Serializable record of a room's id, pull URL and icon.
 */
package com.eldanex.qiqi.model;

import java.io.Serializable;

public class SerializableRecord implements Serializable{

	private static final long serialVersionUID = 121245455L;
	
	public long roomId;
	public String pullUrl;
	public	String roomIcon;
}
