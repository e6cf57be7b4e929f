package com.sun.sql.util;

/**
 * Raised by the readers and providers; carries an error number, for example 1001 for a read
 * past the end of the reply.
 */
public class UtilException extends Exception {

  int number;

	public UtilException(int number) {
		super("error " + number);
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

}
