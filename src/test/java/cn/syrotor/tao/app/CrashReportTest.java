/*
 * Launches the app through Host.launch, then lets an exception escape a fresh thread. It lists the
 * files dir for the one .cr report and loads it as a Properties file. The report's message is
 * under EXEPTION and its stack trace under STACK_TRACE, together with versionName and MODEL; the
 * test also checks that the process was killed.
 */
package cn.syrotor.tao.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import cn.syrotor.tao.Host;

/** A crash after the app's start is written to a report file and the process ends. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void crashIsWrittenToAReport() throws Exception {
		Host.launch();
		Thread worker = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("测试崩溃");
			}
		};
		worker.start();
		// Waits up to 5 s so the report exists before the directory is listed.
		worker.join(5000);

		File[] reports = RuntimeEnvironment.getApplication().getFilesDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".cr");
			}
		});
		assertEquals(1, reports.length);
		// The name is crash- plus a timestamp to the second, then .cr.
		assertTrue(reports[0].getName().matches("crash-\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.cr"));
		Properties report = new Properties();
		FileInputStream in = new FileInputStream(reports[0]);
		report.load(in);
		in.close();
		// The key is spelled EXEPTION, exactly as the report writes it.
		assertEquals("测试崩溃", report.getProperty("EXEPTION"));
		assertTrue(report.getProperty("STACK_TRACE").contains("IllegalStateException"));
		assertEquals("1.0", report.getProperty("versionName"));
		assertTrue(report.containsKey("MODEL"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
