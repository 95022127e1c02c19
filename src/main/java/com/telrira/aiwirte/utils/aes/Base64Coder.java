/*
 * Builds the standard Base64 alphabet and its reverse lookup, and holds nothing else. The
 * encodeChars block runs first, since decodeTable is filled from it.
 */
package com.telrira.aiwirte.utils.aes;

public class Base64Coder
{
	// The line separator string of the operating system.
	private static final String systemLineSeparator = System.getProperty("line.separator");

	// Encode
	public static final char[] encodeChars = new char[64];

	static
	{
		int i = 0;

		for (char c = 'A'; c <= 'Z'; c++)
			encodeChars[i++] = c;
		for (char c = 'a'; c <= 'z'; c++)
			encodeChars[i++] = c;
		for (char c = '0'; c <= '9'; c++)
			encodeChars[i++] = c;

		encodeChars[i++] = '+';
		encodeChars[i++] = '/';
	}

	// Decode
	public static final byte[] decodeTable = new byte[128];

	static
	{
		// Any ASCII code outside the alphabet stays -1: '=' maps to -1, while 'a' maps to 26.
		for (int i = 0; i < decodeTable.length; i++)
			decodeTable[i] = -1;
		for (int i = 0; i < 64; i++)
			decodeTable[encodeChars[i]] = (byte) i;
	}
}
