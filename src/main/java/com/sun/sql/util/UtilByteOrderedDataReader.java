package com.sun.sql.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads fixed-width numbers in the selected byte order, big-endian by default, and decodes strings
 * through the current transliterator.
 */
public class UtilByteOrderedDataReader {

	private static String footprint = "$Revision:   3.9.1.0  $";

	protected UtilDataProvider dataProviderObject;
	private boolean interpretAsBigEndian;
	protected UtilTransliterator transliterator;
	protected byte[] staticByteArray;

  int _lenBytes;

	public UtilByteOrderedDataReader(UtilDataProvider obj, 
			UtilTransliterator transliterator ) {
		this.dataProviderObject = obj;
		this.interpretAsBigEndian = true;
		// scratch buffer shared by the fixed-size reads
		this.staticByteArray = new byte[256];
		this.transliterator = transliterator;
	}
	
	public UtilByteOrderedDataReader(UtilDataProvider obj) {
		this(obj, new UtilTransliteratorForASCII());
	}

	public void setToBigEndian() {
		interpretAsBigEndian = true;
	}
	
	public void setToLittleEndian() {
		interpretAsBigEndian = false;
	}
	
	public boolean isInBigEndian() {
		return interpretAsBigEndian;
	}
	
	public void setTransliterator(UtilTransliterator trans) {
		this.transliterator = trans;
	}
	
	public UtilTransliterator getTransliterator () {
		return transliterator;
	}

	public UtilDataProvider getDataProvider() {
		return dataProviderObject;
	}

	public byte readInt8() throws UtilException { 
		return dataProviderObject.getByte();
	}

	public short readUnsignedInt8 () throws UtilException {
		return (short)(dataProviderObject.getByte() & 0xFF);
	}

	// signed 16 bit value
	public short readInt16() throws UtilException {
		dataProviderObject.getArrayOfBytes(staticByteArray, 0, 2);

		short ret_val;

		if (interpretAsBigEndian) {
			// Each byte is masked with 0xFF so sign extension cannot spill into the high bits. For
			// example, {0x12, 0x34} gives 0x1234 big-endian and 0x3412 little-endian.
			ret_val = (short) ( ( (staticByteArray[0] & 0xFF) << 8) +
													((staticByteArray[1] & 0xFF) << 0) );
		} else {
			ret_val = (short) ( ( (staticByteArray[0] & 0xFF) << 0 ) +
												( (staticByteArray[1] & 0xFF) << 8 ) );
		}

		return ret_val;
	}

	// unsigned 16 bit value (stored in a 32 bit variable)
	public int readUnsignedInt16 () throws UtilException {
		dataProviderObject.getArrayOfBytes(staticByteArray, 0, 2);

		int ret_val;

		if (interpretAsBigEndian) {
			ret_val = ( ( (staticByteArray[0] & 0xFF) << 8) +
												( (staticByteArray[1] & 0xFF) << 0 ) );
		} else {
			ret_val = ( ( (staticByteArray[0] & 0xFF) << 0) +
												( (staticByteArray[1] & 0xFF) << 8 ) );
		}
		return ret_val;
	}

	// signed 32 bit value
	public int readInt32() throws UtilException {
		dataProviderObject.getArrayOfBytes(staticByteArray, 0, 4);

		int ret_val;
		
		if (interpretAsBigEndian) {
			ret_val = ((staticByteArray[0] & 0xFF) << 24) +
								((staticByteArray[1] & 0xFF) << 16) +
								((staticByteArray[2] & 0xFF) << 8) +
								((staticByteArray[3] & 0xFF) << 0);
		} else {
			ret_val = ((staticByteArray[0] & 0xFF) << 0) +
                ((staticByteArray[1] & 0xFF) << 8) +
                ((staticByteArray[2] & 0xFF) << 16) +
                ((staticByteArray[3] & 0xFF) << 24);
		}
		
		return ret_val;
	}

	// unsigned 32 bit value (stored in a 64 bit variable)
	public long readUnsignedInt32 () throws UtilException {
		dataProviderObject.getArrayOfBytes(staticByteArray, 0, 4);

		long ret_val;

		if (interpretAsBigEndian) {
			// The 0xFFL mask keeps the arithmetic in long, so a top byte of 0x80 or more stays
			// positive. For example, four 0xFF bytes give 4294967295.
			ret_val = ((staticByteArray[0] & 0xFFL) << 24) +
								((staticByteArray[1] & 0xFFL) << 16) +
								((staticByteArray[2] & 0xFFL) << 8) +
								((staticByteArray[3] & 0xFFL) << 0);
		} else {
			ret_val = ((staticByteArray[0] & 0xFFL) << 0) +
								((staticByteArray[1] & 0xFFL) << 8) +
								((staticByteArray[2] & 0xFFL) << 16) +
								((staticByteArray[3] & 0xFFL) << 24);
		}

		return ret_val;
	}

