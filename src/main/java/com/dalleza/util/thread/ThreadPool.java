package com.dalleza.util.thread;

import com.dalleza.util.Utils;
import com.dalleza.util.date.TimeConstants;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Manage several thread in a pool, to avoid cost in time and in memory since a thread permit its use for several TaskFactory.
 */
public class ThreadPool implements TimeConstants {
	//Nombre maximum de threads actifs autorise
	private int maxPoolSize = 10;
	//Taille de la Pool
	private int poolSize = 0;
	//Pool des threads inactifs
	private Stack idleThreads = new Stack();
	//Pool des threads actifs
	private Stack busyThreads = new Stack();
	//Objet d'exclusivites
	private Object lock = new Object();
	/**
	 * Guards the stack updates made by finishing threads; lock is used only for waiting and
	 * notification.
	 */
	private Object notifyCriticalSection = new Object();
	//Indique qu'un executeTask attend une demande de thread
	private boolean waitForFreeThread = false;


	/**
	 * ThreadPool construction with the default maximum number of threads (10).
	 */
	public ThreadPool() {
		super();
	}

	/**
	 * ThreadPool construction.
	 * @param maxPoolSize max number of threads (allotted to use this pool).
	 */
	public ThreadPool(int maxPoolSize) {
		this();
		setMaximumPoolSize(maxPoolSize);
	}

	/**
	 * Cleanup all the threads that should be. 
	 */
	protected final void cleanupThreads() {
		synchronized (busyThreads) {
			Enumeration threadEnum = getBusyThreads();
			while (threadEnum.hasMoreElements()) {
				PooledThread thread = (PooledThread)threadEnum.nextElement();
				if (needCleanUp(thread)) {
					killThread(thread);
				}
			}
		}
	}

	/**
	 * Execute a task, without parameter.
	 * @param task A Task
	 */
	public final synchronized void executeTask(Task task) {
		executeTask(task, null);
	}
	/**
	 * Execute a task, with a parameter.
	 * @param task A Task
	 * @param taskParam A Task Parameter
	 */
	public final synchronized void executeTask(Task task, Object taskParam) {
		// Synchronized on the pool, so concurrent callers queue here while a free thread is found.
		getFreeThread().executeTask(task, taskParam);
	}

	/**
	 * Cleaning.
	 */
	protected void finalize() throws Throwable {
		// Stops every pooled thread when the pool is collected.
		waitForAllTasks();
		super.finalize();
	}

	/**
	 * Return all the thread busy (with overlapping).
	 */
	protected final Enumeration getBusyThreads() {
		// Stack is a Vector. Iterating a clone lets callers kill threads while busyThreads
		// changes.
		return ((Vector)busyThreads.clone()).elements();
	}

	/**
	 * Size of the pool.
	 */
	public final int getCurrentPoolSize() {
		return poolSize;
	}

	/**
	 * Return an Idle thread from the pool.
	 * @return PooledThread (even if this permit has not been granted). 
	 */
	private PooledThread getFreeThread() {
		// Loops until it holds a live thread. It tries the idle stack first, then starts a new
		// thread while poolSize < maxPoolSize, and otherwise waits up to a second for a task to
		// finish. Dead threads found on the way leave the pool.
		PooledThread thread = null;
		while (thread == null) {
			//On prend un thread dans la liste des inactifs
			synchronized (idleThreads) {
				if (!idleThreads.isEmpty()) {
					thread = (PooledThread)idleThreads.pop();
				}
			}
			//Efface les thread actif suspendus sans le faire exprès
			cleanupThreads();
			if (thread == null) {
				// poolSize counts started threads, idle or busy, not only busy ones.
				if (poolSize < maxPoolSize) {
					//On peut increase the size of the pool.
					poolSize++;
					//Make a new thread
					thread = makePooledThread();
					thread.start();
				} else {
					//On attend une liberation quelconque.
					pause();
				}
			}
			//Si le thread n'est plus en cours, l'eliminer.
			if (thread != null && !thread.isAlive()) {
				killThread(thread);
				thread = null;
			}
		}
		//On met à jour la liste des threads actifs sans risque d'overlapping et en s'assurant qu'on l'a pas deja dedant (bizarreries du systeme)
		synchronized (busyThreads) {
			// Keeps a thread from being listed twice.
			if (!busyThreads.contains(thread)) {
				busyThreads.push(thread);
			}
		}
		return thread;
	}
	public final int getMaximumPoolSize() {
		return maxPoolSize;
	}

