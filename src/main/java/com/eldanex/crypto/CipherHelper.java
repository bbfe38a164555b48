/*
 * Runs AES in ECB mode without padding and reuses initialized Cipher objects through one pool per
 * distinct set of creation parameters. aesEncrypt builds a CipherSpec, obtainCipher takes a Cipher
 * from that spec's cached pool, doFinal runs, and releaseCipher returns the Cipher to the pool.
 * CipherSpec compares key bytes by content, so equal keys share one pool. swapHalves reorders
 * bytes before AES for one CipherType.
 */
package com.eldanex.crypto;

import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.eldanex.pool.ObjectPool;
import com.eldanex.pool.ObjectPools;
import com.eldanex.pool.factory.ObjectFactory;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类，实现加密解密功能
 * 
 */
public class CipherHelper {

    /**
     * Built through the private constructor with the NO_CIPHER type; key holds the string's bytes
     * in the platform default charset.
     */
    public static final CipherHelper noCipher = new CipherHelper(CipherType.NO_CIPHER, "");

    /**
     * When false, obtainCipher builds a fresh Cipher on every call and releaseCipher drops it
     * instead of pooling it.
     */
    private static boolean useCache = true;// 是否使用缓存

    /** 按创建参数缓存的Cipher对象池 */
    static final LoadingCache<CipherSpec, ObjectPool<Cipher>> cipherCache = CacheBuilder.newBuilder().build(CacheLoader.from(
            new Function<CipherSpec, ObjectPool<Cipher>>() {

                @Override
                public ObjectPool<Cipher> apply(final CipherSpec spec) {
                    // Each pool builds its Ciphers from the spec captured here, so every pooled
                    // Cipher is already initialized with that spec's key and mode.
                    ObjectFactory<Cipher> factory = new ObjectFactory<Cipher>() {
                        @Override
                        public Cipher create() throws Exception {
                            SecretKeySpec keySpec = new SecretKeySpec(spec.keyBytes, spec.algorithm);
                            Cipher cipher = Cipher.getInstance(spec.transformation);
                            cipher.init(spec.mode, keySpec);
                            return cipher;
                        }
                    };
                    return ObjectPools.newPool(factory);
                }
            }));

    public final CipherType type;

    final byte[] key;

    private CipherHelper(CipherType type, String key) {
        this.type = type;
        this.key = key.getBytes();
    }

    /** 对缓存池操作，获取Cipher对象 */
    private static Cipher obtainCipher(CipherSpec spec) throws Exception {
        // Reuse works because doFinal returns a Cipher to its state right after init. getUnchecked
        // wraps a factory failure in an unchecked exception.
        if (useCache) {
            return cipherCache.getUnchecked(spec).acquire();
        } else {
            SecretKeySpec keySpec = new SecretKeySpec(spec.keyBytes, spec.algorithm);
            Cipher cipher = Cipher.getInstance(spec.transformation);
            cipher.init(spec.mode, keySpec);
            return cipher;
        }
    }
    /** 对缓存池操作，进行Cipher的释放 */
    private static void releaseCipher(CipherSpec spec, Cipher cipher) {
        if (useCache) {
            cipherCache.getUnchecked(spec).release(cipher);
        }
    }
    /**
     * 交换数组两个元素的值
     *
     * @param array 数组
     * @param i 下标一
     * @param j 下标二
     */
    private static void swap(byte[] array, int i, int j) {
        byte temp = array[i];
        array[i] = array[j];
        array[j] = temp;
    }

    /** 将数组前半部分偶数下标的元素与后半部分对应位置的元素交换 */
    static byte[] swapHalves(byte[] array) {
        // Works in place and returns the same array. With 8 bytes, half is 4, so indices 0↔4 and
        // 2↔6 swap while 1, 3, 5 and 7 stay. With 9 bytes, half is still 4 and the last byte is
        // never touched.
        int half = array.length / 2;
        for (int i = 0; i < half; i += 2) {
            swap(array, i, i + half);
        }
        return array;
    }

    /**
     * The cipher is initialized in DECRYPT_MODE. With NoPadding, data length must be a multiple of
     * 16, and keyBytes must be 16, 24 or 32 bytes; otherwise doFinal or init throws.
     */
    static byte[] aesEncrypt(byte[] keyBytes, byte[] data) throws Exception {
        CipherSpec spec = new CipherSpec(keyBytes, "AES", "AES/ECB/NoPadding", Cipher.DECRYPT_MODE);
        Cipher cipher = obtainCipher(spec);
        byte[] result = cipher.doFinal(data);
        releaseCipher(spec, cipher);
        return result;
    }

    /** Cipher的创建参数 */
    static class CipherSpec {
        final byte[] keyBytes;
        final String algorithm;
        final String transformation;
        final int mode;

        public CipherSpec(byte[] keyBytes, String algorithm, String transformation, int mode) {
            // The array is kept by reference, so changing its contents after the spec is used as a
            // cache key changes its hashCode and its pool is no longer found.
            this.keyBytes = keyBytes;
            this.algorithm = algorithm;
            this.transformation = transformation;
            this.mode = mode;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            CipherSpec other = (CipherSpec) obj;
            if (algorithm == null) {
                if (other.algorithm != null)
                    return false;
            } else if (!algorithm.equals(other.algorithm))
                return false;
            if (mode != other.mode)
                return false;
            if (!Arrays.equals(keyBytes, other.keyBytes))
                return false;
            if (transformation == null) {
                if (other.transformation != null)
                    return false;
            } else if (!transformation.equals(other.transformation))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, with content-based Arrays.hashCode, so specs
            // that are equal share one cache entry.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((algorithm == null) ? 0 : algorithm.hashCode());
            result = prime * result + mode;
            result = prime * result + Arrays.hashCode(keyBytes);
            result = prime * result + ((transformation == null) ? 0 : transformation.hashCode());
            return result;
        }
    }
}