	// 32 bit IEEE floating point value
	public float readIEEE32BitFloat() throws UtilException {
		// Going through readInt32 makes the float follow the same byte-order setting.
		return Float.intBitsToFloat(readInt32());
	}

	// signed 64 bit value
	public long readInt64() throws UtilException {
		dataProviderObject.getArrayOfBytes(staticByteArray, 0, 8);

		long ret_val;

		if (interpretAsBigEndian) {
			ret_val = ((staticByteArray[0] & 0xFFL) << 56) +
                ((staticByteArray[1] & 0xFFL) << 48) +
                ((staticByteArray[2] & 0xFFL) << 40) +
                ((staticByteArray[3] & 0xFFL) << 32) +
                ((staticByteArray[4] & 0xFFL) << 24) +
                ((staticByteArray[5] & 0xFFL) << 16) +
                ((staticByteArray[6] & 0xFFL) << 8) +
                ((staticByteArray[7] & 0xFFL) << 0);
		} else {
			ret_val = ((staticByteArray[0] & 0xFFL) << 0) +
                ((staticByteArray[1] & 0xFFL) << 8) +
                ((staticByteArray[2] & 0xFFL) << 16) +
                ((staticByteArray[3] & 0xFFL) << 24) +
                ((staticByteArray[4] & 0xFFL) << 32) +
                ((staticByteArray[5] & 0xFFL) << 40) +
                ((staticByteArray[6] & 0xFFL) << 48) +
                ((staticByteArray[7] & 0xFFL) << 56);
		}
		
		return ret_val;
	}

	// 64 bit IEEE double value
	public double readIEEE64BitDouble () throws UtilException {
		return Double.longBitsToDouble(readInt64());
	}

	// a string of n bytes long
	public String readString (int n) throws UtilException {
		// Sizes the cache to twice n. n is then replaced by the count actually read, so decode
		// covers only bytes received.
		transliterator.setCacheSize(2 * n);
		byte[] b = transliterator.getBytesCache();
		n = dataProviderObject.getArrayOfBytes(b, 0, n);
		return transliterator.decode(b, 0, n);
	}
		
	// n bytes into the array, starting at the offset location
	public int readBytes (byte[] b, int off, int n) throws UtilException {
		return dataProviderObject.getArrayOfBytes(b, off, n);
	}

	// n bytes of input returned in an InputStream
	public InputStream getInputStream(final int n) throws UtilException {
		_lenBytes = n;
		return new InputStream() {
			private int _read = 0;
			// Copies the length when the stream is created, so a later getInputStream call, which
			// overwrites the outer field, does not change this stream's limit.
			private int _lenBytes = UtilByteOrderedDataReader.this._lenBytes;
			private boolean _atEnd = false;
	
			public int read() throws IOException {
				if (_read < _lenBytes) {
					try {
						byte b = dataProviderObject.getByte();
						_read++;
						return b & 0xFF;
					} catch( UtilException ex ) {
						// a provider error is an IOException, as in the bulk read below
						throw new IOException();
					}
				}
	
				if (!_atEnd) {
					_atEnd = true;
					return -1;
				}
	
				return -1;
			}
	
			public int read(byte[] b, int off, int len) throws IOException {
				int remaining = _lenBytes - _read;
				// Requests are capped at what is left of this stream's n bytes, so reads never
				// reach data that follows. For example, with n 10, 7 already read and len 8, at
				// most 3 bytes are returned; the count is what the provider actually copied.
				if (remaining >= len) {
					try {
						int count = readBytes(b, off, len);
						_read += count;
						return count;
					} catch( UtilException ex ) {
						throw new IOException();
					}
				}
	
				if (remaining > 0) {
					try {
						int count = readBytes(b, off, remaining);
						_read += count;
						_atEnd = (_read == _lenBytes);
						return count;
					} catch( UtilException ex ) {
						throw new IOException();
					}
				}
	
				_atEnd = true;
				return -1;
			}
	
			// clean things up for next read of InputStream
			public void close() throws IOException {
				// Unread bytes are skipped so the provider ends up just past this stream's n bytes
				// for the next read.
				int remaining = _lenBytes - _read;
				if (remaining > 0) {
					try {
						readAndDiscardBytes(remaining);
					} catch( UtilException ex ) {
						throw new IOException();
					}
				}
				_read = _lenBytes;
				_atEnd = true;
			}
		};
	}

