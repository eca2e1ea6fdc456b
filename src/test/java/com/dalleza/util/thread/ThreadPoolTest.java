/*
 * Subclasses ThreadPool so that every thread it creates is recorded in made; alive() counts those
 * that are still running. startAll keeps every thread busy at once, which forces the pool to start
 * all of them, then waits until all are idle. With that setup, the tests check that the pool never
 * makes more threads than its maximum, that lowering the maximum ends the surplus threads, and
 * that waitForAllTasks ends every thread.
 */
package com.dalleza.util.thread;

import static com.dalleza.util.thread.SmartThreadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;

public class ThreadPoolTest {
	/**
	 * Dead threads stay in the list, so alive() can tell how many still run.
	 */
	private final Vector made = new Vector();

	private ThreadPool pool(int maxPoolSize) {
		return new ThreadPool(maxPoolSize) {
			protected PooledThread makePooledThread() {
				// Calling super keeps the pool's own thread, which is only recorded here.
				PooledThread thread = super.makePooledThread();
				made.addElement(thread);
				return thread;
			}
		};
	}

	private int alive() {
		int alive = 0;
		for (int i = 0; i < made.size(); i++) {
			if (((Thread)made.elementAt(i)).isAlive()) {
				alive++;
			}
		}
		return alive;
	}

	/** Hands the pool one task a thread while all of them are busy, so that every thread starts. */
	private void startAll(ThreadPool pool) throws InterruptedException {
		// This latch reaches zero only when the maximum number of tasks run at the same time,
		// which takes that many distinct threads.
		final CountDownLatch started = new CountDownLatch(pool.getMaximumPoolSize());
		final CountDownLatch go = new CountDownLatch(1);
		Task task = new Task() {
			public void executeTask(Object parameter) {
				started.countDown();
				try {
					// Each task blocks here, so the next task cannot reuse a busy thread.
					go.await();
				} catch (InterruptedException exc) {
				}
			}
		};
		for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
			pool.executeTask(task);
		}
		started.await();
		go.countDown();
		// Waits until every recorded thread is free, leaving the pool idle with all its threads
		// alive.
		assertTrue(await(() -> {
			for (int i = 0; i < made.size(); i++) {
				if (!((TaskThread)made.elementAt(i)).isFree()) {
					return false;
				}
			}
			return true;
		}));
	}

	@Test(timeout = 30000)
	public void runsEveryTaskOnAtMostTheMaximumOfThreads() {
		final BitSet ran = new BitSet();
		Task task = new Task() {
			public void executeTask(Object parameter) {
				// BitSet is not synchronized, and pool threads set bits concurrently.
				synchronized (ran) {
					ran.set(((Integer)parameter).intValue());
				}
			}
		};
		ThreadPool pool = pool(3);
		for (int i = 0; i < 1000; i++) {
			pool.executeTask(task, Integer.valueOf(i));
		}
		// A cardinality of 1000 shows that each index, 0 to 999, ran at least once.
		assertTrue(await(() -> {
			synchronized (ran) {
				return ran.cardinality() == 1000;
			}
		}));
		assertTrue(made.size() <= 3);
	}

	@Test(timeout = 30000)
	public void shrinkingKillsTheThreadsAboveTheMaximum() throws InterruptedException {
		ThreadPool pool = pool(4);
		startAll(pool);
		// Lowers the maximum from four started threads to two.
		pool.setMaximumPoolSize(2);
		await(() -> alive() <= 2);
		// Not fewer: only the threads above the new maximum may end.
		assertEquals(2, alive());
	}

	@Test(timeout = 30000)
	public void waitForAllTasksEndsEveryThread() throws InterruptedException {
		ThreadPool pool = pool(2);
		startAll(pool);
		pool.waitForAllTasks();
		assertEquals(0, alive());
		// The pool's own count must also drop to zero, not just the live threads.
		assertEquals(0, pool.getCurrentPoolSize());
	}
}
