/*
 * Thrown by ByteUtils.readUnsignedShort when the array lacks two bytes at the offset.
 */
package com.eldanex.net;

/**
 * 数据过短异常
 * 
 */
public class ShortPacketException extends Exception {
	private static final long serialVersionUID = -1549549583129122004L;

	public ShortPacketException(String message) {
		super(message);
	}
}
