/*
 * Checks UtilByteArrayDataProvider, driven through a UtilByteOrderedDataReader, both serving an
 * array of its own and serving a copy of another provider's reply that fill makes.
 */
package com.sun.sql.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilByteArrayDataProviderTest {

	@Test
	void servesAnArray() throws Exception {
		byte[] b = {1, 2, 3};
		UtilByteArrayDataProvider p = new UtilByteArrayDataProvider(b);
		UtilByteOrderedDataReader r = new UtilByteOrderedDataReader(p);
		assertEquals(0x0102, r.readInt16());
		// Two bytes have been read, so backing up five is expected to go back no further than the
		// first byte.
		p.backup(5);
		assertEquals(1, r.readInt8());
		// Only the first two bytes are served again, so a third read fails with 1001.
		p.resetByteArray(2);
		assertEquals(0x0102, r.readInt16());
		assertEquals(1001, assertThrows(UtilException.class, () -> r.readInt8()).getNumber());
		p.resetByteArray(3);
		r.empty();
		assertTrue(p.atEndOfReply());
		assertEquals(1001, assertThrows(UtilException.class, () -> r.readInt16()).getNumber());
	}

	@Test
	void buffersAnotherProvidersReply() throws Exception {
		byte[] b = new byte[4100];
		b[4094] = 0x12;
		b[4095] = 0x34;
		b[4096] = 0x56;
		b[4097] = 0x78;
		UtilByteArrayDataProvider source = new UtilByteArrayDataProvider(b);
		UtilByteArrayDataProvider p = new UtilByteArrayDataProvider(source);
		UtilByteOrderedDataReader r = new UtilByteOrderedDataReader(p);
		// Bytes 4094 to 4097 straddle 4096, the page size of UtilPagedTempBuffer.
		p.fill();
		assertTrue(source.atEndOfReply());
		r.readAndDiscardBytes(4094);
		assertEquals(0x12345678, r.readInt32());

		// a new reply in the source: receive serves it alone
		b[0] = 9;
		b[1] = 8;
		source.resetByteArray(2);
		r.receive();
		assertEquals(9, r.readInt8());
		assertEquals(8, r.readInt8());
		assertTrue(p.atEndOfReply());

		// This provider serves a copy, and resetting its array is expected to fail with 1022.
		assertEquals(1022, assertThrows(UtilException.class, () -> p.resetByteArray(1)).getNumber());
		p.backup(2);
		r.empty();
		assertTrue(p.atEndOfReply());
	}

}
