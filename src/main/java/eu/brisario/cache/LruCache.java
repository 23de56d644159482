/*
 * Map that keeps entries in access order and, after each insert, drops the least recently used one
 * once size exceeds maxEntries.
 */
package eu.brisario.cache;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class LruCache extends LinkedHashMap {

	int maxEntries;

	public LruCache(int maxEntries) {
		super(maxEntries, 0.75f, true);
		this.maxEntries = maxEntries;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > maxEntries;
	}
}
