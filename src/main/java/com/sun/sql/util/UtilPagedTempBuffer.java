package com.sun.sql.util;

/**
 * A temp buffer kept in fixed-size pages; pages are added as data arrives and kept for reuse
 * after truncate.
 */
public class UtilPagedTempBuffer implements UtilTempBuffer {

  static final int PAGE_SIZE = 4096;

  byte[][] pages = new byte[0][];
  int size;

	public byte read(int pos) {
		return pages[pos / PAGE_SIZE][pos % PAGE_SIZE];
	}

	public int read(int pos, byte[] buffer, int offset, int len) {
		int n = Math.max(0, Math.min(len, size - pos));
		int copied = 0;

		// copy page by page
		while (copied < n) {
			int at = (pos + copied) % PAGE_SIZE;
			int chunk = Math.min(n - copied, PAGE_SIZE - at);
			System.arraycopy(pages[(pos + copied) / PAGE_SIZE], at, buffer, offset + copied, chunk);
			copied += chunk;
		}
		return n;
	}

	public void truncate() {
		size = 0;
	}

	public int write(UtilDataProvider provider) throws UtilException {
		int start = size;

		while (!provider.atEndOfReply()) {
			// add a page when the last one is full
			if (size == pages.length * PAGE_SIZE) {
				byte[][] more = new byte[pages.length + 1][];
				System.arraycopy(pages, 0, more, 0, pages.length);
				more[pages.length] = new byte[PAGE_SIZE];
				pages = more;
			}
			int at = size % PAGE_SIZE;
			size += provider.getArrayOfBytes(pages[size / PAGE_SIZE], at, PAGE_SIZE - at);
		}
		return size - start;
	}

}
