/*
 * Millisecond counts for a second, minute, hour and day, as int.
 */
package com.dalleza.util.date;

public interface TimeConstants {
  public final static int SECOND = 1000;
  public final static int MINUTE = 60 * SECOND;
  public final static int HOUR = 60 * MINUTE;
  public final static int DAY = 24 * HOUR;
}
