package com.dalleza.util.thread;

import static com.dalleza.util.thread.SmartThreadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;

public class TaskThreadTest {

	@Test(timeout = 20000)
	public void runsEachTaskWithItsParameter() {
		final Vector ran = new Vector();
		Task task = new Task() {
			public void executeTask(Object parameter) {
				ran.addElement(parameter);
			}
		};
		final TaskThread thread = new TaskThread();
		thread.setDaemon(true);
		thread.start();
		thread.executeTask(task, "first");
		assertTrue(await(() -> ran.size() == 1 && thread.isFree()));
		thread.executeTask(task, "second");
		assertTrue(await(() -> ran.size() == 2 && thread.isFree()));
		assertEquals("first", ran.elementAt(0));
		assertEquals("second", ran.elementAt(1));
	}
}
