/*
 * Pairs a format version byte with a byte order; both constants carry version 1 and differ only in
 * order.
 */
package com.eldanex.crypto;

import java.nio.ByteOrder;

/**
 * 编码格式
 * 
 */
public enum WireFormat {
	/** 小端编码格式 */// 如0x1234，第0个字节存储值为0x34，第1个字节存储值为0x12
	CV1((byte) 0x01, ByteOrder.LITTLE_ENDIAN),
	/** 大端编码格式 */// 如0x1234，第0个字节存储值为0x12，第1个字节存储值为0x34
	TCV1((byte) 0x01, ByteOrder.BIG_ENDIAN);

	public final byte version;
	public final ByteOrder byteOrder;

	WireFormat(byte version, ByteOrder byteOrder) {
		this.version = version;
		this.byteOrder = byteOrder;
	}
}
