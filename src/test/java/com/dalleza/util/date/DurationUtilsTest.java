/*
 * Checks that DurationUtils writes a duration as zero-padded hours, minutes and seconds, that it
 * reads back the full form and each shorter form, and that it rejects plain text. Implementing
 * TimeConstants lets the tests use HOUR, MINUTE and SECOND without qualification. A final test
 * calls format from four threads at once, to catch shared state that mixes up their results.
 */
package com.dalleza.util.date;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Vector;
import org.junit.Test;

public class DurationUtilsTest implements TimeConstants {

  @Test
  public void formatGivesHoursMinutesAndSeconds() {
    assertEquals("01h 02min 03s", DurationUtils.format(HOUR + 2 * MINUTE + 3 * SECOND));
  }

  @Test
  public void parseReadsEachPattern() throws ParseException {
    assertEquals(HOUR + 2 * MINUTE + 3 * SECOND, DurationUtils.parse("01h 02min 03s"));
    assertEquals(HOUR + 2 * MINUTE, DurationUtils.parse("01h 02min"));
    assertEquals(HOUR, DurationUtils.parse("01h"));
    assertEquals(2 * MINUTE + 3 * SECOND, DurationUtils.parse("02min 03s"));
    assertEquals(2 * MINUTE, DurationUtils.parse("02min"));
    assertEquals(3 * SECOND, DurationUtils.parse("03s"));
  }

  @Test(expected = ParseException.class)
  public void parseRejectsAnUnparseableString() throws ParseException {
    DurationUtils.parse("soon");
  }

  @Test
  public void formatsFromSeveralThreadsAtOnce() throws InterruptedException {
    // Vector's methods are synchronized, so all four threads can add to it directly.
    final Vector wrong = new Vector();
    Thread[] threads = new Thread[4];
    for (int i = 0; i < threads.length; i++) {
      final long duration = (i + 1) * MINUTE;
      // For i = 0 this is "00h 01min 00s"; the literal "0" prefix holds only while i + 1 stays
      // below 10.
      final String expected = "00h 0" + (i + 1) + "min 00s";
      threads[i] = new Thread() {
        public void run() {
          for (int n = 0; n < 20000; n++) {
            String formatted = DurationUtils.format(duration);
            if (!formatted.equals(expected)) {
              wrong.addElement(formatted);
            }
          }
        }
      };
      threads[i].start();
    }
    for (int i = 0; i < threads.length; i++) {
      // Joining every thread first makes sure all mismatches are recorded before the count is
      // checked.
      threads[i].join();
    }
    assertEquals(0, wrong.size());
  }
}
