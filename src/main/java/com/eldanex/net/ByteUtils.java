package com.eldanex.net;

/**
 * 数据包解析工具
 * 
 */
public class ByteUtils {

	/**
	 * 从offset位置读取无符号short值,以小端格式解码
	 * 
	 * @param bytes 字节数组
	 * @param offset 位置
	 * @return
	 * @throws ShortPacketException
	 */
	public static int readUnsignedShort(byte[] bytes, int offset)
			throws ShortPacketException {
		if (bytes.length < offset + 2) {
			throw new ShortPacketException("length is too short");
		}

		return (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8);
	}
	
	/**
	 * 向字节流offset位置添加short类型的值,以小端方式存放值
	 * 
	 * @param bytes 字节数组
	 * @param offset 偏移量
	 * @param v 存储的short型变量的值
	 */
	public static void writeShort(byte[] bytes, int offset, short v) {
		bytes[offset] = (byte) (v & 0xFF);
		bytes[offset + 1] = (byte) ((v & 0xFF00) >>> 8);
	}
}