	/**
	 * Kill a thread, with 5 TimeOut, after which thread.stop() will be
	 * issued.
	 */
	private void killThread(PooledThread thread) {
		// Polls isExited once a second, up to five times (about five seconds), then stops the
		// thread and removes it from the pool here. A thread that exits normally removes itself
		// through exited(); one already exited is left alone.
		if (thread != null && !thread.isExited()) {
			thread.requestExit();
			//5 try then thread.stop
			for (int i = 0; i < 5; i++) {
				if (!thread.isExited()) {
					Utils.Wait(SECOND);
				}
			}
			if (!thread.isExited()) {
				thread.stop();
				notifyExit(thread);
			}
		}
	}

	/**
	 * return a new PooledThread. Default: Priority=MIN and IsDaemon=true
	 * @return PooledThread
	 */
	protected PooledThread makePooledThread() {
		// Subclasses can override this to supply a differently configured PooledThread.
		return new PooledThread(this);
	}

	/**
	 * return true if the thread has to be killed in the pool (time is out).
	 */
	protected boolean needCleanUp(PooledThread thread) {
		// By default only threads that are no longer alive are removed.
		return !thread.isAlive();
	}

	/**
	 * The pooled thread has finished
	 */
	void notifyExit(PooledThread thread) {
		// Called from the exiting thread or from killThread; poolSize drops by one on each call.
		idleThreads.removeElement(thread);
		busyThreads.removeElement(thread);
		poolSize--;
	}

	/**
	 * Notify the pool manager that a task is finished. This method is called from the thread instance.
	 */
	void notifyTaskFinished(PooledThread thread) {
		// Runs on the pooled thread. Waiting callers are notified only when pause() has set the
		// flag.
		synchronized (notifyCriticalSection) {
			//On met à jours les listes de thread libre et occupe
			busyThreads.removeElement(thread);
			idleThreads.addElement(thread);
			//On notifie l'exterieur qu'il y a peut etre quelque chose a faire
			if (waitForFreeThread) {
				waitForFreeThread = false;
				synchronized (lock) {
					lock.notifyAll();
				}
			}
		}
	}

	/**
	 * A buzy waiting...
	 */
	private void pause() {
		synchronized (lock) {
			try {
				// The flag is set before waiting. The bounded wait returns control to
				// getFreeThread, which retries.
				waitForFreeThread = true;
				//don't wait more than a second (if something failed)
				lock.wait(SECOND);
				waitForFreeThread = false;
			} catch (InterruptedException exc) {
			}
		}
	}
	/**
	 * Set the max number of thread authorized, if needed, then overlap all the poll exceeding
	 */
	public final synchronized void setMaximumPoolSize(int maxPoolSize) {
		// Shrinking kills poolSize - maxPoolSize threads, idle ones first, then busy ones
		// mid-task: going from 10 threads to a maximum of 6 kills 4. Growing only raises the cap,
		// and threads are made on demand.
		if (this.maxPoolSize != maxPoolSize) {
			for (int i = maxPoolSize, size = poolSize; i < size; i++) {
				PooledThread thread = null;
				if (idleThreads.size() > 0) {
					thread = (PooledThread)idleThreads.pop();
				} else {
					thread = (PooledThread)busyThreads.pop();
				}
				killThread(thread);
			}
			this.maxPoolSize = maxPoolSize;
			poolSize = Math.min(poolSize, this.maxPoolSize);
		}
	}

	/**
	 * Ask every pooled thread to exit and wait until they have all finished.
	 */
	public void waitForAllTasks() {
		//First, we pool all threads.
		Vector threads = new Vector();
		//Pooling the running threads
		Enumeration threadEnum = getBusyThreads();
		// Both stacks are copied first because killThread leads to notifyExit, which removes
		// threads from them.
		while (threadEnum.hasMoreElements()) {
			threads.addElement(threadEnum.nextElement());
		}
		//Pooling the (supposed) idle threads
		threadEnum = idleThreads.elements();
		while (threadEnum.hasMoreElements()) {
			threads.addElement(threadEnum.nextElement());
		}
		//Buzy Waiting, will send a mega amount of resquest "requestExit()"
		threadEnum = threads.elements();
		while (threadEnum.hasMoreElements()) {
			killThread((PooledThread)threadEnum.nextElement());
		}
		//More chilled now waiting for all
		threadEnum = threads.elements();
		// The second killThread returns at once for threads already EXITED. join then waits until
		// each thread has ended.
		while (threadEnum.hasMoreElements()) {
			PooledThread thread = (PooledThread)threadEnum.nextElement();
			killThread(thread);
			try {
				thread.join();
			} catch (Exception e) {
			}
		}
	}
}
