/*
 * Holds the key bytes that TcpReceiveThread passes to CipherType.transform as payload, plus a
 * cipher type set through setCipherType.
 */
package com.eldanex.net;

import com.eldanex.crypto.CipherType;

/**
 * 加解密配置
 * 用于定义加解密方式和密钥
 *
 */
public class CipherConfig {

	private static final byte[] keyA = { 0x03, 0x02, 0x01 };
	private static final byte[] keyB = { 0x06, 0x05, 0x04 };
	public byte[] payload;

	private CipherType cipherType;

	/** 
	 * 设置加密方式
	 */
	public void setCipherType(CipherType cipherType) {
		this.cipherType = cipherType;
	}
}
