package com.dalleza.util.thread;

import java.io.PrintStream;

/**
 * Cooperative thread: other threads post requests (rest, pause, exit, dump), and this thread acts
 * on them only when its own code calls canDo at a safe point.
 */
public class SmartThread extends Thread {
	//Constante identifiant les differents etats possibles du thread
	//Initialisation
	public final static int INITIALIZING = 0;
	//En cours d'execution(par opposition a la pause, simulee par un wait
	public final static int RUNNING = 1;
	//En pause (il dort)
	public final static int RESTING = 2;
	//En pause (il attend une notification)
	public final static int PAUSED = 3;
	//Arrete
	public final static int EXITED = 4;

	//Les requetes possible
	protected final static int NO_REQUEST = 0;
	/**
	 * Request codes are bit flags, so canDo can accept several at once (PAUSE | EXIT = 6). Their
	 * numeric order is also their priority: EXIT replaces PAUSE, which replaces REST, never the
	 * reverse.
	 */
	protected final static int REST = 1;
	protected final static int PAUSE = 2;
	protected final static int EXIT = 4;

	//Etat courant du thread
	private int state = INITIALIZING;
	private int actionRequested = NO_REQUEST;
	//Pour notification exterieure
	private PrintStream dumpOut;
	private Object dumpObjectToNotify;
	private boolean dumpRequested;
	//Temps de la pause
	private long restTime;

	public SmartThread() {
		super();
	}

	/**
   * SmartThread construction
   * @param group the thread group
   * @param name the thread name
   */
	public SmartThread(ThreadGroup group, String name) {
		super(group, name);
	}

	/**
   * cette methode permet d'enregistrer une requete de pause ou d'arret
   * requete d'activation qui a pour objectif d'etre appelee au coeur
   * d'une execution acceptant une requete de pause ou d'arret
   * @param possibleActions int - une requete d'action d'arret ou de pause dite
   * acceptable par cette requete
   */
	protected final void canDo(int possibleActions) {
		// A pending dump is served at every checkpoint, whatever possibleActions allows.
		checkDumpRequest();
		// A request not covered by possibleActions stays pending until a later checkpoint.
		switch (actionRequested) {
			case REST: {
				if ((possibleActions & REST) != 0) {
					//Je fais rien et dors etectivement.
					doRest();
				}
				break;
			}
			case PAUSE: {
				if ((possibleActions & PAUSE) != 0) {
					doPause();
				}
				break;
			}
			case EXIT: {
				if ((possibleActions & EXIT) != 0) {
					doExit();
				}
				break;
			}
		}
	}

	/**
   * Alternate to canDo(SmartThread.EXIT)
   */
	protected final void canExit() {
		canDo(EXIT);
	}

	/**
   * Alternate to canDo(SmartThread.PAUSE)
   */
	protected final void canPause() {
		canDo(PAUSE);
	}

	/**
   * Alternate to canDo(SmartThread.REST)
   */
	protected final void canRest() {
		canDo(REST);
	}

	/**
   * verifie si une requete a ete effectuee
   */
	private void checkDumpRequest() {
		if (dumpRequested) {
			// Runs on this thread, so the trace shows where the checkpoint was reached. A
			// requester waiting on objToNotify is woken after the trace is printed.
			synchronized (dumpObjectToNotify) {
				Exception exception = new Exception("Stack trace");
				exception.printStackTrace(dumpOut);
				dumpObjectToNotify.notify();
			}
			// dumpRequested is cleared last, so requestDump refuses new requests until this one is
			// done.
			dumpOut = null;
			dumpObjectToNotify = null;
			dumpRequested = false;
		}
	}

	//Execution effective de la requete d'arret
	private synchronized void doExit() {
		// ThreadDeath unwinds execute, so run's finally still records EXITED and calls exited().
		state = EXITED;
		actionRequested = NO_REQUEST;
		exiting();
		throw new ThreadDeath();
	}

	//Execution effective de la requete de pause (wait indefini)
	private synchronized void doPause() {
		// canDo read the request outside this monitor: a wakeup() or exit since then is kept.
		if (actionRequested != PAUSE) {
			return;
		}
		// The request is cleared before waiting so it does not fire again on resume. The wait
		// releases this monitor until wakeup() notifies.
		state = PAUSED;
		actionRequested = NO_REQUEST;
		try {
			paused();
			wait();
		} catch (InterruptedException exception) {
			System.out.println("I have insomnia !");
		}
		state = RUNNING;
	}

