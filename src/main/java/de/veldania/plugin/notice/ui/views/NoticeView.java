/*
 * Shows notice tabs in a CTabFolder, each backed by a NoticeComposite that NoticeCompositeFactory
 * builds from a type string. Each tab's type, title and column count are stored under its id in
 * dialog-settings sections. The ordered id list goes into the view memento in saveState and is
 * read back in createPartControl to rebuild the tabs, so init must run first to hand over the
 * memento. Toolbar actions create a tab, clear the selected tab, or export it to a file, joining
 * list and table contents with a separator the user chooses.
 */
package de.veldania.plugin.notice.ui.views;

import de.veldania.plugin.notice.ui.Activator;
import de.veldania.plugin.notice.ui.elements.NewTabDialog;
import de.veldania.plugin.notice.ui.elements.NoticeComposite;
import de.veldania.plugin.notice.ui.elements.NoticeCompositeFactory;
import de.veldania.plugin.notice.ui.elements.NoticeList;
import de.veldania.plugin.notice.ui.elements.NoticeTable;
import de.veldania.plugin.notice.ui.elements.NoticeText;
import de.veldania.plugin.notice.ui.elements.RenameTabDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.UUID;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * View holding notices in tabs. Each tab shows a text, a list or a table.
 */

public class NoticeView extends ViewPart {
	public static final String ID = "de.veldania.plugin.notice.ui.views.NoticeView";

	private static final String EXPORT_FILE_NAME_PREFIX = "notice";

	/**
	 * Key under which the tab ids are stored: comma-joined in the memento, and as an array in the
	 * dialog settings by storeAllItemIDs.
	 */
	private static final String ALL_IDS = "items";

	private static final String DEFAULT_TITLE = "New Tab";

	private static final String DEFAULT_TYPE = "Text";

	/**
	 * Names of the settings sections, each mapping a tab id to that tab's type, title or column
	 * count.
	 */
	private static final String TYPE_SETTINGS = "type";

	private static final String TITLE_SETTINGS = "title";

	public static final String COLCOUNT_SETTINGS = "colCount";

	/**
	 * Composite of the most recently created tab, not necessarily the selected one; setFocus and
	 * the help registration use it, and it stays null until a tab is created.
	 */
	private NoticeComposite noticeComp;

	private Action clearAction;

	private Action exportAction;

	private Action newTabAction;

	/**
	 * Shared plug-in settings, read at construction; besides the sections they hold the export
	 * path under "lastOpened" and the per-id entries blanked by deleteActItemContents.
	 */
	private IDialogSettings settings = Activator.getDefault().getDialogSettings();

	private IDialogSettings titleSettings;

	private IDialogSettings colCountSettings;

	private IDialogSettings typeSettings = settings.getSection(TYPE_SETTINGS);

	private CTabFolder tabFolder;

	/**
	 * Saved state handed over by init; null when the view has no saved state.
	 */
	private IMemento memento;

	/**
	 * The constructor.
	 */
	public NoticeView() {

		// Create the sections if missing:
		if (typeSettings == null) {
			// The sections are looked up or created once here, so every later put in createTab and
			// renameTab has a non-null section.
			typeSettings = settings.addNewSection(TYPE_SETTINGS);
		}

		titleSettings = settings.getSection(TITLE_SETTINGS);
		if (titleSettings == null) {
			titleSettings = settings.addNewSection(TITLE_SETTINGS);
		}

		colCountSettings = settings.getSection(COLCOUNT_SETTINGS);
		if (colCountSettings == null) {
			colCountSettings = settings.addNewSection(COLCOUNT_SETTINGS);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite,
	 * org.eclipse.ui.IMemento)
	 */
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		this.memento = memento;
	}
	
	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		StringBuffer buf = new StringBuffer();
		// Ids are written with a trailing comma, e.g. "a,b,"; String.split drops trailing empty
		// strings, so restoring yields ["a","b"].
		String[] ids = new String[tabFolder.getItemCount()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((NoticeComposite) tabFolder.getItem(i).getData()).getID();
			buf.append(ids[i]).append(',');
		}
		memento.putString(ALL_IDS, buf.toString());
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		// Create TabFolder:
		tabFolder = new CTabFolder(parent, SWT.NONE);
		tabFolder.setSimple(false);
		
