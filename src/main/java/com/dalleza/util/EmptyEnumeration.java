/*
 * Enumeration that is always empty; nextElement returns null rather than throwing.
 */
package com.dalleza.util;

import java.util.Enumeration;

public class EmptyEnumeration implements Enumeration {
	public boolean hasMoreElements() {
		return false;
	}
	public Object nextElement() {
		return null;
	}
}
