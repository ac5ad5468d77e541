/*
 * Base for the UI tests: before each test it shows the Notice view, reads the view's private tab
 * folder by reflection and takes the plug-in's dialog settings. A step that opens a dialog works
 * in two parts: answer starts a timer that polls the display's shells for a visible dialog of a
 * given class, and then the caller runs the job, whose blocking open() keeps the event loop
 * running so the timer can fire, fill fields and press buttons. So answer must always be called
 * before the job that opens the dialog. find and fields walk the widget tree so that tests can
 * reach widgets by type and position.
 */
package de.veldania.plugin.notice.ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;

import de.veldania.plugin.notice.ui.elements.NewListDataInputDialog;
import de.veldania.plugin.notice.ui.elements.NewTabDialog;
import de.veldania.plugin.notice.ui.elements.NewTableDataInputDialog;
import de.veldania.plugin.notice.ui.elements.NoticeComposite;
import de.veldania.plugin.notice.ui.views.NoticeView;

/**
 * Opens the Notice view in the running workbench and answers the dialogs that its jobs open, as
 * a user would.
 */
public abstract class NoticeTestCase {

	/**
	 * All three are reset by showView before each test.
	 */
	protected NoticeView view;
	protected CTabFolder tabFolder;
	protected IDialogSettings settings;

	@Before
	public void showView() throws Exception {
		// The cast holds only if the part registered under NoticeView.ID is a NoticeView.
		view = (NoticeView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView(NoticeView.ID);
		tabFolder = tabFolder(view);
		settings = Activator.getDefault().getDialogSettings();
	}

	protected static CTabFolder tabFolder(NoticeView view) throws Exception {
		// getDeclaredField sees only fields declared on NoticeView itself, and throws
		// NoSuchFieldException if this one is renamed.
		Field field = NoticeView.class.getDeclaredField("tabFolder");
		field.setAccessible(true);
		return (CTabFolder) field.get(view);
	}

	/** The view's toolbar action with this text. */
	protected IAction action(String text) {
		// The first toolbar item whose action text matches exactly wins.
		for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems()) {
			if (item instanceof ActionContributionItem
					&& text.equals(((ActionContributionItem) item).getAction().getText())) {
				return ((ActionContributionItem) item).getAction();
			}
		}
		// No match gives null; OpenViewTest checks that the three actions exist.
		return null;
	}

	/** Makes a tab through the toolbar's New Tab and returns it. */
	protected NoticeComposite newTab(String title, String type, String colCount) {
		// In the dialog, the first editable text is the title, combo 0 is the type and combo 1 is
		// the column count.
		answer(NewTabDialog.class, shell -> {
			fields(shell).get(0).setText(title);
			find(shell, Combo.class).get(0).setText(type);
			find(shell, Combo.class).get(1).setText(colCount);
			press(shell, "OK");
		});
		action("New Tab").run();
		// Relies on the new tab being selected and on its CTabItem's data being the
		// NoticeComposite.
		return (NoticeComposite) tabFolder.getSelection().getData();
	}

	/** Adds a list item through the tab's Add button. */
	protected static void addItem(NoticeComposite list, String value) {
		answer(NewListDataInputDialog.class, shell -> {
			fields(shell).get(0).setText(value);
			press(shell, "OK");
		});
		press((Composite) list.getControl(), "Add");
	}

	/** Adds a table row through the tab's Add button. */
	protected static void addRow(NoticeComposite table, String... values) {
		// Values fill the editable fields in order; more values than fields throw
		// IndexOutOfBoundsException.
		answer(NewTableDataInputDialog.class, shell -> {
			for (int i = 0; i < values.length; i++) {
				fields(shell).get(i).setText(values[i]);
			}
			press(shell, "OK");
		});
		press((Composite) table.getControl(), "Add");
	}

	/** Answers the next dialog of the given class once it shows, while its open() waits. */
	protected static void answer(Class<?> dialogClass, Consumer<Shell> answer) {
		Display display = Display.getCurrent();
		// Polls every 100 ms for up to 100 tries, about 10 seconds, and then stops rescheduling.
		display.timerExec(100, new Runnable() {
			int tries = 100;

			public void run() {
				for (Shell shell : display.getShells()) {
					// A JFace Window stores itself as its shell's data, which is how the class
					// matches; isInstance also matches subclasses, so InputDialog would match
					// NewListDataInputDialog.
					if (shell.isVisible() && dialogClass.isInstance(shell.getData())) {
						answer.accept(shell);
						// Only the first matching shell is answered, and only once.
						return;
					}
				}
				if (--tries > 0) {
					display.timerExec(100, this);
				}
			}
		});
	}

	protected static void press(Composite shell, String label) {
		for (Button button : find(shell, Button.class)) {
			if (label.equals(button.getText())) {
				// Sends Selection straight to the first button whose text matches exactly, with no
				// real mouse click.
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** The text fields a user can type in. */
	protected static List<Text> fields(Composite parent) {
		List<Text> fields = find(parent, Text.class);
		// Drops read-only Text widgets, so indexes count only fields a user could type in.
		fields.removeIf(text -> !text.getEditable());
		return fields;
	}

	/**
	 * Depth-first: each child comes before its own descendants, and callers rely on that order
	 * when they pick get(0) or get(1).
	 */
	protected static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
