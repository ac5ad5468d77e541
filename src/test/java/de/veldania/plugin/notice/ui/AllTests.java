package de.veldania.plugin.notice.ui;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the tests in the UI thread of the started workbench, prints "N passed, N failed" and ends
 * the process, non-zero when a test failed.
 */
public class AllTests implements IStartup {

	@Override
	public void earlyStartup() {
		Result[] result = new Result[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> result[0] = JUnitCore.runClasses(
				OpenViewTest.class, NewTabTest.class, NoticeTabsTest.class, NoticeViewTest.class));
		for (Failure failure : result[0].getFailures()) {
			System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
		}
		int failed = result[0].getFailureCount();
		System.out.println((result[0].getRunCount() - failed) + " passed, " + failed + " failed");
		System.exit(failed == 0 ? 0 : 1);
	}
}
