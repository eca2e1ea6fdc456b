/*
 * Converts millisecond durations to hours-minutes-seconds text and back. The six patterns use GMT,
 * so a Date at epoch plus the duration shows its fields unshifted; format uses only the full
 * pattern, while parse tries them from fullest to sparsest. Both methods lock the class because
 * SimpleDateFormat is not thread-safe.
 */
package com.dalleza.util.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utilities to format and parse durations.
 */
public class DurationUtils {
  //main DateFormat, has priority over the other on format. It is less flexible also
  private static DateFormat hmsDateFormat = new SimpleDateFormat("HH'h' mm'min' ss's'");
  // others DateFormat
  private static DateFormat hmDateFormat = new SimpleDateFormat("HH'h' mm'min'");
  private static DateFormat hDateFormat = new SimpleDateFormat("HH'h'");
  private static DateFormat msDateFormat = new SimpleDateFormat("mm'min' ss's'");
  private static DateFormat mDateFormat = new SimpleDateFormat("mm'min'");
  private static DateFormat sDateFormat = new SimpleDateFormat("ss's'");

  static {
    TimeZone gmt = TimeZone.getTimeZone("GMT");
    hmsDateFormat.setTimeZone(gmt);
    hmDateFormat.setTimeZone(gmt);
    hDateFormat.setTimeZone(gmt);
    msDateFormat.setTimeZone(gmt);
    mDateFormat.setTimeZone(gmt);
    sDateFormat.setTimeZone(gmt);
  }


  /**
   * HH wraps daily, so days are lost: 90000000 ms (25 hours) gives 01h 00min 00s.
   */
  public static synchronized String format(long duration) {
    Date date = new Date(duration);
    return hmsDateFormat.format(date);
  }

  /**
   * For "30min" the first four patterns fail and the minutes-only one returns 1800000; only the
   * last pattern's ParseException reaches the caller.
   */
  public static synchronized long parse(String duration) throws ParseException {
    try {
      return hmsDateFormat.parse(duration).getTime();
    } catch (Exception exp) {
      try {
        return hmDateFormat.parse(duration).getTime();
      } catch (Exception exp1) {
        try {
          return hDateFormat.parse(duration).getTime();
        } catch (Exception exp2) {
          try {
            return msDateFormat.parse(duration).getTime();
          } catch (Exception exp3) {
            try {
              return mDateFormat.parse(duration).getTime();
            } catch (Exception exp4) {
              return sDateFormat.parse(duration).getTime();
            }
          }
        }
      }
    }
  }


}