		// Define Listener:
		// Double Click renames Tabs
		tabFolder.addListener(SWT.MouseUp, new Listener() {
			public void handleEvent(Event event) {
				if (event.type == SWT.MouseUp) {
					// Double-Click on a Tab?
					if (tabFolder.getItemCount() > 0) {
						// Acts on the selected tab rather than hit-testing the pointer;
						// event.count of 2 marks a double click.
						CTabItem item = tabFolder.getItem(tabFolder.getSelectionIndex());
						if (event.count == 2) {
							renameTab(item);
						}
					}
				}
			}
		});
		// Actions must exist before contributeToActionBars adds them to the toolbar.
		makeActions();
		contributeToActionBars();

		// No saved state, nothing to restore
		if (memento == null) {
			return;
		}
		
		// Any tabs already opened?
		String value = memento.getString(ALL_IDS);
		
		if (value == null)
			return;
		
		// A value made only of commas splits to an empty array and gets one default tab; an empty
		// string splits to a single empty id, which has no saved type and so is replaced by a
		// default tab below.
		String[] ids = value.split(",");
		if (ids == null || ids.length == 0) {
			// Create a tab to start with:
			createTab(createID(), DEFAULT_TITLE, DEFAULT_TYPE, NoticeTable.DEFAULT_COLCOUNT);
		} else {

			// Create the tabs to start with:
			for (int i = 0; i < ids.length; i++) {
				String title = titleSettings.get(ids[i]);

				String tabType = typeSettings.get(ids[i]);

				String colCount = colCountSettings.get(ids[i]);

				// An id without a saved type is not restored. A default tab with a fresh UUID, the
				// default title, type and column count takes its place.
				if (tabType != null) {
					createTab(ids[i], title, tabType, colCount);
				} else {
					createTab(createID(), DEFAULT_TITLE, DEFAULT_TYPE, NoticeTable.DEFAULT_COLCOUNT);
				}
			}
		}

