/*
 * Turns a date into display text in a given time zone, using the default locale's date and time
 * styles, with one method per screen layout. Each method returns null for a null date and
 * otherwise builds its formats anew on every call, so no format object is shared between calls and
 * a change of default locale shows on the next call.
 */
package app.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

	public static String formatForLandscape(Date loadDate, TimeZone tz) {
		String dateStr = null;
		if (loadDate!=null) {
			DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM
					, Locale.getDefault());
			// Each format gets the zone on its own; leaving one out would render that part in the
			// default zone.
			dateFormat.setTimeZone(tz);
			// The pattern E gives the short weekday name, which goes before the medium date and
			// medium time, each part split by one space.
			DateFormat weekdayFormat = new SimpleDateFormat("E", Locale.getDefault());
			weekdayFormat.setTimeZone(tz);
			DateFormat timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM,Locale.getDefault());
			timeFormat.setTimeZone(tz);
			
			StringBuilder sb = new StringBuilder();
			sb.append(weekdayFormat.format(loadDate));
			sb.append(" ");
	        sb.append(dateFormat.format(loadDate));
	        sb.append(" ");
	        sb.append(timeFormat.format(loadDate));
			dateStr= sb.toString();
		}
		return dateStr;
	}

	public static String formatForPortrait(Date loadDate, TimeZone tz) {
		String dateStr = null;
		if (loadDate!=null) {
			DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT
					, Locale.getDefault());
			dateFormat.setTimeZone(tz);
			DateFormat timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT,Locale.getDefault());
			timeFormat.setTimeZone(tz);
			
			StringBuilder sb = new StringBuilder();
	        sb.append(dateFormat.format(loadDate));
	        sb.append(" ");
	        sb.append(timeFormat.format(loadDate));
			dateStr= sb.toString();
		}
		return dateStr;
	}
	/**
	 * Builds the time format first but appends the date first, so the output is date then time.
	 */
	public static String formatDate(Date loadDate, TimeZone tz) {
		String dateStr = null;
		if (loadDate!=null) {
			DateFormat timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT
					, Locale.getDefault());
			timeFormat.setTimeZone(tz);
			DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT,Locale.getDefault());
			dateFormat.setTimeZone(tz);
			
			StringBuilder sb = new StringBuilder();
	        // The output matches formatForPortrait: short date, a space, then short time.
	        sb.append(dateFormat.format(loadDate));
	        sb.append(" ");
	        sb.append(timeFormat.format(loadDate));
			dateStr= sb.toString();
		}
		return dateStr;
	}
}
