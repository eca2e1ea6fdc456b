/*
 * Checked exception for required property keys that no source defined.
 */
package com.dalleza.util.ini;

public class ExpectedPropertyNotFoundException extends Exception {
	public ExpectedPropertyNotFoundException(String message) {
		super(message);
	}
}
