/*
 * Orders records by key, ascending and ignoring case; an object that is not a Record makes the
 * cast throw.
 */
package app.record;

import java.util.Comparator;

public class NameComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareNames((Record)object1,(Record)object2);
	}
	
	public int compareNames(Record record1, Record record2) {
		return record1.getKey().compareToIgnoreCase(record2.getKey());
	}	
}
