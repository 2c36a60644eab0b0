/*
 * Percent-encodes a URL byte by byte in a given charset, leaving letters, digits and a few marks
 * unchanged. encode splits the URL at the first question mark. encodePath keeps / and : as they
 * are, while encodeQuery escapes them. Both do this by editing the one shared safeChars set, so
 * each call depends on that switch having just been made.
 */
package com.pritanor.tv.common;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public final class UrlEncoder {
	static BitSet safeChars = null;
	
	/**
	 * 获取允许的url编码组合
	 */
	static {
		// Covers indexes 0 to 255; characters outside that range are never marked safe.
		safeChars = new BitSet(256);
		// alpha
		for (int i = 'a'; i <= 'z'; ++i) {
			safeChars.set(i);
		}
		for (int i = 'A'; i <= 'Z'; ++i) {
			safeChars.set(i);
		}
		// numeric
		for (int i = '0'; i <= '9'; ++i) {
			safeChars.set(i);
		}
		// special chars
		safeChars.set(0x2D); // -
		safeChars.set(0x5F); // _
		safeChars.set(0x2E); // .
		safeChars.set(0x2A); // *
		safeChars.set(0x26); // &
		safeChars.set(0x3D); // =
	}

	/**
	 * 编码url中的一个字符
	 */
	private static String encodeChar(char c) {
		final String encoded;
		if (safeChars.get(c)) {
			encoded = String.valueOf(c);
		} else {
			final StringBuffer encodedBuffer = new StringBuffer();
			encodedBuffer.append('%');
			char codeChar = Character.forDigit((c >> 4) & 0xF, 16); // high
			// forDigit gives lowercase a to f, and subtracting 32 makes them uppercase; for
			// example, a space (0x20) becomes %20 and byte 0xE4 becomes %E4.
			codeChar = Character.isLetter(codeChar) ? (char) (codeChar - 32)
					: codeChar;
			encodedBuffer.append(codeChar);
			codeChar = Character.forDigit(c & 0xF, 16); // low
			codeChar = Character.isLetter(codeChar) ? (char) (codeChar - 32)
					: codeChar;
			encodedBuffer.append(codeChar);
			encoded = encodedBuffer.toString();
		}
		return encoded;
	}

	/**
	 *编码url
	 */
	public static String encode(String url, String charset) {
		try {
			// Only the first question mark splits the URL; any later ones belong to the query and
			// are escaped as %3F.
			final int indexQuestionMark = url.indexOf('?');
			final StringBuffer encodedUrl = new StringBuffer();
			if (indexQuestionMark == -1) {
				encodedUrl.append(encodePath(url, charset));
			} else {
				encodedUrl.append(encodePath(url.substring(0,
						indexQuestionMark), charset));
				encodedUrl.append("?");
				encodedUrl.append(encodeQuery(url
						.substring(indexQuestionMark + 1), charset));
			}
			url = encodedUrl.toString();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return url;
	}


	/**
	 * 编码url中的URI
	 */
	private static String encodePath(String path, String charset) throws UnsupportedEncodingException {
		
		StringBuffer sb = new StringBuffer();
		if (!safeChars.get('/')) safeChars.set('/');
		if (!safeChars.get(':')) safeChars.set(':');
		
		byte[] rawdata = path.getBytes(charset);
		for (int i = 0; i < rawdata.length; i++) {
			// Bytes above 127 are negative and widen to chars such as 0xFFE4, which are never in
			// the safe set, so only their low eight bits are written out.
			sb.append(encodeChar((char)(rawdata[i])));
		}
		return sb.toString();
	}

	/**
	 * 编码url中的问号"?"后面的字符
	 */
	private static String encodeQuery(String query, String charset)
			throws UnsupportedEncodingException {
		
		StringBuffer sb = new StringBuffer();
		if (safeChars.get('/')) safeChars.clear('/');
		if (safeChars.get(':')) safeChars.clear(':');
		
		byte[] rawdata = query.getBytes(charset);
		for (int i = 0; i < rawdata.length; i++)
			sb.append(encodeChar((char) (rawdata[i])));
		return sb.toString();
	}
}
