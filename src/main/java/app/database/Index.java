/*
 * Holds a private HashMap of entries, created empty with each instance.
 */
package app.database;

import java.util.HashMap;
import java.util.Map;

public class Index {
	private final Map entries = new HashMap();
}
