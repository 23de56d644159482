/*
 * Makes threads at normal priority named by the prefix, a space and a count starting at 0, such as
 * "worker 0" then "worker 1".
 */
package eu.brisario.cache.concurrent;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

	private final int priority;
	private int threadCount = 0;
	private final String namePrefix;

	public NamedThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
		priority = Thread.NORM_PRIORITY;
	}

	@Override
	public synchronized Thread newThread(Runnable r) {
		// The synchronized method keeps concurrent callers from reusing a count.
		final Thread thread = new Thread(r, namePrefix + " " + (threadCount++));
		thread.setPriority(priority);
		return thread;
	}

}
