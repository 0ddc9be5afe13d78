/*
 * Starts the stub server before any test runs.
 */
package stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Stand-in for the app's backend server, test side: surefire registers this listener, and it
 * starts the stub server once per test JVM before the first test (outside Robolectric's sandbox).
 */
public class StubServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		StubServer.start();
	}
}
