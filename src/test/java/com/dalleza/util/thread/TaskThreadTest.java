/*
 * Hands tasks to one TaskThread and records each parameter in ran. The tests check that tasks run
 * in the order given, each with its own parameter, and that a task handed over before an exit
 * request still runs. JUnit builds a new instance for each test, so each test gets a fresh thread
 * and an empty record.
 */
package com.dalleza.util.thread;

import static com.dalleza.util.thread.SmartThreadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

public class TaskThreadTest {
	/**
	 * A Vector, because the task thread writes to it while the test thread reads it.
	 */
	private final Vector ran = new Vector();
	private final Task task = new Task() {
		public void executeTask(Object parameter) {
			ran.addElement(parameter);
		}
	};
	private final TaskThread thread = new TaskThread();

	@Before
	public void startThread() {
		thread.setDaemon(true);
		thread.start();
	}

	@Test(timeout = 20000)
	public void runsEachTaskWithItsParameter() {
		thread.executeTask(task, "first");
		// Waiting until the thread is free means the second task is handed over only once the
		// first has finished.
		assertTrue(await(() -> ran.size() == 1 && thread.isFree()));
		thread.executeTask(task, "second");
		assertTrue(await(() -> ran.size() == 2 && thread.isFree()));
		assertEquals("first", ran.elementAt(0));
		assertEquals("second", ran.elementAt(1));
	}

	@Test(timeout = 20000)
	public void aTaskHandedBeforeAnExitRequestStillRuns() throws InterruptedException {
		Object lock = new Object();
		synchronized (lock) {
			// The dump holds the thread at its first checkpoint after the task, until lock is
			// released.
			thread.requestDump(lock, new PrintStream(new ByteArrayOutputStream()));
			thread.executeTask(task, "first");
			// BLOCKED means the thread has run the first task and is waiting at the dump for
			// lock's monitor.
			assertTrue(await(() -> ran.size() == 1 && thread.getState() == Thread.State.BLOCKED));
			thread.executeTask(task, "second");
			// The exit is requested after the second task, so the test expects that task to run
			// before the thread ends.
			thread.requestExit();
			lock.wait();
		}
		thread.join();
		assertEquals(2, ran.size());
	}
}
