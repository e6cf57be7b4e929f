package com.sun.sql.util;

/**
 * Wraps a provider, adding push-back of bytes and a copy of the rest of the reply in memory.
 */
public class UtilIntelligentBufferingDataProvider implements UtilDataProvider {

  UtilDataProvider provider;
  // where reads come from: the wrapped provider, or the copy that bufferAllData made
  UtilDataProvider source;
  // pushed bytes, the last pushed at the top
  byte[] pushed = new byte[16];
  int pushedCount;

	public UtilIntelligentBufferingDataProvider(UtilDataProvider provider) {
		this.provider = provider;
		this.source = provider;
	}

	public void pushByte(byte b) {
		if (pushedCount == pushed.length) {
			byte[] more = new byte[pushed.length * 2];
			System.arraycopy(pushed, 0, more, 0, pushedCount);
			pushed = more;
		}
		pushed[pushedCount++] = b;
	}

	public boolean atEndOfReply() {
		return pushedCount == 0 && source.atEndOfReply();
	}

	public byte getByte() throws UtilException {
		if (pushedCount > 0) {
			return pushed[--pushedCount];
		}
		return source.getByte();
	}

	public int getArrayOfBytes(byte[] buffer, int offset, int len)
			throws UtilException {
		int n = 0;
		while (n < len && pushedCount > 0) {
			buffer[offset + n++] = pushed[--pushedCount];
		}

		// nothing pushed: the source throws when it has nothing left
		if (n == 0) {
			n = source.getArrayOfBytes(buffer, offset, len);
		}
		while (n < len && !source.atEndOfReply()) {
			n += source.getArrayOfBytes(buffer, offset + n, len - n);
		}
		return n;
	}

	// copies the rest of the wrapped provider's reply; false when it had nothing left
	public boolean bufferAllData() throws UtilException {
		if (provider.atEndOfReply()) {
			return false;
		}
		UtilByteArrayDataProvider copy = new UtilByteArrayDataProvider(provider);
		copy.fill();
		source = copy;
		return true;
	}

	public void receive() throws UtilException {
		pushedCount = 0;
		source = provider;
		provider.receive();
	}

	public void empty() throws UtilException {
		pushedCount = 0;
		source = provider;
		provider.empty();
	}

}
