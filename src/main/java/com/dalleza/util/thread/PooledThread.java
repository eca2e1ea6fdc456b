package com.dalleza.util.thread;

public class PooledThread extends TaskThread {
	//Owner threadpool
	private ThreadPool ownerPool;


	/**
	 * PooledThread constructor.
	 */
	public PooledThread(ThreadPool pool) {
		// Minimum priority and daemon status, so pool threads never keep the JVM alive.
		setPriority(Thread.MIN_PRIORITY);
		setDaemon(true);
		ownerPool = pool;
	}

	/**
	 * PooledThread constructor.
	 * @param group the thread group
	 * @param name the thread name
	 */
	public PooledThread(ThreadPool pool, ThreadGroup group, String name) {
		super(group, name);
		setPriority(Thread.MIN_PRIORITY);
		setDaemon(true);
		ownerPool = pool;
	}

	/**
	 * The runnable thread is done.
	 */
	protected final void exited() {
		// Removes this thread from both pool stacks and decrements poolSize once execute has
		// ended.
		super.exited();
		getOwnerPool().notifyExit(this);
	}

	public ThreadPool getOwnerPool() {
		return ownerPool;
	}

	/**
	 * Moves this thread from the busy stack to the idle stack after each task.
	 */
	void notifyTaskFinished() {
		getOwnerPool().notifyTaskFinished(this);
	}
}
