package com.dalleza.util;

/**
 * Java utilities.
 */
public class Utils {
  /**
   * Return true if the two parameters are equal (or both null).
   */
  public static boolean Equals(Object a, Object b) {
    // Two nulls count as equal; otherwise a.equals(b) decides.
    return a == null ? b == null : a.equals(b);
  }

  public static void Wait(long millis) {
    try {
      // An interrupt ends the sleep early; the interrupt flag is set again for the caller.
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

}
