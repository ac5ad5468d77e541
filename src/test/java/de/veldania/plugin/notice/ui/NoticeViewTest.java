/*
 * Tests what the view itself does: rename by double-click, the toolbar's Clear all and Export...,
 * and saving and restoring its tabs. restore builds a fresh NoticeView the way the workbench does,
 * with init on the old view's site plus a memento and then createPartControl in a new Shell, which
 * the After method disposes. export presets the last folder in settings and posts an Enter key
 * press to accept the file dialog, then reads the file it wrote. describe turns a tab folder into
 * strings of title, class and contents, so two folders compare as lists.
 */
package de.veldania.plugin.notice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.junit.After;
import org.junit.Test;

import de.veldania.plugin.notice.ui.elements.NoticeComposite;
import de.veldania.plugin.notice.ui.elements.NoticeText;
import de.veldania.plugin.notice.ui.elements.RenameTabDialog;
import de.veldania.plugin.notice.ui.views.NoticeView;

/**
 * The jobs of the view itself: rename, the toolbar's Clear all and Export..., and its saved state.
 */
public class NoticeViewTest extends NoticeTestCase {

	/**
	 * The platform line separator; the expected export text uses it between lines.
	 */
	private static final String NL = System.getProperty("line.separator");

	/**
	 * Set only by restore, so most tests leave it null and the After method skips it.
	 */
	private Shell shell;

	@After
	public void disposeShell() {
		if (shell != null) {
			shell.dispose();
		}
	}

	@Test
	public void doubleClickOnATabRenamesIt() {
		NoticeComposite tab = newTab("Memo", "Text", "2");
		// Registered before the double-click, which opens the dialog and blocks.
		answer(RenameTabDialog.class, dialog -> {
			fields(dialog).get(0).setText("Ideas");
			press(dialog, "OK");
		});
		Event doubleClick = new Event();
		doubleClick.button = 1;
		doubleClick.count = 2;
		// A MouseUp with button 1 and a count of 2 is sent straight to the folder, and the rename
		// applies to the selected tab.
		tabFolder.notifyListeners(SWT.MouseUp, doubleClick);
		assertEquals("Ideas", tabFolder.getSelection().getText());
		// Titles are kept in the "title" section of settings, keyed by the tab's ID.
		assertEquals("Ideas", settings.getSection("title").get(tab.getID()));
	}

	@Test
	public void clearAllEmptiesTheSelectedTab() {
		NoticeComposite text = newTab("Memo", "Text", "2");
		((StyledText) text.getControl()).setText("Call Ann");
		action("Clear all").run();
		assertEquals("", text.getContents());
		assertEquals("", settings.get(text.getID()));

		NoticeComposite list = newTab("Shopping", "Liste", "2");
		addItem(list, "Milk");
		action("Clear all").run();
		assertEquals("", list.getContents());

		NoticeComposite table = newTab("Phones", "Tabelle", "2");
		addRow(table, "Ann", "555-1");
		action("Clear all").run();
		assertEquals(0, find(table, Table.class).get(0).getItemCount());

		// With every tab closed, Clear all and Export... have nothing to act on.
		for (CTabItem item : tabFolder.getItems()) {
			item.dispose();
		}
		action("Clear all").run();
		action("Export...").run();
	}

	@Test
	public void exportWritesTheSelectedTabToTheChosenFile() throws Exception {
		// A fresh temporary folder, so the export files of earlier runs can't be read by mistake.
		File dir = Files.createTempDirectory("notice").toFile();
		NoticeComposite text = newTab("Memo", "Text", "2");
		((StyledText) text.getControl()).setText("Call Ann" + NL + "at 5");
		assertEquals("Call Ann" + NL + "at 5", export(dir, "memo"));

		NoticeComposite list = newTab("Shopping", "Liste", "2");
		addItem(list, "Milk");
		addItem(list, "Bread");
		assertEquals("Milk" + NL + "Bread" + NL, export(dir, "shopping"));

		NoticeComposite table = newTab("Phones", "Tabelle", "2");
		addRow(table, "Ann", "555-1");
		addRow(table, "Bob", "555-2");
		// The table export opens an InputDialog first; pressing OK accepts the value it offers.
		answer(InputDialog.class, dialog -> press(dialog, "OK"));
		assertEquals("Ann;555-1" + NL + "Bob;555-2" + NL, export(dir, "phones"));
	}

