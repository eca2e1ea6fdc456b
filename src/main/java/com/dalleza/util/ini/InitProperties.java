package com.dalleza.util.ini;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Initialization properties.
 * Keep track that the properties defined in the expectedArguments have been loaded (from the resource bundle, or from the file, or from the args)
 */
public class InitProperties extends Properties {

	/**
	 * Build an empty InitProperties.
	 */
	public InitProperties() {
	}

	/**
	 * Build initial properties from a default list and a file.
	 * @param defaultProperties
	 * @param fileName
	 * @param expectedArguments
	 * @throws IOException 
	 * @throws ExpectedPropertyNotFoundException
	 */
	public InitProperties(Properties defaultProperties, String fileName, String[] expectedArguments) throws IOException, ExpectedPropertyNotFoundException {
		// getProperty falls back to defaultProperties only for keys this file lacks, so the file
		// overrides them.
		super(defaultProperties);
		load(fileName);
		// The check covers the defaults chain, so a key supplied by any earlier layer satisfies
		// it.
		checkExpectedArguments(expectedArguments);
	}

	/**
	 * Build initial properties from a default list and a ResourceBundle.
	 * @param defaultProperties
	 * @param resourceBundle
	 * @param expectedArguments
	 * @throws ExpectedPropertyNotFoundException
	 */
	public InitProperties(Properties defaultProperties, ResourceBundle resourceBundle, String[] expectedArguments) throws ExpectedPropertyNotFoundException {
		super(defaultProperties);
		load(resourceBundle);
		checkExpectedArguments(expectedArguments);
	}
	/**
	 * Build initial properties from a default list and an array of Strings.
	 * 
	 * @param defaultProperties
	 * @param lines
	 * @param expectedArguments
	 * @throws ExpectedPropertyNotFoundException
	 */
	public InitProperties(Properties defaultProperties, String[] lines, String[] expectedArguments) throws ExpectedPropertyNotFoundException {
		super(defaultProperties);
		load(lines);
		checkExpectedArguments(expectedArguments);
	}
	/**
	 * Return a standard Properties containing attributes coming from the ResourceBundle, 
	 * overwritten by attributes coming from the file, overwritten attributes coming from the args[].
	 * @param bundleName
	 * @param fileParameterName
	 * @param args
	 * @param expectedArguments
	 * @return the loaded properties, or null if no source was given
	 * @throws IOException
	 * @throws ExpectedPropertyNotFoundException
	 */	
	public static Properties LoadProperties(String bundleName, String fileParameterName, String[] args, String[] expectedArguments) throws IOException, ExpectedPropertyNotFoundException {
		// Each source becomes the defaults of the next, so args override the file and the file
		// overrides the bundle. Expected keys are checked once, on the last layer, so any source
		// may supply them.
		InitProperties properties = null;
		if(bundleName != null) {
			ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
			properties = new InitProperties(null, resourceBundle, null);
		}
		
		if (fileParameterName != null) {
			// fileParameterName is opened directly as the file path.
			properties = new InitProperties(properties, fileParameterName, null);
		}

		if (args != null) {
			properties = new InitProperties(properties, args, null);
		}
		
		// With no source at all, null is returned when nothing is expected; otherwise only the
		// first expected key is named.
		if(properties == null) {
			if(expectedArguments != null && expectedArguments.length > 0) {
				throw new ExpectedPropertyNotFoundException("Expected argument '" + expectedArguments[0] + "' not found");
			}
		} else {
			properties.checkExpectedArguments(expectedArguments);
		}
		return properties;
	}
	/**
	 * Check that the expected arguments have been defined by the various loaders.
	 * @param expectedArguments Attributes to check
	 * @throws ExpectedPropertyNotFoundException
	 */
	public void checkExpectedArguments(String[] expectedArguments) throws ExpectedPropertyNotFoundException {
		// null means nothing is required. Missing keys are gathered, so one exception lists them
		// all, e.g. "Missing arguments: (a, b)".
		if (expectedArguments == null) {
			return;
		}

		String missingKeys = null;
		for (int offset = 0; offset < expectedArguments.length; offset++) {
			String arg = getProperty(expectedArguments[offset]);
			if (arg == null) {
				if(missingKeys == null) {
					missingKeys = expectedArguments[offset];
				} else {
					missingKeys += ", " + expectedArguments[offset];
				}
			}
		} 
		if(missingKeys != null) {
			throw new ExpectedPropertyNotFoundException("Missing arguments: (" + missingKeys + ")");
		}
	}
	public String getProperty(String key) {
		return super.getProperty(key);
	}

	/**
	 * Loading from a file
	 * @param fileName
	 */
	public void load(String fileName) throws IOException {
		// The stream is closed even if parsing fails. A missing file throws FileNotFoundException
		// before anything is loaded.
		InputStream in = new FileInputStream(fileName);
		try {
			load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Loading from a ResourceBundle
	 * @param resourceBundle
	 */
	public void load(ResourceBundle resourceBundle) {
		try {
			// getKeys also returns keys from parent bundles. A MissingResourceException ends the
			// copy, and keys already put are kept.
			Enumeration enumeration = resourceBundle.getKeys();
			while (enumeration.hasMoreElements()) {
				String key = (String)enumeration.nextElement();
				put(key, resourceBundle.getString(key));
			}
		} catch (MissingResourceException exc) {
			
		}
	}

	/**
	 * Loading from an array of Strings
	 * @param args
	 */
	public void load(String[] args) {
		Reader in;
		try {
			in = strArray2Reader(args);
			// Any IOException is only printed, so the constructor goes on to
			// checkExpectedArguments.
			load(in);
		} catch (IOException exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Build a Reader from an array of Strings for parameter purpose only.
	 * Note: if args arguments terminate by '=', then do not add a carriage-return.
	 * @param args
	 * @return Reader initiated by a list of attributes
	 */
	private static Reader strArray2Reader(String[] args) {
		// Each arg becomes one line in properties syntax. An arg ending in '=' gets no newline, so
		// the next arg becomes its value: {"key=", "v", "x=1"} yields "key=v\nx=1\n".
		StringBuffer buffer = new StringBuffer();
		for (int indexArg = 0; indexArg < args.length; indexArg++) {
			buffer.append(args[indexArg]);
			if (!args[indexArg].endsWith("=")) {
				buffer.append("\n");
			}
		}
		return new StringReader(buffer.toString());
	}

}
