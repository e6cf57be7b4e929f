package com.sun.sql.util;

/**
 * Holds a copy of a provider's reply for UtilByteArrayDataProvider's buffered mode.
 */
public interface UtilTempBuffer {

	public byte read(int pos);

	// copies up to len bytes from pos; fewer only where the data ends
	public int read(int pos, byte[] buffer, int offset, int len);

	public void truncate();

	// appends what is left of the provider's reply and returns how many bytes it copied
	public int write(UtilDataProvider provider) throws UtilException;

}
