/*
 * Exercises the buttons inside each kind of tab and checks both the widgets and the dialog
 * settings that the tab writes under its ID. A text tab is read from settings right after each
 * edit. The list and table checks end by disposing the tab item and its control, and only then
 * read settings. A table stores an array of row IDs under its own ID, and each row's cells under
 * that row's ID.
 */
package de.veldania.plugin.notice.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import de.veldania.plugin.notice.ui.elements.NoticeComposite;

/**
 * The jobs inside a text, a list and a table tab.
 */
public class NoticeTabsTest extends NoticeTestCase {

	@Test
	public void textIsStoredOnEachChange() {
		NoticeComposite text = newTab("Memo", "Text", "2");
		StyledText widget = (StyledText) text.getControl();
		widget.setText("Call Ann");
		assertEquals("Call Ann", settings.get(text.getID()));
		// Puts the caret at the end so insert appends: "Call Ann" has 8 characters, and inserting
		// at 8 gives "Call Ann at 5".
		widget.setSelection(widget.getCharCount());
		widget.insert(" at 5");
		assertEquals("Call Ann at 5", settings.get(text.getID()));
	}

	@Test
	public void listAddsDeletesChangesAndClearsItems() {
		NoticeComposite list = newTab("Shopping", "Liste", "2");
		// Fully qualified because java.util.List is imported here.
		org.eclipse.swt.widgets.List items = find(list, org.eclipse.swt.widgets.List.class).get(0);
		addItem(list, "Milk");
		addItem(list, "Bread");
		assertArrayEquals(new String[] { "Milk", "Bread" }, items.getItems());
		// Delete acts on the selected item; index 0 is "Milk", which leaves only "Bread".
		items.setSelection(0);
		press((Composite) list.getControl(), "Delete");
		assertArrayEquals(new String[] { "Bread" }, items.getItems());
		change(items, 0, "Butter");
		assertArrayEquals(new String[] { "Butter" }, items.getItems());
		press((Composite) list.getControl(), "Clear");
		assertArrayEquals(new String[0], items.getItems());
		// The stored array is already empty after Clear, before any dispose.
		assertArrayEquals(new String[0], settings.getArray(list.getID()));

		addItem(list, "Eggs");
		change(items, 0, "Jam");
		// The settings check comes only after both the item and the control are disposed, so it
		// sees the last double-click change, "Jam".
		tabFolder.getSelection().dispose();
		list.getControl().dispose();
		assertArrayEquals(new String[] { "Jam" }, settings.getArray(list.getID()));
	}

	/** Double-clicks a list item and types its new value. */
	private void change(org.eclipse.swt.widgets.List items, int index, String value) {
		// Registered first because the double-click opens the dialog and waits in open(); the
		// first editable field takes the value.
		answer(InputDialog.class, shell -> {
			fields(shell).get(0).setText(value);
			press(shell, "OK");
		});
		items.setSelection(index);
		// DefaultSelection is the event SWT sends when a List item is double-clicked.
		items.notifyListeners(SWT.DefaultSelection, new Event());
	}

	@Test
	public void tableAddsEditsDeletesAndClearsRows() {
		NoticeComposite table = newTab("Phones", "Tabelle", "3");
		Table rows = find(table, Table.class).get(0);
		addRow(table, "Ann", "555-1", "Berlin");
		addRow(table, "Bob", "555-2", "Bonn");
		// rows joins each row's cells with "|", so a whole table compares as one list of strings.
		assertEquals(Arrays.asList("Ann|555-1|Berlin", "Bob|555-2|Bonn"), rows(rows));
		// Row 0, column 1: "555-1" becomes "555-9", and the other cells stay.
		edit(rows, 0, 1, "555-9");
		assertEquals(Arrays.asList("Ann|555-9|Berlin", "Bob|555-2|Bonn"), rows(rows));
		rows.setSelection(1);
		press((Composite) table.getControl(), "Delete");
		assertEquals(Arrays.asList("Ann|555-9|Berlin"), rows(rows));
		press((Composite) table.getControl(), "Clear");
		assertEquals(Arrays.asList(), rows(rows));

		addRow(table, "Cid", "555-3", "Koeln");
		tabFolder.getSelection().dispose();
		table.getControl().dispose();
		// One row is left, so exactly one row ID is stored, and its cells sit under that ID.
		String[] ids = settings.getArray(table.getID());
		assertEquals(1, ids.length);
		assertArrayEquals(new String[] { "Cid", "555-3", "Koeln" }, settings.getArray(ids[0]));
	}

	private static List<String> rows(Table table) {
		List<String> rows = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			List<String> cells = new ArrayList<>();
			// Loops over the table's column count, so each string has one cell per column.
			for (int i = 0; i < table.getColumnCount(); i++) {
				cells.add(item.getText(i));
			}
			rows.add(String.join("|", cells));
		}
		return rows;
	}

	/** Clicks a cell and types its new value in the cell editor. */
	private static void edit(Table table, int row, int column, String value) {
		table.setSelection(row);
		// getBounds gives the cell's rectangle; the click lands 5 px inside its left edge and
		// halfway down, e.g. y 29 for a cell at y 20 with height 18.
		Rectangle cell = table.getItem(row).getBounds(column);
		Event click = new Event();
		click.button = 1;
		click.x = cell.x + 5;
		click.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseDown, click);
		// The first Text under the table is taken as the cell editor that MouseDown opened;
		// DefaultSelection on it, as Enter would, commits the value.
		Text editor = find(table, Text.class).get(0);
		editor.setText(value);
		editor.notifyListeners(SWT.DefaultSelection, new Event());
	}
}
