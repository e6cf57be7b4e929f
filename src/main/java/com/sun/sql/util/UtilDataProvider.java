package com.sun.sql.util;

/**
 * A source of the bytes of a reply, read in order until the reply ends.
 */
public interface UtilDataProvider {

	public boolean atEndOfReply();

	public byte getByte() throws UtilException;

	// copies up to len bytes into buffer at offset and returns how many it copied
	public int getArrayOfBytes(byte[] buffer, int offset, int len) throws UtilException;

	// ready for the next reply
	public void receive() throws UtilException;

	// drop what is left of the current reply
	public void empty() throws UtilException;

}