		// Registers the help context on the control of the last tab created during the restore.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(noticeComp.getControl(), "de.veldania.plugin.notice.ui.viewer");
	}

	/**
	 * Connects the actions to the action bars.
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * Connects the actions to the local toolbar.
	 * 
	 * @param manager
	 *            The toolbar manager to fill.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		// Toolbar order: new tab, clear, separator, export.
		manager.add(newTabAction);
		manager.add(clearAction);
		manager.add(new Separator());
		manager.add(exportAction);
	}

	/**
	 * Creates the toolbar actions.
	 */
	private void makeActions() {

		newTabAction = new Action() {
			public void run() {
				createTab();
			}
		};
		newTabAction.setText("New Tab");
		newTabAction.setToolTipText("New Tab");
		newTabAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_NEW_WIZARD));

		clearAction = new Action() {
			public void run() {
				deleteActItemContents();
			}
		};
		clearAction.setText("Clear all");
		clearAction.setToolTipText("Clear all");
		clearAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_CLEAR));

		exportAction = new Action() {
			public void run() {
				NoticeView.this.export();
			}
		};
		exportAction.setText("Export...");
		exportAction.setToolTipText("Export...");
		exportAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_SAVE_EDIT));
	}

	/**
	 * Writes the selected tab's contents to a file the user picks, starting the dialog in the last
	 * export location.
	 */
	private void export() {
		// Nothing to export while no tab is open.
		if (tabFolder.getSelectionIndex() < 0) {
			return;
		}

		final String defExt = "txt";
		FileDialog dialog = new FileDialog(super.getSite().getShell(), SWT.SAVE);
		String[] filterNames = new String[] { "Text Files", "All Files (*)" };
		String[] filterExtensions = new String[] { "*.txt;*.xml;*.htm;*.html", "*" };
		String filterPath = settings.get("lastOpened");

		// These arrays replace the ones above, so the dialog shows only these filters.
		filterNames = new String[] { "Text Files", "All Files (*.*)" };
		filterExtensions = new String[] { "*.txt;*.xml;*.htm;*.html;", "*.*" };

		dialog.setFilterNames(filterNames);
		dialog.setFilterExtensions(filterExtensions);
		dialog.setFilterPath(filterPath);

		// The lowercased tab title forms the suggested name, e.g. "Ideas" gives "notice_ideas.txt"
		// and an empty title gives "notice.txt".
		String tabTitle = tabFolder.getItem(tabFolder.getSelectionIndex()).getText()
				.toLowerCase();
		if (!tabTitle.equals("")) {
			tabTitle = "_" + tabTitle;
		}
		dialog.setFileName(EXPORT_FILE_NAME_PREFIX + tabTitle + "." + defExt);
		File file = null;
		String fileName = dialog.open();
		if (fileName != null) {
			// The chosen path is remembered so the next export opens in the same place.
			settings.put("lastOpened", fileName);
			file = new File(fileName);
			try {
				try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
					file.createNewFile();
					// May open a separator dialog; if it is cancelled contents is null and the
					// file is left empty, since the writer has already opened it.
					String contents = getActItemContents();
					if (contents != null) {
						pw.print(contents);
					}
				}
			} catch (IOException ex) {
				// A write failure is reported on stderr and in an error dialog; the view itself is
				// unchanged.
				System.err.println("Could not export data.");
				ex.printStackTrace();
				MessageDialog.openError(getSite().getShell(), "Export", "Could not export data.");
			}
		}
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		// Nothing to focus before the first tab exists.
		if (noticeComp == null) {
			return;
		}
		if (noticeComp.getControl() != null) {
			noticeComp.getControl().setFocus();
		}
	}

	/**
	 * Returns a new Universally Unique Identifier (UUID) for a new NoticeComposite.
	 * 
	 * @return A new Universally Unique Identifier (UUID) for a new NoticeComposite.
	 */
	private String createID() {
		// Random ids keep each tab's settings entries apart, even for tabs with equal titles.
		return UUID.randomUUID().toString();
	}

	/**
	 * Creates a new tab.
	 */
	public void createTab() {
		NewTabDialog newTabDialog = new NewTabDialog(getSite().getShell());
		// Asks the user for title, type and column count before building the tab.
		int open = newTabDialog.open();
		// Any result other than OK, such as cancel, creates no tab.
		if (open != Dialog.OK) {
			return;
		}
		String id = createID();
		String titleStr = newTabDialog.getTitle();
		String typeStr = newTabDialog.getType();
		String colCountStr = newTabDialog.getColCount();
		// A null title also aborts, even after OK.
		if (titleStr == null) {
			return;
		}
		createTab(id, titleStr, typeStr, colCountStr);
	}

	private void createTab(String id, String title, String type, String colCount) {
		// Callers may pass a null or empty id; a fresh UUID replaces it.
		if (id == null || id.equals("")) {
			id = createID();
		}
		System.out.println("About to create a tab with id '" + id + "' named '" + title + "' of type '" + type + "' with contents '" + settings.get(title) + "'.");

		// Metadata is stored before the composite is built, so when the factory returns null for
		// an unknown type the entries stay saved but no tab appears.
		typeSettings.put(id, type); // Save the type of this tab.
		colCountSettings.put(id, colCount);
		titleSettings.put(id, title);

		// The factory receives the tab id and the shared settings along with the folder as parent.
		NoticeCompositeFactory noticeCompFactory = new NoticeCompositeFactory(tabFolder, id, settings);
		noticeComp = noticeCompFactory.getNoticeComposite(type);

		if (noticeComp == null) {
			return;
		}
		// SWT.CLOSE gives the tab its own close button.
		CTabItem item = new CTabItem(tabFolder, SWT.CLOSE);
		item.setText(title);
		item.setData(noticeComp);
		item.setControl(noticeComp.getControl());
		tabFolder.setSelection(item);

		// Rewrites the stored id list so it includes the new tab.
		storeAllItemIDs();
	}

	/**
	 * Renames the given tab by a user dialog.
	 * 
	 * @param item
	 *            The tab to be renamed.
	 */
	private void renameTab(CTabItem item) {
		if (item == null) {
			return;
		}

		// The id is read before the dialog so the new title can be filed under it.
		String id = ((NoticeComposite) item.getData()).getID();

		RenameTabDialog renameTabDialog = new RenameTabDialog(getSite().getShell());
		int open = renameTabDialog.open();
		if (open != Dialog.OK) {
			return;
		}

		String s = renameTabDialog.getTitle();
		// A null title from the dialog keeps the current text.
		s = (s == null ? item.getText() : s);

		item.setText(s);
		storeAllItemIDs();

		// Remember the tab name:
		titleSettings.put(id, s);
	}

	/**
	 * Stores the ids of all open tabs, in tab order, as an array under ALL_IDS in the dialog
	 * settings.
	 */
	private void storeAllItemIDs() {
		String[] ids = new String[tabFolder.getItemCount()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((NoticeComposite) tabFolder.getItem(i).getData()).getID();
		}
		settings.put(ALL_IDS, ids);
	}

	/**
	 * Builds the export text for the selected tab, choosing the format by the runtime type of its
	 * contents.
	 */
	private String getActItemContents() {
		CTabItem item = tabFolder.getItem(tabFolder.getSelectionIndex());
		String result = null;
		String separator = ";";

		// Two-dimensional arrays are tested first because they are also Object[] and would
		// otherwise take the list branch.
		if (((NoticeComposite) item.getData()).getContents() instanceof Object[][]) {
			InputDialog inputDialog = new InputDialog(null, "CSV-Trenner", "Bitte ein Zeichen zur Datentrennung f\u00fcr den *.csv-Export eingeben",
					separator, null);
			// Cancelling the separator dialog returns null, which export treats as no contents.
			if (inputDialog.open() != Dialog.OK) {
				return null;
			}
			separator = inputDialog.getValue();

			NoticeComposite tab = (NoticeComposite) item.getData();
			Object contents = tab.getContents();
			StringBuffer buff = new StringBuffer();
			// Only String[][] cells are written; rows are joined by the separator and each ends
			// with the platform line separator, e.g. [["a","b"],["c"]] with ";" gives "a;b",
			// newline, "c", newline.
			if (contents instanceof String[][]) {
				String[][] sArr = (String[][]) contents;
				for (int i = 0; i < sArr.length; i++) {
					for (int j = 0; j < sArr[i].length; j++) {
						buff.append(sArr[i][j]);
						if (j < sArr[i].length - 1) {
							buff.append(separator);
						}
					}
					buff.append(System.getProperty("line.separator"));
				}
			}
			result = buff.toString();
		} else if (((NoticeComposite) item.getData()).getContents() instanceof Object[]) {
			InputDialog inputDialog = new InputDialog(null, "CSV-Trenner", "Bitte ein Zeichen eingeben", "", null);
			if (inputDialog.open() != Dialog.OK) {
				return null;
			}
			separator = inputDialog.getValue();

			Object[] values = (Object[]) ((NoticeComposite) item.getData()).getContents();
			result = "";
			for (Object obj : values) {
				result += obj.toString() + separator;
			}

			// Drop the trailing separator
			if (values.length > 0) {
				// Removes the last separator, e.g. ["x","y"] with "," builds "x,y," and becomes
				// "x,y"; an empty array gives "".
				result = result.substring(0, result.length() - separator.length());
			}
		} else {
			Object contents = ((NoticeComposite) item.getData()).getContents();
			// Any other contents are cast to String and exported unchanged.
			result = (String) contents;
		}
		return result;
	}

	/**
	 * Empties any NoticeComposite by setting its contents to the empty string.
	 */
	private void clearText() {
		CTabItem item = tabFolder.getItem(tabFolder.getSelectionIndex());
		if (item.getData() instanceof NoticeComposite) {
			NoticeComposite tab = (NoticeComposite) item.getData();
			tab.setContents("");
		}
	}

	/**
	 * Clears the selected tab only if its data is a NoticeList; otherwise nothing happens.
	 */
	private void clearList() {
		CTabItem item = tabFolder.getItem(tabFolder.getSelectionIndex());
		if (item.getData() instanceof NoticeList) {
			NoticeList tab = (NoticeList) item.getData();
			tab.clear();
		}
	}

	/**
	 * Clears the selected tab only if its data is a NoticeTable; otherwise nothing happens.
	 */
	private void clearTable() {
		CTabItem item = tabFolder.getItem(tabFolder.getSelectionIndex());
		if (item.getData() instanceof NoticeTable) {
			NoticeTable tab = (NoticeTable) item.getData();
			tab.clear();
		}
	}

	/**
	 * Deletes the contents of the actual tab.
	 */
	private void deleteActItemContents() {
		// With no tab selected there is nothing to clear.
		if (tabFolder.getSelectionIndex() < 0) {
			return;
		}
		CTabItem item = tabFolder.getItem(tabFolder.getSelectionIndex());
		String id = ((NoticeComposite) item.getData()).getID();
		// Blanks the settings entry stored under the tab's id before clearing the widget itself.
		settings.put(id, "");

		// Dispatches on the concrete composite type; each helper re-reads the selected tab.
		if (item.getData() instanceof NoticeText) {
			clearText();
		} else if (item.getData() instanceof NoticeList) {
			clearList();
		} else if (item.getData() instanceof NoticeTable) {
			clearTable();
		}
	}
}
