/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 hex characters.
 */
package cn.org.garrorel.xxt.utils;

import java.security.MessageDigest;

public class Encrypt {

	/**
	 * 返回字符串的MD5摘要（32位小写十六进制）
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null input, is rethrown as an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
