package example;

import com.sun.sql.util.UtilByteArrayDataProvider;
import com.sun.sql.util.UtilByteOrderedDataReader;
import com.sun.sql.util.UtilTransliteratorForASCII;

/**
 * Reads a small reply: a big-endian int, then a little-endian short, an ASCII string and a
 * ';'-delimited string.
 */
public class ReadReply {

	public static void main(String[] args) throws Exception {
		byte[] reply = {
			0x00, 0x00, 0x01, 0x02,    // 258, big-endian
			0x05, 0x00,                // 5, little-endian
			'h', 'e', 'l', 'l', 'o',
			'a', 'b', ';', 'c'
		};
		UtilByteOrderedDataReader reader =
			new UtilByteOrderedDataReader(new UtilByteArrayDataProvider(reply));

		System.out.println("int32: " + reader.readInt32());
		reader.setToLittleEndian();
		System.out.println("int16: " + reader.readInt16());
		System.out.println("string: " + reader.readString(5));
		String[] parts = reader.readDelimitedString(2, 4, (short) ';',
			new UtilTransliteratorForASCII());
		System.out.println("delimited: " + parts[0] + ", " + parts[1]);
	}

}
