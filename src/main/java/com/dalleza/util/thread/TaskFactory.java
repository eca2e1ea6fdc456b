package com.dalleza.util.thread;

/**
 * General Task Factory. Must be consistent with the Task.
 */
public interface TaskFactory {
	public Task createTask(Object parameter);
}
