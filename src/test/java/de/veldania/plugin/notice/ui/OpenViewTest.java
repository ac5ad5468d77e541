package de.veldania.plugin.notice.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Runs first, so that the view opens on the new test workspace with no saved state.
 */
public class OpenViewTest extends NoticeTestCase {

	@Test
	public void showViewOpensTheNoticeViewWithItsToolbar() {
		assertTrue(tabFolder.isVisible());
		assertNotNull(action("New Tab"));
		assertNotNull(action("Clear all"));
		assertNotNull(action("Export..."));
	}
}