	// n bytes of input returned in an InputStream of ASCII characters
	public InputStream getAsciiStream(int n) throws UtilException {
		return transliterator.decodeAsAsciiStream(getInputStream(n));
	}

	// n bytes of input returned in a Reader
	public Reader getReader(int n) throws UtilException {
		return transliterator.decodeAsReader(getInputStream(n));
	}

  // discard n bytes of data
  public void readAndDiscardBytes(int n) throws UtilException {
    // Discards in chunks no larger than the scratch array. For example, n 600 with a 256-byte
    // array reads 256, 256, then 88.
    while (n > 0) {
      // only read up to the maximum size of the static byte array
      // get the minimum of n and the length of the static byte array
      int size = Math.min(n, staticByteArray.length);
      dataProviderObject.getArrayOfBytes(staticByteArray, 0, size);

      // subtract the amount read
      n -= size;
    }
  }

	public String readEncodedString (int n, UtilTransliterator changer)
			throws UtilException {
		// if n is zero, return empty string
		if (n == 0) {
			return new String();
		}

		// save current translator
		UtilTransliterator temp_trans = getTransliterator();
		setTransliterator(changer);
		
		// read a string
		String str = readString(n);
		
		// reset transliterator
		setTransliterator(temp_trans);
		
		return str;
	}

	public String[] readDelimitedString(int arrayLen, int n,
			short delimiter, UtilTransliterator changer) throws UtilException {
		// if n is zero, return empty array
		if (n == 0) {
			// A zero length gives an array of arrayLen null entries.
			return new String[arrayLen];
		}
		
		// save current translator
		UtilTransliterator temp_trans = this.transliterator;
		setTransliterator(changer);
		
		// create string array
		int b_off = 0;
		int a_off = 0;
		String[] str = new String[arrayLen];
		byte[] b = new byte[n];
		
		// read array of bytes
		dataProviderObject.getArrayOfBytes(b, 0, n);
		
		// parse for delimiter
		for (int i = 0; i < n; i++) {
			// The delimiter is narrowed to its low 8 bits before comparing. Each delimiter closes
			// a segment, and the tail is decoded only when the data does not end in a delimiter.
			// For example, "ab;c" with ';' gives {"ab", "c"}. More segments than arrayLen raises
			// ArrayIndexOutOfBoundsException.
			if (b[i] == (byte) delimiter) {
				// found a delimiter, so decode everything from the last location
				// to the current location
				str[a_off++] = this.transliterator.decode(b, b_off, i - b_off);
				b_off = i + 1;
			} else if (i == n - 1) {
				// copy last string
				str[a_off] = this.transliterator.decode(b, b_off, i + 1 - b_off);
			}
		}
		
		// reset transliterator
		setTransliterator(temp_trans);
		
		return str;
	}

	// giving client access to push a byte back onto the byte array
	public void pushByte(byte b) throws UtilException {
		// Pushing back is supported only by UtilIntelligentBufferingDataProvider; any other
		// provider raises error 1024.
		if (dataProviderObject instanceof UtilIntelligentBufferingDataProvider) {
			((UtilIntelligentBufferingDataProvider) dataProviderObject).pushByte(b);
		} else {
			throw new UtilException(1024);
		}
	}

	// giving client access to push a word back onto the byte array
	public void pushUnsignedInt16(int word) throws UtilException {
		if (dataProviderObject instanceof UtilIntelligentBufferingDataProvider) {
			// lay the word out in the current byte order, then push the bytes
			// in reverse so they are read back in that order
			if (interpretAsBigEndian) {
				staticByteArray[0] = (byte) ((word >>> 8) & 0xFF);  // hi-byte
				staticByteArray[1] = (byte) ((word >>> 0) & 0xFF);  // low-byte
			} else {
				staticByteArray[0] = (byte) ((word >>> 0) & 0xFF);  // low-byte
				staticByteArray[1] = (byte) ((word >>> 8) & 0xFF);  // hi-byte
			}

			((UtilIntelligentBufferingDataProvider) dataProviderObject).pushByte(staticByteArray[1]);
			((UtilIntelligentBufferingDataProvider) dataProviderObject).pushByte(staticByteArray[0]);
		} else {
			throw new UtilException(1024);
		}
	}

	public boolean bufferAllData() throws UtilException {
		if (dataProviderObject instanceof UtilIntelligentBufferingDataProvider) {
			return 
				((UtilIntelligentBufferingDataProvider)dataProviderObject).bufferAllData();
		} else {
			throw new UtilException(1024);
		}
	}

  public void receive() throws UtilException {
		dataProviderObject.receive();
	}

	public void empty() throws UtilException {
		dataProviderObject.empty();
	}

}
