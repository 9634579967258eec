/*
 * Computes the SHA-256 digest of a string's bytes as 64 lowercase hex characters. A null input, or
 * a missing algorithm, gives null.
 */
package com.zenroro.tuidan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Util {
	/**
	 *
	 * 计算字符串的SHA-256摘要
	 * @param str 要计算的字符串
	 * @return 十六进制摘要字符串
	 */
	public static String sha256(String str) {
		String result = null;
		if (str != null) {
			// getBytes uses the platform default charset, so non-ASCII text is hashed in that
			// encoding.
			byte[] data = str.getBytes();
			try {
				//创建一份指定加密算法的安全数字摘要
				MessageDigest digest = MessageDigest.getInstance("SHA-256");
				//MessageDigest非线程安全, 每次调用都new一个
				digest.update(data);
				byte[] sha256Bytes = digest.digest();
				result = toHex(sha256Bytes);
			} catch (NoSuchAlgorithmException e) {
			}
		}

		return  result;
	}

	public static String toHex(byte[] bs) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < bs.length; i++) {
			// & 0xFF turns a negative byte such as -1 into 255, giving "ff". A one-digit result
			// such as "a" gets a leading 0, giving "0a".
			String hex = Integer.toHexString(bs[i] & 0xFF);
			if (hex.length() == 1){
				stringBuilder.append("0");
			}
			stringBuilder.append(hex);
		}

		return stringBuilder.toString();
	}
}
