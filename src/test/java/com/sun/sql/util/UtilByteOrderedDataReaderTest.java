/*
 * Checks UtilByteOrderedDataReader over an array provider: integers and floats in both byte
 * orders, plain, encoded and delimited strings, bulk reads and skips, and length-limited streams.
 * Push-back and buffering are checked too; they work only over
 * UtilIntelligentBufferingDataProvider.
 */
package com.sun.sql.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

class UtilByteOrderedDataReaderTest {

	/**
	 * Takes ints so bytes above 0x7F need no casts; each value keeps its low eight bits.
	 */
	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	static UtilByteOrderedDataReader reader(byte[] b) {
		return new UtilByteOrderedDataReader(new UtilByteArrayDataProvider(b));
	}

	@Test
	void readsIntegersInBothByteOrders() throws Exception {
		UtilByteOrderedDataReader r = reader(bytes(0xFF, 0xFF, 0x12, 0x34, 0xFF, 0xFE,
			0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 1, 2, 3, 4, 5, 6, 7, 8,
			0x12, 0x34, 0x01, 0x80, 1, 2, 3, 4, 0, 0, 0, 0x80, 1, 2, 3, 4, 5, 6, 7, 8));
		// A new reader starts big-endian; the bytes are laid out in the order the reads below
		// consume them.
		assertTrue(r.isInBigEndian());
		assertEquals(-1, r.readInt8());
		assertEquals(255, r.readUnsignedInt8());
		assertEquals(0x1234, r.readInt16());
		assertEquals(0xFFFE, r.readUnsignedInt16());
		assertEquals(-1, r.readInt32());
		assertEquals(4294967295L, r.readUnsignedInt32());
		assertEquals(0x0102030405060708L, r.readInt64());
		r.setToLittleEndian();
		assertEquals(0x3412, r.readInt16());
		// Bytes 0x01 then 0x80, read little-endian, give 0x8001.
		assertEquals(0x8001, r.readUnsignedInt16());
		assertEquals(0x04030201, r.readInt32());
		// Bytes 0, 0, 0, 0x80 give 0x80000000, which only a long holds as a positive value.
		assertEquals(0x80000000L, r.readUnsignedInt32());
		assertEquals(0x0807060504030201L, r.readInt64());
	}

	@Test
	void readsFloatsInBothByteOrders() throws Exception {
		// 1.5 is 0x3FC00000 as a float and 0x3FF8000000000000 as a double; the little-endian
		// copies reverse each.
		UtilByteOrderedDataReader r = reader(bytes(0x3F, 0xC0, 0, 0, 0x3F, 0xF8, 0, 0, 0, 0, 0, 0,
			0, 0, 0xC0, 0x3F, 0, 0, 0, 0, 0, 0, 0xF8, 0x3F));
		assertEquals(1.5f, r.readIEEE32BitFloat());
		assertEquals(1.5, r.readIEEE64BitDouble());
		r.setToLittleEndian();
		assertEquals(1.5f, r.readIEEE32BitFloat());
		assertEquals(1.5, r.readIEEE64BitDouble());
	}

	@Test
	void readsStrings() throws Exception {
		UtilByteOrderedDataReader r = reader("hiyouab;c;de;".getBytes("US-ASCII"));
		UtilTransliterator ascii = r.getTransliterator();
		assertEquals("hi", r.readString(2));
		assertEquals("you", r.readEncodedString(3, new UtilTransliteratorForASCII()));
		// Passing a transliterator for one read leaves the reader's own in place.
		assertSame(ascii, r.getTransliterator());
		assertEquals("", r.readEncodedString(0, ascii));
		// Four bytes, ab;c, split at ';' into two parts.
		assertArrayEquals(new String[] {"ab", "c"},
			r.readDelimitedString(2, 4, (short) ';', ascii));
		// a trailing delimiter leaves no empty tail
		assertArrayEquals(new String[] {"", "de", null},
			r.readDelimitedString(3, 4, (short) ';', ascii));
		// With length 0 nothing is read and every part stays null.
		assertArrayEquals(new String[2], r.readDelimitedString(2, 0, (short) ';', ascii));
		assertSame(ascii, r.getTransliterator());
	}

