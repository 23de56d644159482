package app.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

	/**
	 * Returns null for a null date; otherwise abbreviated weekday, medium date and medium time in
	 * tz, joined by single spaces, in the default locale.
	 */
	public static String formatForLandscape(Date loadDate, TimeZone tz) {
		String dateStr = null;
		if (loadDate!=null) {
			// New formatter instances on every call, so nothing is shared between threads.
			DateFormat dtf = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM
					, Locale.getDefault());
			dtf.setTimeZone(tz);
			// Pattern "E" yields the short weekday name, e.g. "Mon" in an English locale.
			DateFormat tmf = new SimpleDateFormat("E", Locale.getDefault());
			tmf.setTimeZone(tz);
			DateFormat stf = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM,Locale.getDefault());
			stf.setTimeZone(tz);
			
			StringBuilder sb = new StringBuilder();
			sb.append(tmf.format(loadDate));
			sb.append(" ");
	        sb.append(dtf.format(loadDate));
	        sb.append(" ");
	        sb.append(stf.format(loadDate));
			dateStr= sb.toString();
		}
		return dateStr;
	}

	/**
	 * Null date gives null; otherwise short date, a space, then short time in tz.
	 */
	public static String formatForPortrait(Date loadDate, TimeZone tz) {
		String dateStr = null;
		if (loadDate!=null) {
			DateFormat dtf = SimpleDateFormat.getDateInstance(DateFormat.SHORT
					, Locale.getDefault());
			dtf.setTimeZone(tz);
			DateFormat stf = SimpleDateFormat.getTimeInstance(DateFormat.SHORT,Locale.getDefault());
			stf.setTimeZone(tz);
			
			StringBuilder sb = new StringBuilder();
	        sb.append(dtf.format(loadDate));
	        sb.append(" ");
	        sb.append(stf.format(loadDate));
			dateStr= sb.toString();
		}
		return dateStr;
	}
	/**
	 * Here dtf holds the time format and stf the date format; stf is appended first, so output is
	 * still date then time.
	 */
	public static String formatDate(Date loadDate, TimeZone tz) {
		String dateStr = null;
		if (loadDate!=null) {
			DateFormat dtf = SimpleDateFormat.getTimeInstance(DateFormat.SHORT
					, Locale.getDefault());
			dtf.setTimeZone(tz);
			DateFormat stf = SimpleDateFormat.getDateInstance(DateFormat.SHORT,Locale.getDefault());
			stf.setTimeZone(tz);
			
			StringBuilder sb = new StringBuilder();
	        sb.append(stf.format(loadDate));
	        sb.append(" ");
	        sb.append(dtf.format(loadDate));
			dateStr= sb.toString();
		}
		return dateStr;
	}
}
