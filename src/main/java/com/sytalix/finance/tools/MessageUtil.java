/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as text.
 */
package com.sytalix.finance.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密
 */
public class MessageUtil {

	/**
	 * MD5，32 位小写十六进制
	 */
	public static String getMessageCode(String msg) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(msg.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0..255, so -1 gives "ff" and 10 gives "0a", and
				// 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
