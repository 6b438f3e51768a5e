/*
 * Stand-in for Fast MD5 (com.twmacinta.util.MD5), which no package registry serves here.
 * It has only the members that MyNotes calls and hands the digest on to the JDK's MessageDigest.
 */
package com.twmacinta.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private MessageDigest digest;

	public MD5(byte[] data) {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		}
		digest.update(data);
	}

	public byte[] doFinal() {
		return digest.digest();
	}

	public static String toHex(byte[] hash) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			buf.append(Character.forDigit((hash[i] >> 4) & 0x0F, 16));
			buf.append(Character.forDigit(hash[i] & 0x0F, 16));
		}
		return buf.toString();
	}
}
