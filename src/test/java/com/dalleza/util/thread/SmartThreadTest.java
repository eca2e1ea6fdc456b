package com.dalleza.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalleza.util.Utils;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import org.junit.Test;

public class SmartThreadTest {

	/**
	 * Loops forever, counting passes and calling canDo at each one; pause, rest and exit are
	 * expected to take effect there.
	 */
	static class Worker extends SmartThread {
		/**
		 * Volatile so the test thread sees each pass; only the worker thread writes the field.
		 */
		volatile int passes;
		volatile boolean exitedCalled;

		protected void execute() {
			while (true) {
				passes++;
				canDo(REST | PAUSE | EXIT);
				// This short wait keeps the loop from spinning between checkpoints.
				Utils.Wait(5);
			}
		}

		protected void exited() {
			exitedCalled = true;
		}
	}

	/** Polls the condition for up to five seconds. */
	static boolean await(BooleanSupplier condition) {
		// Stops as soon as the condition holds; otherwise 500 waits of 10 give the five-second
		// limit.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Utils.Wait(10);
		}
		// Checking once more counts a condition that became true during the last wait.
		return condition.getAsBoolean();
	}

	private static Worker startWorker() {
		Worker worker = new Worker();
		// Daemon threads, since tests such as the pause test leave a worker running.
		worker.setDaemon(true);
		worker.start();
		return worker;
	}

	@Test(timeout = 10000)
	public void pauseParksTheThreadUntilWakeup() {
		final Worker worker = startWorker();
		assertTrue(worker.requestPause());
		assertTrue(await(worker::isPaused));
		// If the count stays the same over 50 ms, the loop is really parked and not just slow.
		final int passes = worker.passes;
		Utils.Wait(50);
		assertEquals(passes, worker.passes);
		worker.wakeup();
		assertTrue(await(() -> worker.passes > passes));
	}

	@Test(timeout = 10000)
	public void restEndsByItself() {
		final Worker worker = startWorker();
		// The test expects the thread to resume after this rest time without a wakeup.
		worker.setRestTime(300);
		assertTrue(worker.requestRest());
		assertTrue(await(worker::isResting));
		final int passes = worker.passes;
		assertTrue(await(() -> worker.passes > passes));
	}

	@Test(timeout = 10000)
	public void exitEndsTheThread() throws InterruptedException {
		Worker worker = startWorker();
		assertTrue(worker.requestExit());
		// After join, both the exited state and the exited hook must already be set.
		worker.join();
		assertTrue(worker.isExited());
		assertTrue(worker.exitedCalled);
	}

	@Test(timeout = 10000)
	public void dumpPrintsAStackTraceAndNotifies() throws InterruptedException {
		Worker worker = startWorker();
		// The worker is parked first, so the dump request is still pending when the lock is taken.
		worker.requestPause();
		assertTrue(await(worker::isPaused));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Object lock = new Object();
		// Holding lock's monitor keeps the worker from notifying before lock.wait is reached.
		synchronized (lock) {
			assertTrue(worker.requestDump(lock, new PrintStream(out, true)));
			// A second dump is refused while the first is still pending.
			assertFalse(worker.requestDump(lock, System.err));
			worker.wakeup();
			// wait releases the monitor so the worker can print and notify.
			lock.wait();
		}
		assertTrue(out.toString().contains("Stack trace"));
	}
}
