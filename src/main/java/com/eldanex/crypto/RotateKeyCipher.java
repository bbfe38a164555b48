/*
 * Transforms data in 16-byte blocks with a schedule of 44 words derived from the key bytes.
 * encrypt expands the key once, fills a block byte by byte, and passes each full block to
 * decryptBlock. decryptBlock runs 20 rounds of rotations, multiplications and key subtractions
 * over four little-endian words.
 */
package com.eldanex.crypto;

/**
 * RC6_C解码格式
 * 
 */
public class RotateKeyCipher {
	/**
	 * 循环左移
	 * @param val 需要移位的数字
	 * @param len 需要移动的位数
	 * @return 循环移位后的值
	 */
	private static int rotateLeft(int val, int len) {
		// Java masks shift counts to five bits, so any len works: len 35 rotates by 3, and len 0
		// returns val unchanged.
		return val << len | val >>> 32 - len;
	}
	/**
	 * RC6_C解码，按16字节分块处理
	 * 
	 * @param src 原数据
	 * @param tk 密钥
	 * @return 解密数据
	 */
	public static byte[] encrypt(byte[] src, byte[] tk) {
		byte[] dst = new byte[src.length];
		byte[] block = new byte[16];
		int[] k = expandKey(tk);
		int length = 0;
		while (length < src.length) {
			// A 32-byte input flushes its first block here when length reaches 16, into dst 0..15.
			// The second block is flushed after the loop, into dst 16..31.
			if (length > 0 && length % 16 == 0) {
				block = decryptBlock(block, k);
				System.arraycopy(block, 0, dst, length - 16, block.length);
			}
			if (length < src.length)
				block[length % 16] = src[length];
			length++;
		}
		block = decryptBlock(block, k);
		// Input shorter than 16 bytes gives a negative destination offset here, so arraycopy
		// throws IndexOutOfBoundsException.
		System.arraycopy(block, 0, dst, length - 16, block.length);
		return dst;
	}
	/**
	 * RC6_C解码
	 * 
	 * @param data 数据
	 * @param k 密钥
	 * @return 解码数据
	 */
	private static byte[] decryptBlock(byte[] data, int[] k) {
		byte[] result = new byte[data.length];
		int[] src = new int[data.length / 4];
		for (int i = 0; i < src.length; i++) {
			src[i] = 0;
		}
		int n = 0;
		for (int i = 0; i < src.length; i++) {
			src[i] = (data[n++] & 255) | ((data[n++] & 255) << 8)
					| ((data[n++] & 255) << 16) | ((data[n++] & 255) << 24);
		}
		int a = src[0];
		int b = src[1];
		int c = src[2];
		int d = src[3];
		c -= k[43];
		a -= k[42];
		// Rounds run from 20 down to 1 and use k[2i] and k[2i+1]. Together with k[0], k[1], k[42]
		// and k[43], which are used outside the loop, all 44 words are consumed.
		for (int i = 20; i >= 1; i--) {
			int t = rotateLeft(c * (c * 2 + 1), 5);
			int u = rotateLeft(a * (a * 2 + 1), 5);
			int nextC = rotateRight(b - k[2 * i + 1], u) ^ t;
			int nextA = rotateRight(d - k[2 * i], t) ^ u;
			d = c;
			c = nextC;
			b = a;
			a = nextA;
		}
		d -= k[1];
		b -= k[0];
		src[0] = a;
		src[1] = b;
		src[2] = c;
		src[3] = d;
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (src[i / 4] >>> (i % 4) * 8 & 255);
		}
        return result;
    }

    private static int[] expandKey(byte[] tk) {
        // Key bytes past the last multiple of four are ignored. A key shorter than four bytes
        // gives an empty word array, and the first l[j] access throws.
        int c = tk.length / 4;
        int[] l = toWords(tk, 4, c);
        int[] k = new int[44];
        k[0] = -1209970333;
        for (int i = 1; i < 44; i++) {
            k[i] = k[i - 1] - 1640531527;
        }
        int a = 0, b = 0, i = 0, j = 0;
        // A 16-byte key gives c = 4 and 3 * 44 = 132 mixing steps, cycling i through 44 words and
        // j through 4.
        int m = 3 * Math.max(c, 44);
        for (int s = 0; s < m; s++) {
            b = rotateLeft(b + k[i] + a, 3);
            k[i] = b;
            a = rotateLeft(l[j] + b + a, a + b);
            l[j] = a;
            i++;
            i %= 44;
            j++;
            j %= c;
        }
        return k;
    }
    /**
     * 数组转整数，以小端格式每4个字节组成一个整数
     *
     * @param data 数组
     * @param len 每个整数的字节数
     * @param n 整数个数
     * @return
     */
    private static int[] toWords(byte[] data, int len, int n) {
        int index = 0;
        int[] res = new int[n];
        for (int i = 0; i < res.length; i++) {
			res[i] = 0;
		}
		for (int i = 0; i < n; i++) {
			res[i] = (data[index++] & 255) | ((data[index++] & 255) << 8)
					| ((data[index++] & 255) << 16) | ((data[index++] & 255) << 24);
		}
        return res;
    }
    /**
     * 循环右移
     * @param val 移位前的数字
     * @param len 移动的位数
     * @return
     */
    private static int rotateRight(int val, int len) {
        return val >>> len | val << 32 - len;
    }

}