	//Execution effective de la requete de pause (wait()), je prends le temps courant
	private synchronized void doRest() {
		// A restTime of 0 means wait until notified, as Object.wait(0) does.
		doRest(getRestTime());
	}

	//Execution effective de la requete de pause (wait(long))
	private synchronized void doRest(long time) {
		state = RESTING;
		actionRequested = NO_REQUEST;
		try {
			resting();
			// The wait releases the monitor, so request methods and wakeup() can run from other
			// threads meanwhile.
			wait(time);
		} catch (InterruptedException exception) {
			//I'm a little thread, I do what I like...
			System.out.println("I have insomnia !");
		}
		state = RUNNING;
	}
	//A surcharger
	protected void execute() {
	}

	//Methode appelee apres l'execution (finally)
	protected void exited() {
	}

	//Methode appelee juste avant de s'arreter
	protected void exiting() {
	}

	//Accesseurs

	public final int getActionRequested() {
		return actionRequested;
	}

	public final long getRestTime() {
		return restTime;
	}

	public final int getThreadState() {
		return state;
	}

	public final boolean isExited() {
		return (getThreadState() == EXITED);
	}

	public final boolean isPaused() {
		return (getThreadState() == PAUSED);
	}

	public final boolean isResting() {
		return (getThreadState() == RESTING);
	}

	public final boolean isRunning() {
		return (getThreadState() == RUNNING);
	}

	//Par defaut, le thread ne fait rien
	protected void paused() {
	}

	/**
   * send a dump resquest (strack trace in Syst.err)
   * @param objToNotify Object
   * @return boolean true if the ask is successfull
   */
	public final synchronized boolean requestDump(Object objToNotify) {
		return requestDump(objToNotify, System.err);
	}

	/**
   * Send a dump request
   * @param objToNotify Object
   * @param out PrintStream
   * @return boolean True if the ask is successfull
   */
	public final synchronized boolean requestDump(Object objToNotify, PrintStream out) {
		// Only one dump may be pending; a second returns false until this thread reaches a
		// checkpoint.
		if (dumpRequested) {
			return false;
		}
		this.dumpOut = out;
		this.dumpObjectToNotify = objToNotify;
		//Apres, car validation de la requete
		dumpRequested = true;
		return true;
	}

	//Note, l'arret a une forte priorite
	public final synchronized boolean requestExit() {
		// EXIT is the highest code, so this always succeeds. wakeup() ends any pause or rest.
		// Because this method holds the monitor, the woken thread finds EXIT already set when it
		// resumes.
		if (actionRequested <= EXIT) {
			wakeup();
			actionRequested = EXIT;
			return true;
		}
		return false;
	}

	public final synchronized boolean requestPause() {
		// Refused only while an exit is pending.
		if (actionRequested <= PAUSE) {
			actionRequested = PAUSE;
			return true;
		}
		return false;
	}

	public final synchronized boolean requestRest() {
		// Refused while a pause or exit is pending.
		if (actionRequested <= REST) {
			actionRequested = REST;
			return true;
		}
		return false;
	}

	/**
	 * The wait happens on whichever thread calls this, and it is skipped whenever any request is
	 * pending.
	 */
	public final synchronized void restNow(long time) {
		//En cas de requete forte, ce n'est pas le comportement est indefini.
		if (actionRequested == NO_REQUEST) {
			doRest(time);
		}
	}

	//Method invoqued on restting state (sleeping)
	protected void resting() {
	}

	//Execution principale
	public final void run() {
		// EXITED is set in finally, so it also holds after an exception or ThreadDeath.
		state = RUNNING;
		running();
		try {
			execute();
		} finally {
			state = EXITED;
			exited();
		}
	}

	//Methode appelee au debut de l'execution
	protected void running() {
	}

	/**
   * Define the Time to rest.
   * @param time long Time in miliseconds
   */
	public final synchronized void setRestTime(long time) {
		restTime = time;
	}

	/**
   * Wake up the thread and clear all resquest (except exit)
   */
	public final synchronized void wakeup() {
		// A pending exit survives wakeup; lower requests are dropped. state becomes RUNNING even
		// if the thread was not waiting.
		if (actionRequested < EXIT) {
			actionRequested = NO_REQUEST;
		}
		state = RUNNING;
		wakingUp();
		notify();
	}

	protected void wakingUp() {
	}

}
