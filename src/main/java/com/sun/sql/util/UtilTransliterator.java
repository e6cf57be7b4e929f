package com.sun.sql.util;

import java.io.InputStream;
import java.io.Reader;

/**
 * Turns the bytes of a reply into text, with a byte cache that the reader fills for it.
 */
public abstract class UtilTransliterator {

	protected byte[] bytesCache = new byte[0];

	// makes the cache at least size bytes long
	public void setCacheSize(int size) {
		if (bytesCache.length < size) {
			bytesCache = new byte[size];
		}
	}

	public byte[] getBytesCache() {
		return bytesCache;
	}

	public abstract String decode(byte[] b, int off, int len);

	public abstract InputStream decodeAsAsciiStream(InputStream in);

	public abstract Reader decodeAsReader(InputStream in);

}
