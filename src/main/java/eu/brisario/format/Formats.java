/*
 * Formats values for display and stores strings on data streams: text is trimmed and cut,
 * distances are shown in metric or imperial units, and millisecond spans become German, French or
 * English phrases or short unit strings. writeString and readString form a pair: a two-byte
 * length, then UTF-8 bytes.
 */
package eu.brisario.format;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Locale;

public class Formats {

    private static final Charset UTF8 = Charset.forName( "UTF-8" );

    public static String truncate(String text, int maxlength) {
        // Trimming comes first, so maxlength limits the trimmed text: "  abc  " with 2 gives "ab".
        // A negative maxlength makes substring throw.
        text = text.trim();
        if (text.length() > maxlength) {
            text = text.substring(0, maxlength);
        }
        return text;
    }

    /**
     * NaN is tested first because every comparison with it is false, so it would otherwise reach
     * the last branch. The int cast truncates metres, so 999.9 gives "999 m". 1500 gives "1.5 km"
     * and 150000 gives "150 km", with the default locale's decimal sign.
     */
    public static String formatMetricDistance(double distance) {
        if (new Double(distance).isNaN()) {
            return "?";
        } else if (distance < 1000) {
            // less than 1 km distance, show distance in m
            return (int) distance + " m";
        } else if (distance<100000) {
            // less than 100 km distance, show distance in km, 1 decimal
            return new DecimalFormat("#0.0").format(distance / 1000) + " km";
        } else {
            // 100 km or more, show distance in km w/o decimal
            return new DecimalFormat("#0").format(distance / 1000) + " km";
        }
    }

    /**
     * Decimals shrink as the value grows: 2.5 gives "2.500 miles", 42 gives "42.00 miles" and 1234
     * gives "1234 miles". The word stays plural even at 1.
     */
    public static String formatImperialDistance(double miles) {
        if (new Double(miles).isNaN()) {
            return "?";
        } else if (miles < 10) {
            // less than 10 miles distance, 3 decimals
            return new DecimalFormat("#0.000").format(miles) + " miles";
        } else if (miles < 100) {
            // between 10 and 100 miles distance, 2 decimals
            return new DecimalFormat("#0.00").format(miles) + " miles";
        } else if (miles < 1000) {
            // between 100 and 1,000 miles distance, 1 decimal
            return new DecimalFormat("#0.0").format(miles) + " miles";
        } else {
            // more than 1,000 miles w/o decimal
            return new DecimalFormat("#0").format(miles) + " miles";
        }
    }


    /**
     * Each step divides by the next unit and truncates, stopping at the first unit under its
     * limit: 90000 ms is 90 s, which gives "1 minute". Counts below 2, including 0, take the
     * singular form, and any language other than German or French gets English.
     */
    public static String formatDuration(long milliseconds, Locale locale) {
      long seconds = milliseconds / 1000;
      if (seconds < 60) {
        String number = Long.toString(seconds);
        if (seconds<2) {
          return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Sekunde": 
                locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " seconde": number + " second";
        } else {
          return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Sekunden": 
                locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " secondes": number + " seconds";
        }
      }
      long minutes = seconds / 60;
      if (minutes < 60) {
        String number = Long.toString(minutes);
        if (minutes<2) {
          return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Minute": 
                locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " minute": number + " minute";
        } else {
          return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Minuten": 
                locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " minutes": number + " minutes";
        }
      }
      long hours = minutes / 60;
      if (hours < 24) {
        String number = Long.toString(hours);
        if (hours<2) {
          return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Stunde": 
                locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " heure": number + " hour";
        } else {
          return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Stunden": 
                locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " heures": number + " hours";
        }
      }
      // Days have no upper limit, so 400 days stay "400 Tage" in German.
      long days = hours /24;
      String number = Long.toString(days);
      if (days<2) {
        return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Tag": 
              locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " jour": number + " day";
      } else {
        return locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? number + " Tage": 
              locale.getLanguage().equals(Locale.FRENCH.getLanguage()) ? number + " jours": number + " days";
      }
    }

    public static void writeString(DataOutputStream out, String source) throws IOException {
        byte[] bytes = source.getBytes(UTF8);
        // The prefix counts UTF-8 bytes, not chars, so "é" writes 2 and then two bytes. writeShort
        // keeps only the low 16 bits, which readString reads back unsigned as 0 to 65535.
        out.writeShort(bytes.length);
        out.write(bytes);        
    }

    public static String readString(DataInputStream in) throws IOException {
        int len = in.readUnsignedShort(); 
        byte[] bytes = new byte[len]; 
        // readFully waits for all len bytes and throws EOFException if the stream ends first.
        in.readFully(bytes);
        return new String(bytes, UTF8);
    }

  /**
   * A unit is used only when its count is above 1, so 90 minutes shows "90 min" and 36 hours shows
   * "36 h". Below 2 minutes it falls back to seconds: 119000 gives "119 s".
   */
  public static String formatShortDuration(long milliseconds) {
    long seconds = milliseconds / 1000;
    long minutes = seconds / 60;
    long hours = minutes / 60;
    long days = hours / 24;
    
    if (days>1) {
      return Long.toString(days) + " d";
    }
    if (hours>1) {
      return Long.toString(hours) + " h";
    }
    if (minutes>1) {
      return Long.toString(minutes) + " min";
    }
    return Long.toString(seconds) + " s";
  }
  
}
