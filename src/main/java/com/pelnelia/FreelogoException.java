/*
 * Checked exception with an optional message and no fields of its own.
 */
package com.pelnelia;

@SuppressWarnings("serial")
public class FreelogoException extends Exception {

	public FreelogoException() {

	}

	public FreelogoException(String message) {
		super(message);
	}

}
