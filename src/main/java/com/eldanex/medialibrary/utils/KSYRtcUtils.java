/*
 * Builds a signed query string for an RTC auth request. getAuthString appends the parameters, then
 * signs a text made of the method, the expiry and some of those parameters with HMAC-SHA1 under
 * the secret key (via HmacSHA1Encrypt). It appends that signature Base64- and URL-encoded.
 * randomString supplies the nonce.
 */
package com.eldanex.medialibrary.utils;

import com.eldanex.live.lib.util.Base64Codec;

import java.net.URLEncoder;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KSYRtcUtils {
	public static final String RTC_AUTH_SERVER = "http://rtc.vcloud.ks-live.com:6002/rtcauth";
	
	public static final String RTC_AUTH_URI = "https://rtc.vcloud.ks-live.com:6001";
	public static final String uniqname = "YOUR_UNIQNAME";
	private static final String accesskey = "YOUR_ACCESS_KEY";
	private static final String secretkey = "YOUR_SECRET_KEY";
	private final static String ENCODING = "UTF-8" ;
	private final static String MAC_NAME = "HmacSHA1";
	private static AuthHttpTask mRTCAuthTask;

	/**
	 * Draws each character uniformly from the 62 letters and digits; a length of 0 yields an empty
	 * string.
	 */
	private static String randomString(int length) {
		StringBuffer shortBuffer = new StringBuffer();
		String teString="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			shortBuffer.append(teString.charAt(random.nextInt(teString.length())));
		}
		return shortBuffer.toString();
	}

	/**
	 * Key and text are both encoded as UTF-8 before the MAC runs, and the raw 20-byte HMAC-SHA1
	 * digest is returned.
	 */
	private static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey)throws Exception {
		byte[] data=encryptKey.getBytes(ENCODING);
		SecretKey secretKey=new SecretKeySpec(data, MAC_NAME);
		Mac mac=Mac.getInstance(MAC_NAME);
		mac.init(secretKey);
		byte[] text = encryptText.getBytes(ENCODING);
		return mac.doFinal(text);    
	}

	public static String getAuthString(long uid) {
		StringBuilder builder = new StringBuilder();
		try {
			// Expiry in epoch seconds, ten minutes ahead: now = 1,000,000 ms gives (1,000,000 +
			// 600,000) / 1000 = 1600.
			long expire = (System.currentTimeMillis() + (600 * 1000)) / 1000;
			String nonce = randomString(18);
			builder.append("accesskey=" + URLEncoder.encode(accesskey, "UTF-8"));
			builder.append("&expire=" + expire);
			builder.append("&nonce=" + nonce);
			builder.append("&uid=" + uid);
			builder.append("&public=1");
			builder.append("&uniqname=" + uniqname);

			// Only expire, nonce, uid and uniqname are covered by the signature; accesskey and
			// public go unsigned.
			String signString = "GET" + "\n" + expire + "\n";
			String signParams = "nonce=" + nonce + "&uid=" + uid + "&uniqname=" + uniqname;
			signString += signParams;
			byte[] signature = HmacSHA1Encrypt(signString, secretkey);
			String encodedKey = Base64Codec.encode(signature);
			builder.append("&signature=" + URLEncoder.encode(encodedKey, "UTF-8"));
		} catch (Exception e) {

		}
		return builder.toString();
	}
}
