package com.sun.sql.util;

/**
 * Serves bytes from a caller's array, or, when built over another provider, from a temp buffer
 * filled from that provider. Reads run from readPosition up to length.
 */
public class UtilByteArrayDataProvider implements UtilDataProvider  {

  static String footprint = "$Revision:   3.6.3.0  $";

  byte[] byteArray;
  int readPosition;
  int length;

  UtilDataProvider provider;
  UtilTempBuffer tempBuffer;

	public UtilByteArrayDataProvider(byte[] byteArray, int length) {
		this.byteArray = byteArray;
		this.readPosition = 0;
		this.length = length;
		this.provider = null;
  }

	public UtilByteArrayDataProvider(byte[] byteArray) {
    this(byteArray, byteArray.length);
  }

	public UtilByteArrayDataProvider(UtilDataProvider provider, 
		UtilPagedTempBuffer tempBuffer, int length) {
    // Delegates with a null array only to set defaults; the fields that matter are overwritten
    // just below.
    this(null, 0);
		this.provider = provider;
		this.readPosition = 0;
		this.length = length;
		this.tempBuffer = tempBuffer;
  }

	public UtilByteArrayDataProvider(UtilDataProvider provider) {
    this(null, 0);
		this.provider = provider;
		this.readPosition = 0;
		this.length = 0;
		this.tempBuffer = new UtilPagedTempBuffer();
	}

	public boolean atEndOfReply() {
		return readPosition == length;
	}

	public long getNumBytesLeftInCurrentReply() {
		// return the number of bytes remaining
		return length - readPosition;
	}
	
	public long getReadPosition() {
		return readPosition;
	}

	public boolean moreUnbufferedDataToReturn() {
		return false;
	}

	public byte getByte() throws UtilException {
		// check to make sure that readPosition < byte array size
		if (readPosition == length) {
			throw new UtilException(1001);
		}

		byte b;

		// return the byte
		if (provider == null) {
			b = byteArray[readPosition];
		} else {
			b = tempBuffer.read(readPosition);
		}
		readPosition++;

		return b;
	}

  public int getArrayOfBytes(byte[] buffer, int offset, int len)
  		throws UtilException {
    // check to make sure that readPosition < byte array size
    if (readPosition == length) {
			throw new UtilException(1001);
    }

    // set the length to be the smaller of the requested and remaining sizes
    int actualLen = Math.min(len, (length - readPosition));

    if (provider == null) {
      // copy the information
      System.arraycopy(byteArray, readPosition, buffer, offset, actualLen);
    } else {
			// In buffered mode the temp buffer reports how many bytes it actually copied, and that
			// count, not the requested one, advances readPosition.
			actualLen = tempBuffer.read(readPosition, buffer, offset, actualLen);
    }

    // adjust the read position by the number of bytes read
    readPosition += actualLen;

    // actualLen will contain the number of bytes read
    return actualLen;
  }

  public void empty() throws UtilException {
		readPosition = length;
		if (tempBuffer != null) {
			tempBuffer.truncate();
		}
  }

  /**
   * Rewinding is clamped at zero. For example, position 3 with backup(5) gives 0.
   */
  public void backup(int n) {
		// back up 'n' bytes
		readPosition -= n;

		// reset the read position to zero if it's negative
		if (readPosition < 0) {
			readPosition = 0;
		}
  }

  /**
   * Only array mode can be rewound this way; buffered mode gets its length from receive or fill.
   */
  public void resetByteArray(int len) throws UtilException {
		if (provider != null) {
			throw new UtilException(1022);
		}

		readPosition = 0;
		this.length = len;
  }

  public void receive() throws UtilException {
    // the user has acknowledged the receipt of the current buffer and can be 
		// ready for another buffer
		if (provider == null) {
			return;
		}

		// The rewind and truncate must come first so that length becomes the size of the newly
		// written reply alone.
		readPosition = 0;
		tempBuffer.truncate();
		provider.receive();
		length = tempBuffer.write(provider);
  }

	public void fill() throws UtilException {
		if (provider == null) {
			return;
		}

		readPosition = 0;
		tempBuffer.truncate();
		length = tempBuffer.write(provider);
	}

}