	/** Exports the selected tab, accepting the file name that the file dialog proposes in dir. */
	private String export(File dir, String title) throws Exception {
		// Starts the file dialog in dir; after the export the same key holds the chosen file's
		// full path, which is checked below.
		settings.put("lastOpened", dir.getPath());
		Display display = Display.getCurrent();
		// A native file dialog isn't among display.getShells(), so answer can't reach it;
		// display.post instead feeds it OS-level key events, 2 seconds after the export starts.
		display.timerExec(2000, () -> {
			Event key = new Event();
			key.type = SWT.KeyDown;
			key.character = SWT.CR;
			key.keyCode = SWT.CR;
			display.post(key);
			// The same Event is reused: the KeyDown was posted above, and now the KeyUp follows.
			key.type = SWT.KeyUp;
			display.post(key);
		});
		action("Export...").run();
		// The name the dialog proposes is "notice_" plus the title plus ".txt", e.g.
		// notice_memo.txt, which is why the callers pass the title in lower case.
		File file = new File(dir, "notice_" + title + ".txt");
		assertEquals(file.getPath(), settings.get("lastOpened"));
		// Decodes with the platform's default charset.
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void savedTabsComeBackInANewView() throws Exception {
		((StyledText) newTab("Memo", "Text", "2").getControl()).setText("Call Ann");
		addItem(newTab("Shopping", "Liste", "2"), "Milk");
		addRow(newTab("Phones", "Tabelle", "3"), "Ann", "555-1", "Berlin");
		XMLMemento memento = XMLMemento.createWriteRoot("view");
		// Saved and described before the controls are disposed, while the folder still holds all
		// three tabs.
		view.saveState(memento);
		List<String> tabs = describe(tabFolder);
		// As when the IDE closes: the tabs are disposed and store what they hold.
		for (CTabItem item : tabFolder.getItems()) {
			((NoticeComposite) item.getData()).getControl().dispose();
		}
		// The tab IDs come from the memento, and the contents from the settings the disposed tabs
		// wrote.
		CTabFolder restored = restore(memento);
		assertEquals(tabs, describe(restored));
		// A restored row, once deleted, stays deleted. The table is the last tab made above.
		NoticeComposite table = (NoticeComposite) restored.getItem(restored.getItemCount() - 1).getData();
		find(table, Table.class).get(0).setSelection(0);
		press((Composite) table.getControl(), "Delete");
		// The table held one restored row, so after Delete its contents array has length 0.
		assertEquals(0, ((Object[]) table.getContents()).length);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(view);
	}

	@Test
	public void anIdWithNoSavedTypeComesBackAsADefaultTextTab() throws Exception {
		XMLMemento memento = XMLMemento.createWriteRoot("view");
		// "unknown" is an ID with no saved type, so restore must fall back to a text tab titled
		// "New Tab".
		memento.putString("items", "unknown,");
		CTabFolder restored = restore(memento);
		assertEquals(1, restored.getItemCount());
		assertEquals("New Tab", restored.getItem(0).getText());
		assertTrue(restored.getItem(0).getData() instanceof NoticeText);
	}

	@Test
	public void aClosedTabIsGoneFromTheSavedState() {
		String id = newTab("Scratch", "Text", "2").getID();
		XMLMemento memento = XMLMemento.createWriteRoot("view");
		view.saveState(memento);
		assertTrue(memento.getString("items").contains(id));
		// What the tab's X does:
		tabFolder.getSelection().dispose();
		memento = XMLMemento.createWriteRoot("view");
		view.saveState(memento);
		assertFalse(memento.getString("items").contains(id));
	}

	/** A new NoticeView made from the saved state, as the workbench makes it. */
	private CTabFolder restore(XMLMemento memento) throws Exception {
		NoticeView restored = new NoticeView();
		// Reuses the old view's site, so the new view reads the same plug-in settings.
		restored.init(view.getViewSite(), memento);
		shell = new Shell();
		shell.setLayout(new FillLayout());
		restored.createPartControl(shell);
		return tabFolder(restored);
	}

	private static List<String> describe(CTabFolder folder) {
		List<String> tabs = new ArrayList<>();
		for (CTabItem item : folder.getItems()) {
			NoticeComposite tab = (NoticeComposite) item.getData();
			Object contents = tab.getContents();
			// List and table contents are arrays, and tables nest row arrays, so deepToString
			// spells out every cell; text contents print as they are.
			tabs.add(item.getText() + ": " + tab.getClass().getSimpleName() + " "
					+ (contents instanceof Object[] ? Arrays.deepToString((Object[]) contents) : contents));
		}
		return tabs;
	}
}
