package com.dalleza.util.date;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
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
}
