package eu.brisario.cache.concurrent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * All methods lock this instance, so pending and counts change together.
 */
public class ReferenceTracker {
	private final Set pending = new HashSet();
	private final Map counts = new HashMap();
	private final Map pinned = new HashMap();
	private final Map holders = new HashMap();

	/**
	 * A key pending a write cannot be read-locked; otherwise its count goes up by one, starting at 1.
	 */
	public synchronized boolean acquireReadLock(Object key) {
		if (pending.contains(key)) {
			return false;
		}
		Integer count = (Integer) counts.get(key);
		if (count == null) {
			counts.put(key, 1);
		} else {
			counts.put(key, count + 1);
		}
		return true;
	}

	/**
	 * Claims the key only if it is neither pending nor counted.
	 */
	public synchronized boolean requestWriteLock(Object key) {
		if (counts.containsKey(key) || pending.contains(key)) {
			// key already exists
			return false;
		}
		pending.add(key);
		return true;
	}

	/**
	 * Clears only the pending mark; counts stay as they are.
	 */
	public synchronized void releaseWriteLock(Object key) {
		pending.remove(key);
	}

	/**
	 * The key must be read-locked first: a missing count cannot be unboxed and throws
	 * NullPointerException.
	 */
	public synchronized void releaseReadLock(Object key) {
		Integer count = (Integer) counts.get(key);
		if (count == 1) {
			counts.remove(key);
		} else {
			counts.put(key, count - 1);
		}
	}
}
