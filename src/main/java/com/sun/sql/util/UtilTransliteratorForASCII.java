package com.sun.sql.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Decodes bytes as US-ASCII; the reader's default transliterator.
 */
public class UtilTransliteratorForASCII extends UtilTransliterator {

	public String decode(byte[] b, int off, int len) {
		return new String(b, off, len, StandardCharsets.US_ASCII);
	}

	// ASCII bytes are already an ASCII stream
	public InputStream decodeAsAsciiStream(InputStream in) {
		return in;
	}

	public Reader decodeAsReader(InputStream in) {
		return new InputStreamReader(in, StandardCharsets.US_ASCII);
	}

}
