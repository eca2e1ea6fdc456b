package com.dalleza.util.thread;

/**
 * Runs one Task at a time, then pauses until executeTask supplies the next one or an exit is
 * requested.
 */
public class TaskThread extends SmartThread {
	//Objet executant la tache d'execution
	private Task task;
	private Object taskParam;
	//PoolThread contenant ce Thread
	private ThreadPool ownerPool;
	//Evite de mettre a jour des valeurs alors qu'on est en train de les utiliser
	private Object criticalSection = new Object();

	/**
	 * TaskThread constructor.
	 */
	public TaskThread() {
		super();
	}

	/**
	 * TaskThread constructor.
	 * @param group the thread group
	 * @param name the thread name
	 */
	public TaskThread(ThreadGroup group, String name) {
		super(group, name);
	}

	protected final void execute() {
		while (true) {
			// The pause is requested before the task is looked at, so the wakeup() of an
			// executeTask that comes later clears it and the thread does not park with a task
			// pending. An exit requested meanwhile refuses the pause, since EXIT outranks PAUSE.
			requestPause();
			// The task runs while criticalSection is held, so a concurrent executeTask blocks
			// until the current task ends.
			synchronized (criticalSection) {
				if (task != null) {
					taskStarted(task, taskParam);
					task.executeTask(taskParam);
					taskFinished(task, taskParam);
					notifyTaskFinished();
				}
				task = null;
				//Plus necessaire
				taskParam = null;
			}
			canDo(PAUSE);
			// The exit is taken only while no task is pending: executeTask holds criticalSection
			// to hand one on, so a task handed before the exit request still runs first.
			synchronized (criticalSection) {
				if (task == null) {
					canDo(EXIT);
				}
			}
		}
	}

	/**
	 * Ask the thread to execute a task.
	 * @param task
	 * @param taskParam Parameter for theTask
	 */
	public final void executeTask(Task task, Object taskParam) {
		synchronized (criticalSection) {
			this.task = task;
			this.taskParam = taskParam;
		}
		wakeup();
	}

	/**
	 * Return true, if the thread is free of any duties.
	 */
	public final boolean isFree() {
		// A thread that has not yet reached its first pause does not count as free.
		return (isPaused() && (task == null));
	}

	/**
	 * Notify the pool.
	 */
	void notifyTaskFinished() {
	}

	/**
	 * Notify a task is finished.
	 */
	protected void taskFinished(Task task, Object taskParam) {
	}

	/**
	 * Notify a task is started.
	 */
	protected void taskStarted(Task task, Object taskParam) {
	}
}
