/*
 * Orders records by the date parsed from each key with the pattern given at construction, latest
 * first.
 */
package app.record;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class DateComparator implements Comparator {

	private final DateFormat format;
	
	public DateComparator(String dateFormat) {
		format = new SimpleDateFormat(dateFormat,Locale.getDefault());
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareDates((Record)object1,(Record)object2);
	}
	
	public int compareDates(Record record1, Record record2) {
		Date date1 = null, date2 = null;
		
		try {
			date1 = format.parse(record1.getKey());
		} catch (ParseException e) {
		}

		try {
			date2 = format.parse(record2.getKey());
		} catch (ParseException e) {
		}
		// When both keys parse, the reversed comparison puts a later date ahead; an unparseable
		// key sorts before any parsed one, and two unparseable keys count as equal.
		return date1==null || date2==null ? (date1==null && date2!=null ? -1 : (date1!=null && date2==null ? 1 : 0)) : date2.compareTo(date1);
	}	
}
