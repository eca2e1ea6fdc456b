/*
 * Work run by a thread with a parameter that may be null.
 */
package com.dalleza.util.thread;

public interface Task {
	public void executeTask(Object parameter);
}
