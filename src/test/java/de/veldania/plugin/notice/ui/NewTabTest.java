/*
 * Tests the toolbar's New Tab job through the helpers of NoticeTestCase. newTab answers the dialog
 * and returns the data of the selected tab, so each check confirms both the tab class picked from
 * the type combo and that the new tab is the selected one. The second test empties the type combo,
 * records the labels of the MessageDialog that OK then opens, and cancels.
 */
package de.veldania.plugin.notice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import de.veldania.plugin.notice.ui.elements.NewTabDialog;
import de.veldania.plugin.notice.ui.elements.NoticeComposite;
import de.veldania.plugin.notice.ui.elements.NoticeList;
import de.veldania.plugin.notice.ui.elements.NoticeTable;
import de.veldania.plugin.notice.ui.elements.NoticeText;

public class NewTabTest extends NoticeTestCase {

	@Test
	public void newTabMakesATextAListAndATableTab() {
		// "Text", "Liste" and "Tabelle" are the type combo's entries; the third argument fills the
		// column count combo, which only the table check reads back through its Table.
		assertTrue(newTab("Memo", "Text", "2") instanceof NoticeText);
		assertEquals("Memo", tabFolder.getSelection().getText());
		assertTrue(newTab("Shopping", "Liste", "2") instanceof NoticeList);
		assertEquals("Shopping", tabFolder.getSelection().getText());
		NoticeComposite table = newTab("Phones", "Tabelle", "3");
		assertTrue(table instanceof NoticeTable);
		assertEquals("Phones", tabFolder.getSelection().getText());
		assertEquals(3, find(table, Table.class).get(0).getColumnCount());
	}

	@Test
	public void newTabAsksForATypeAndCancelAddsNoTab() {
		int tabs = tabFolder.getItemCount();
		List<String> messages = new ArrayList<>();
		// A one-element array lets the lambda store a result, since a captured local must be
		// effectively final.
		boolean[] stillOpen = new boolean[1];
		// Registered before the action runs, because the dialog's open() blocks until the timer
		// answers it.
		answer(NewTabDialog.class, shell -> {
			find(shell, Combo.class).get(0).setText("");
			// Nested so that it is scheduled only once the New Tab dialog shows, ready for the
			// warning that OK is expected to open.
			answer(MessageDialog.class, box -> {
				find(box, Label.class).forEach(label -> messages.add(label.getText()));
				press(box, "OK");
			});
			press(shell, "OK");
			// Read between OK and Cancel, so it shows that the OK with no type left the dialog
			// open.
			stillOpen[0] = !shell.isDisposed();
			press(shell, "Cancel");
		});
		action("New Tab").run();
		assertTrue(messages.contains("Bitte einen Tab-Typ w\u00e4hlen!"));
		assertTrue(stillOpen[0]);
		assertEquals(tabs, tabFolder.getItemCount());
	}
}
