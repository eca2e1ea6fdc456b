package com.dalleza.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtils {

  private StringUtils() {
  }

  public static void main(String[] args) {
    String str = "{userName}" + "{userName} logged {userName} in." + "{userName}";
    System.out.println(str);
    System.out.println(substitute(str, "{userName}", "jdoe"));
  }

  /**
   * Appends strMotif nbrFois times; zero or a negative count gives "". Example: repeat("ab", 3) is
   * "ababab".
   */
  public static String repeat(String strMotif, int nbrFois) {
    StringBuffer strBuf = new StringBuffer();
    for (int i = 0; i < nbrFois; i++) {
      strBuf.append(strMotif);
    }
    return strBuf.toString();
  }

  /**
   * Replace all occurrences of a String within another String.
   *
   * @param inString String to replace in
   * @param oldPattern String to replace
   * @param newPattern String to insert
   * @return a String with the replacements
   */
  public static String substitute(String inString, String oldPattern, String newPattern) {
    int pos = inString.indexOf(oldPattern);
    if (pos >= 0) {
      int patLen = oldPattern.length();
      int curPos = 0;
      StringBuffer sb = new StringBuffer();
      // Scanning resumes after each replaced match, so inserted text is never rescanned and
      // matches never overlap: "aaa" with "aa" -> "b" gives "ba".
      while (pos >= 0) {
        sb.append(inString.substring(curPos, pos));
        sb.append(newPattern);
        curPos = pos + patLen;
        pos = inString.indexOf(oldPattern, curPos);
      }
      sb.append(inString.substring(curPos));
      return sb.toString();
    }
    else {
      // With no match the same instance is returned.
      return inString;
    }
  }

  /**
   * A null array gives null and an empty array gives "". The separator goes only between elements,
   * so {"a","b"} with ", " gives "a, b".
   */
  public static String toString(String[] array, String separator) {
    if (array != null) {
      int arraySize = array.length;
      StringBuffer sbuf = new StringBuffer();
      for (int index = 0; index < arraySize; index++) {
        sbuf.append(array[index]);
        if (index < arraySize - 1) {
          sbuf.append(separator);
        }
      }
      return sbuf.toString();
    }
    else {
      return null;
    }
  }

  /**
   * tokenizes and fills a string array with the input
   *
   * @param input The text that should be tokinzed
   * @param delimiters The set of delimiters (the tokenz)
   *
   * @return The string array intialized by all tokens in the input string
   */
  public static String[] toStringArray(String input, String delimiters) {
    if (input == null) {
      return null;
    }

    Vector out = new Vector();
    // StringTokenizer skips runs of delimiters, so no empty tokens appear: "a,,b" with "," gives
    // {"a","b"}.
    StringTokenizer t = new StringTokenizer(input, delimiters);

    while (t.hasMoreTokens()) {
      out.addElement(t.nextToken());
    }
    String[] buffer = new String[out.size()];
    for (int i = 0; i < out.size(); i++) {
      buffer[i] = (String)out.elementAt(i);
    }
    return buffer;
  }

}
