/*
 * Reads a required name from command-line arguments such as name=value and puts it into a greeting
 * template. It then gives a two-thread pool three tasks, and each task prints the greeting with a
 * duration of one, two or three minutes. When name is missing, the program prints the error
 * message and exits with status 1.
 */
import com.dalleza.util.StringUtils;
import com.dalleza.util.date.DurationUtils;
import com.dalleza.util.date.TimeConstants;
import com.dalleza.util.ini.ExpectedPropertyNotFoundException;
import com.dalleza.util.ini.InitProperties;
import com.dalleza.util.thread.Task;
import com.dalleza.util.thread.ThreadPool;
import java.util.Properties;

/** Reads name=... from the command line, then greets it from a pool of threads. */
public class Example {
	public static void main(String[] args) throws Exception {
		Properties settings;
		try {
			settings = InitProperties.LoadProperties(null, null, args, new String[] {"name"});
		} catch (ExpectedPropertyNotFoundException exc) {
			System.err.println(exc.getMessage());
			System.exit(1);
			// System.exit does not return, but the compiler still needs this return to know that
			// settings is assigned below.
			return;
		}
		// Only {name} is filled in here, so each task can still replace {time} with its own
		// duration.
		final String greeting = StringUtils.substitute("Hello {name}, after {time}", "{name}", settings.getProperty("name"));
		ThreadPool pool = new ThreadPool(2);
		for (int minutes = 1; minutes <= 3; minutes++) {
			pool.executeTask(new Task() {
				public void executeTask(Object parameter) {
					// The parameter is the loop's minute count, so 2 becomes 2 * MINUTE and prints
					// as "00h 02min 00s".
					long duration = ((Integer)parameter).intValue() * TimeConstants.MINUTE;
					System.out.println(StringUtils.substitute(greeting, "{time}", DurationUtils.format(duration)));
				}
			}, Integer.valueOf(minutes));
		}
		// Blocks until the three greetings are printed and the pool's threads have ended.
		pool.waitForAllTasks();
	}
}
