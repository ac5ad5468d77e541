/*
 * Keeps table rows as TableElement objects and stores them in dialog settings. The table id maps
 * to an array of row ids, and each row id maps to that row's cell strings. getObjects loads the
 * rows once. save writes every current row and the merged id set, and runs only on clear and
 * dispose, so additions, edits and removals reach the settings only then.
 */
package de.veldania.plugin.notice.ui.elements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;

public class TableContentProvider implements IStructuredContentProvider {

	IDialogSettings settings;
	String id;
	ArrayList<TableElement> objects;
	HashSet<String> objIds;
	boolean loaded;

	public TableContentProvider(String id, IDialogSettings settings) {
		System.out.println("Create ContentProvider for table '" + id + "'");
		this.id = id;
		this.settings = settings;
		objects = new ArrayList<TableElement>();
		// The id set starts from the stored list, so save keeps those ids unless they were removed
		// through removeElement.
		String[] str = settings.getArray(id);
		if (str != null) {
			objIds = new HashSet<String>(Arrays.asList(str));
		} else {
			objIds = new HashSet<String>();
		}
	}

	public void addElement(Object obj) {
		// Rows are appended without any duplicate check.
		TableElement elem = (TableElement) obj;
		objects.add(elem);
	}

	public void clear() {
		objects.clear();
		objIds.clear();
		save();
	}

	public void removeElement(Object obj) {

		// Expects a structured selection; only its first element is removed, and an empty
		// selection removes nothing.
		TableElement te = (TableElement) ((IStructuredSelection) obj)
				.getFirstElement();
		if (te == null) {
			return;
		}
		objects.remove(te);
		objIds.remove(te.getID());
	}

	public void removeElements() {
		// Empties the list only; the id set and settings are left unchanged.
		objects.clear();
	}

	@SuppressWarnings({ "rawtypes" })
	public Object[] getElements(Object obj) {
		// Accepts an array or a Collection as input; anything else, including the null set by a
		// clear, yields no rows.
		if (obj instanceof Object[]) {
			return (Object[]) obj;
		} else if (obj instanceof Collection) {
			return ((Collection) obj).toArray();
		} else {
			return new Object[] {};
		}
	}

	public void dispose() {
		save();
	}

	/**
	 * For example, stored ids {a,b} with b removed and c added are saved as {a,c}, in the set's
	 * iteration order.
	 */
	private void save() {
		if (objects == null) {
			return;
		}
		for (TableElement s : objects) {
			if (s == null) {
				continue;
			}
			String singleID = s.getID();
			settings.put(singleID, s.getTableElements());
			if (!objIds.contains(singleID)) {
				objIds.add(singleID);
			}
		}
		String[] arrStr = new String[objIds.size()];
		arrStr = objIds.toArray(arrStr);
		settings.put(this.id, arrStr);
	}

	public void replace(Viewer viewer, Object oldValue, Object newValue) {
		viewer.refresh();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// do nothing
	}

	public Collection<TableElement> getObjects() {
		// The rows are read from the settings once, so a list emptied by the user stays empty.
		if (objects == null || !loaded) {
			loaded = true;
			String[] idArr = settings.getArray(this.id);
			if (idArr == null) {
				objects = new ArrayList<TableElement>();
				return objects;
			}

			for (String s : idArr) {
				// A row id without a stored cell entry gives a row with a null cell array.
				String[] teValue = settings.getArray(s);
				TableElement te = new TableElement(s, teValue);
				objects.add(te);
			}
		}
		return objects;
	}

}
