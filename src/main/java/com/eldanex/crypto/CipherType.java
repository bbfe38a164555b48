/*
 * Maps a protocol byte code to a way of transforming data with a key. Each constant overrides
 * transform, and fromCode picks the constant whose code matches.
 */
package com.eldanex.crypto;

/**
 * 加密方式定义
 * 将协议中定义的字段值进行转换,定义了4种
 *
 */
public enum CipherType {
	/** 无加密方式 */
	NO_CIPHER(0) {
		@Override
		public byte[] transform(byte[] key, byte[] data) throws Exception {
			return data;
		}
	},
	/** AES_C加密方式 */
	AES_C(1) {
		@Override
		public byte[] transform(byte[] key, byte[] data) throws Exception {
			return CipherHelper.aesEncrypt(key, data);
		}
	},
	/** RC6_C加密方式 */
	RC6_C(2) {
		@Override
		public byte[] transform(byte[] key, byte[] data) throws Exception {
			return RotateKeyCipher.encrypt(data, key);
		}
	},
	/** AES_C_LOGIN */
	AES_C_LOGIN(255) {
		@Override
		public byte[] transform(byte[] key, byte[] data) throws Exception {
			// swapHalves reorders the data array in place before AES runs, so the caller's array
			// changes.
			return CipherHelper.aesEncrypt(key, CipherHelper.swapHalves(data));
		}
	};

	public final byte code;

	CipherType(int code) {
		// 255 is stored as the byte -1, so fromCode((byte) 0xFF) finds AES_C_LOGIN.
		this.code = (byte) code;
	}

	/**
	 * 使用key对data进行转换
	 * 
	 * @param key
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public abstract byte[] transform(byte[] key, byte[] data) throws Exception;
	
	/**
	 * 根据协议中的字段值查找加密方式
	 * 
	 * @param code 加密方式 
	 * @return 对应的加密方式，找不到时返回null
	 */
	public static CipherType fromCode(byte code) {
		for (CipherType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}
}
