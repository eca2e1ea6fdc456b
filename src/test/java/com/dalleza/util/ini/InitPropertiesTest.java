/*
 * Tests InitProperties.LoadProperties, which takes a bundle name, a file path, command-line
 * arguments and the keys that must be present, any of which may be null. The sources are layered:
 * arguments override the file, and the file overrides the bundle. The tests expect the initprops
 * bundle to supply fromBundle=b and name. Missing expected keys all appear in one
 * ExpectedPropertyNotFoundException; having no sources at all gives null; a file path that does
 * not exist throws FileNotFoundException.
 */
package com.dalleza.util.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InitPropertiesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void argsOverrideTheFileWhichOverridesTheBundle() throws Exception {
		File file = folder.newFile("init.properties");
		FileWriter writer = new FileWriter(file);
		writer.write("name=file\nlevel=file\nfromFile=f\n");
		writer.close();
		// "name=" followed by a separate "args" element is read as name=args, so a value may come
		// in the next argument.
		Properties properties = InitProperties.LoadProperties("initprops", file.getPath(),
				new String[] {"name=", "args", "fromArgs=a"}, new String[] {"fromBundle", "fromFile", "fromArgs"});
		assertEquals("args", properties.getProperty("name"));
		// A key set only in the file keeps the file's value.
		assertEquals("file", properties.getProperty("level"));
		assertEquals("b", properties.getProperty("fromBundle"));
		assertEquals("f", properties.getProperty("fromFile"));
		assertEquals("a", properties.getProperty("fromArgs"));
	}

	@Test
	public void argsKeepNonAsciiCharacters() throws Exception {
		// Argument values must keep characters outside ASCII unchanged.
		Properties properties = InitProperties.LoadProperties(null, null, new String[] {"name=caf\u00e9 \u65e5"}, null);
		assertEquals("caf\u00e9 \u65e5", properties.getProperty("name"));
	}

	@Test
	public void missingKeysAreAllNamedInOneException() throws Exception {
		try {
			InitProperties.LoadProperties("initprops", null, new String[] {"x=1"}, new String[] {"name", "a", "b"});
			fail();
		} catch (ExpectedPropertyNotFoundException exc) {
			// Only a and b are listed, because the bundle provides name and the arguments provide
			// x.
			assertEquals("Missing arguments: (a, b)", exc.getMessage());
		}
	}

	@Test
	public void noSourceThrowsOnlyWhenAKeyIsExpected() throws Exception {
		// With no source and no expected key, the result is null, not an empty Properties.
		assertNull(InitProperties.LoadProperties(null, null, null, null));
		try {
			InitProperties.LoadProperties(null, null, null, new String[] {"name"});
			fail();
		} catch (ExpectedPropertyNotFoundException exc) {
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void aMissingFileThrows() throws Exception {
		InitProperties.LoadProperties(null, new File(folder.getRoot(), "none.properties").getPath(), null, null);
	}
}