	@Test
	void readsAndDiscardsBytes() throws Exception {
		byte[] b = new byte[603];
		b[0] = 1;
		b[1] = 2;
		b[602] = 7;
		UtilByteOrderedDataReader r = reader(b);
		byte[] into = new byte[3];
		// Two bytes land at offset 1, leaving index 0 untouched.
		assertEquals(2, r.readBytes(into, 1, 2));
		assertArrayEquals(bytes(0, 1, 2), into);
		// Skips indexes 2 to 601, so the next byte read is b[602].
		r.readAndDiscardBytes(600);
		assertEquals(7, r.readInt8());
	}

	@Test
	void streamsStopAfterTheirLength() throws Exception {
		UtilByteOrderedDataReader r = reader("abcdefghijk!".getBytes("US-ASCII"));
		InputStream in = r.getInputStream(3);
		byte[] b = new byte[5];
		// A stream of length 3 returns 3 bytes though 5 were asked, then reports end.
		assertEquals(3, in.read(b, 0, 5));
		assertEquals(-1, in.read());
		assertEquals(-1, in.read(b, 0, 5));
		in = r.getInputStream(4);
		assertEquals('d', in.read());
		// Closing after one byte of four skips e, f and g, so the reader goes on at h.
		in.close();
		assertEquals('h', r.readInt8());
		assertArrayEquals("ij".getBytes("US-ASCII"), r.getAsciiStream(2).readAllBytes());
		assertEquals("k", new BufferedReader(r.getReader(1)).readLine());
		assertEquals('!', r.readInt8());
		in = reader("xyz".getBytes("US-ASCII")).getInputStream(5);
		// Asking for 5 bytes of a 3-byte reply gives the 3 there are.
		assertEquals(3, in.read(b, 0, 5));
	}

	@Test
	void pushedBytesAreReadFirst() throws Exception {
		UtilByteOrderedDataReader r = new UtilByteOrderedDataReader(
			new UtilIntelligentBufferingDataProvider(new UtilByteArrayDataProvider(bytes(0x12, 0x34))));
		// The byte read is pushed back and read again as the high byte of the short.
		r.pushByte(r.readInt8());
		assertEquals(0x1234, r.readUnsignedInt16());
		// A pushed short reads back as the same value in either byte order.
		r.pushUnsignedInt16(0x1234);
		assertEquals(0x1234, r.readUnsignedInt16());
		r.setToLittleEndian();
		r.pushUnsignedInt16(0x1234);
		assertEquals(0x1234, r.readUnsignedInt16());
		assertTrue(r.getDataProvider().atEndOfReply());
	}

	@Test
	void bufferAllDataServesTheRestFromACopy() throws Exception {
		UtilByteArrayDataProvider wrapped = new UtilByteArrayDataProvider(bytes(1, 0, 2, 0, 0, 0, 3));
		UtilByteOrderedDataReader r = new UtilByteOrderedDataReader(
			new UtilIntelligentBufferingDataProvider(wrapped));
		assertEquals(1, r.readInt8());
		// Copies the rest of the reply, 0, 2, 0, 0, 0, 3, so the wrapped provider is at its end
		// while reads go on from the copy.
		assertTrue(r.bufferAllData());
		assertTrue(wrapped.atEndOfReply());
		assertEquals(2, r.readInt16());
		assertEquals(3, r.readInt32());
		// The wrapped provider has nothing left, so no new copy is made; the old copy is used up
		// and the next read fails with 1001.
		assertFalse(r.bufferAllData());
		assertEquals(1001, assertThrows(UtilException.class, () -> r.readInt16()).getNumber());
	}

	@Test
	void pushBackNeedsTheBufferingProvider() {
		UtilByteOrderedDataReader r = reader(bytes(1, 2));
		// Over a plain array provider, push-back and buffering both fail with 1024.
		assertEquals(1024, assertThrows(UtilException.class, () -> r.pushByte((byte) 1)).getNumber());
		assertEquals(1024, assertThrows(UtilException.class, () -> r.bufferAllData()).getNumber());
	}

}
