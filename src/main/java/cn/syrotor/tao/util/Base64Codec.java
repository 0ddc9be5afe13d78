/*
 * Thin wrappers over android.util.Base64 with NO_WRAP, so the output has no line breaks; strings
 * go through UTF-8 on both sides.
 */
package cn.syrotor.tao.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 标准Base64编码（字母表A-Z a-z 0-9 + /，用=补齐）。
 */
public final class Base64Codec {

	/** 字符串按UTF-8编码成Base64文本 */
	public static String encode(String text) throws UnsupportedEncodingException {
		// Example: "abc" encodes to "YWJj".
		return new String(Base64.encode(text.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
	}

	/** Base64文本解码成UTF-8字符串 */
	public static String decode(String text) throws UnsupportedEncodingException {
		return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
	}

	/**
	 * 把src的前numBytes个字节（1到3个）编码成4个字符，写入b4并返回b4。
	 */
	static byte[] encode4to3(byte[] b4, byte[] src, int numBytes, int options) {
		// Encoding 1 to 3 bytes always yields 4 characters, padded with = for 1 or 2 bytes, so
		// copying exactly 4 fits b4.
		byte[] encoded = Base64.encode(src, 0, numBytes, Base64.NO_WRAP);
		System.arraycopy(encoded, 0, b4, 0, 4);
		return b4;
	}

	/**
	 * 把src的4个字符解码写入dest，返回解码出的字节数（1到3）。
	 */
	static int decode4to3(byte[] src, byte[] dest, int options) {
		// Exactly 4 characters are read and padding decides the length, e.g. "YQ==" yields 1 byte,
		// so dest needs room for 3.
		byte[] decoded = Base64.decode(src, 0, 4, Base64.NO_WRAP);
		System.arraycopy(decoded, 0, dest, 0, decoded.length);
		return decoded.length;
	}
}
