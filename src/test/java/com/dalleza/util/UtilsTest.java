/*
 * Unit tests that fix how the string helpers behave: how matches are replaced, how motifs are
 * repeated, and how arrays are joined and split, including what happens on null or empty input.
 * They also check that Utils.Equals treats two nulls as equal, and that EmptyEnumeration has no
 * elements.
 */
package com.dalleza.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

  @Test
  public void substituteReplacesEveryMatchAndResumesAfterEach() {
    assertEquals("jdoe logged jdoe in.", StringUtils.substitute("{u} logged {u} in.", "{u}", "jdoe"));
    // After "aa" at index 0 is replaced, the search resumes at index 2, so the lone trailing "a"
    // stays and the result is "ba", not "bb".
    assertEquals("ba", StringUtils.substitute("aaa", "aa", "b"));
    String unchanged = "nothing to replace";
    // With no match, the same instance comes back, not an equal copy.
    assertSame(unchanged, StringUtils.substitute(unchanged, "{u}", "jdoe"));
  }

  @Test
  public void repeatAppendsTheMotifCountTimes() {
    assertEquals("ababab", StringUtils.repeat("ab", 3));
    // A count of zero gives the empty string, not null.
    assertEquals("", StringUtils.repeat("ab", 0));
  }

  @Test
  public void toStringPutsTheSeparatorOnlyBetweenElements() {
    assertEquals("a, b", StringUtils.toString(new String[] {"a", "b"}, ", "));
    // A null array gives null rather than an empty string.
    assertNull(StringUtils.toString(null, ", "));
  }

  @Test
  public void toStringArraySkipsRunsOfDelimiters() {
    // The leading delimiter and the doubled delimiter produce no empty tokens.
    assertArrayEquals(new String[] {"a", "b"}, StringUtils.toStringArray(",a,,b", ","));
    assertNull(StringUtils.toStringArray(null, ","));
  }

  @Test
  public void equalsTakesTwoNullsAsEqual() {
    assertTrue(Utils.Equals("a", "a"));
    assertTrue(Utils.Equals(null, null));
    assertFalse(Utils.Equals(null, "a"));
    assertFalse(Utils.Equals("a", null));
  }

  @Test
  public void emptyEnumerationHasNoElement() {
    EmptyEnumeration enumeration = new EmptyEnumeration();
    assertFalse(enumeration.hasMoreElements());
    // On an empty enumeration, nextElement returns null instead of throwing.
    assertNull(enumeration.nextElement());
  }
}
